/*
 * Room database of the videos table from Video, at schema version 1 with no exported schema; NAME
 * is its file name and videoDao its DAO.
 */
package org.app.data.local.room

import androidx.room.Database
import androidx.room.RoomDatabase
import org.app.data.local.room.dao.VideoDao
import org.app.data.model.entity.Video

@Database(entities = [Video::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun videoDao(): VideoDao

    companion object {
        const val NAME = "videos.db"
    }
}
