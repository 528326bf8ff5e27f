/*
 * Shows paged VideoModel rows through data binding. Every holder receives its item and the one
 * ItemListener as binding variables. DIFF lets the pager redraw only the rows whose content
 * changed.
 */
package com.lanlevio.downloader.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.downloader.databinding.ItemVideoDownloadBinding
import org.app.data.local.room.models.VideoModel

class VideoDownloadAdapter(
    private val listener: ItemListener
) : PagingDataAdapter<VideoModel, VideoDownloadAdapter.ViewHolder>(DIFF) {

    interface ItemListener {
        fun onClickVideo(item: VideoModel)
        fun onClickShare(item: VideoModel)
        fun onClickDelete(item: VideoModel)
        fun onClickMore(item: VideoModel)
    }

    class ViewHolder(val binding: ItemVideoDownloadBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemVideoDownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With placeholders enabled, getItem returns null for rows not yet loaded, and the binding
        // gets that null.
        holder.binding.videoResponse = getItem(position)
        holder.binding.listener = listener
        // Applies the variables now instead of on the next frame, so a recycled row never briefly
        // shows its previous video.
        holder.binding.executePendingBindings()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoModel>() {
            // Identity is the id alone, so two rows whose ids are both null count as the same
            // item. Content is compared with VideoModel's equals.
            override fun areItemsTheSame(oldItem: VideoModel, newItem: VideoModel) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: VideoModel, newItem: VideoModel) = oldItem == newItem
        }
    }
}
