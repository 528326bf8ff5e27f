/*
 * Plays one stored video: open puts the row id in the intent, onCreate passes it to
 * VideoPlayViewModel.loadVideo, and the video observer either finishes the activity on null or
 * shows the title and starts the VideoView on the stored file path, with a MediaController for
 * play and seek.
 */
package com.lanlevio.downloader.ui.videoplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Plays a downloaded video, given by its row id in the extra video_id_key.
 */
@AndroidEntryPoint
class VideoPlayActivity : AppCompatActivity() {

    private val viewModel: VideoPlayViewModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = application as ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setMediaController(MediaController(this))
        // Registered before loading starts; LiveData would also replay the posted value to a later
        // observer.
        viewModel.video.observe(this) { video ->
            if (video == null) {
                finish()
                return@observe
            }
            title = video.title
            videoView.setVideoPath(video.path)
            videoView.start()
        }
        viewModel.loadVideo(intent.getIntExtra(VIDEO_ID_KEY, -1))
    }

    companion object {
        const val VIDEO_ID_KEY = "video_id_key"

        fun open(activity: Activity, id: Int) {
            activity.startActivity(Intent(activity, VideoPlayActivity::class.java).putExtra(VIDEO_ID_KEY, id))
        }
    }
}
