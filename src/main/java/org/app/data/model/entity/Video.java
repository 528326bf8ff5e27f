/*
 * Room entity of the videos table: each private field is a column that Room reads and writes
 * through the public getters and setters, and insertEntity returns the id SQLite assigns.
 */
package org.app.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded (or downloading) video. The description column holds the VideoState name.
 */
@Entity(tableName = "videos")
public class Video {
    /**
     * With autoGenerate an id left at 0 counts as unset, so a new Video gets the next id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String thumb;
    private String link;
    /**
     * The file path VideoPlayActivity hands to its VideoView.
     */
    private String path;
    private String description;
    private String timeStartDownload;
    /**
     * Kept as readable text, as written by updateVideoState, for example "2 MB".
     */
    private String size;
    /**
     * VideoModel treats exactly 100 as finished; as an int it reads 0 until set.
     */
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimeStartDownload() {
        return timeStartDownload;
    }

    public void setTimeStartDownload(String timeStartDownload) {
        this.timeStartDownload = timeStartDownload;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
