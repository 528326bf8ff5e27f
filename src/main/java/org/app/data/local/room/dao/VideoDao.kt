/*
 * Room queries on the videos table: insertEntity returns the new row id, the state text in
 * description is counted and rewritten by id, and getVideos pages rows newest first.
 */
package org.app.data.local.room.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.app.data.local.room.models.VideoModel
import org.app.data.model.entity.Video

@Dao
interface VideoDao {
    @Insert
    fun insertEntity(video: Video): Long

    @Query("SELECT COUNT(*) FROM videos WHERE description = :state")
    fun getCountBy(state: String): Int

    @Query("UPDATE videos SET description = :state, size = :size, progress = :progress WHERE id = :id")
    fun updateVideoState(state: String, size: String, progress: Int, id: Int)

    @Query("DELETE FROM videos WHERE id = :id")
    fun deleteById(id: Int)

    @Query("SELECT * FROM videos WHERE id = :id")
    fun getById(id: Int): Video?

    @Query("UPDATE videos SET title = :title WHERE id = :id")
    fun updateTitle(id: Int, title: String)

    /**
     * The aliases give the columns VideoModel's parameter names; id grows with each insert, so
     * DESC lists the latest download first.
     */
    @Query("SELECT id, title AS name, thumb AS thumbnail, link, progress, size FROM videos ORDER BY id DESC")
    fun getVideos(): PagingSource<Int, VideoModel>
}
