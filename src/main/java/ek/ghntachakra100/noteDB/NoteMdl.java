package ek.ghntachakra100.noteDB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity of tbl_notes. An id of 0 lets SQLite assign the next one on insert.
 */
@Entity(tableName = "tbl_notes")
public class NoteMdl {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String details;

    public NoteMdl(String title, String details) {
        this.title = title;
        this.details = details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }
}
