/*
 * Muxes two files with mp4parser: mediaPostProcessing keeps the video tracks of videoPath and the
 * sound tracks of audioPath, writes them as one MP4 at resultPath and then closes the tracks; the
 * single instance comes from getInstance.
 */
package org.app.core.feature

import android.content.Context
import android.util.Log
import java.io.FileOutputStream
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator

class CoreFeature private constructor() {

    /**
     * Writes one MP4 at resultPath with the video track of videoPath and the audio track of
     * audioPath.
     */
    fun mediaPostProcessing(
        context: Context,
        videoPath: String,
        audioPath: String,
        resultPath: String,
        videoId: Long
    ) {
        // Other track kinds are dropped, and video tracks are added before sound tracks; an input
        // that can't be read makes build throw before any output file is opened.
        val videoTracks = MovieCreator.build(videoPath).tracks.filter { it.handler == "vide" }
        val audioTracks = MovieCreator.build(audioPath).tracks.filter { it.handler == "soun" }
        val movie = Movie()
        (videoTracks + audioTracks).forEach { movie.addTrack(it) }
        try {
            FileOutputStream(resultPath).use { output ->
                DefaultMp4Builder().build(movie).writeContainer(output.channel)
            }
        } finally {
            movie.tracks.forEach { it.close() }
        }
        Log.i("CoreFeature", "merged video $videoId into $resultPath in ${context.packageName}")
    }

    companion object {
        private val feature by lazy { CoreFeature() }

        @JvmStatic
        fun getInstance(): CoreFeature = feature
    }
}
