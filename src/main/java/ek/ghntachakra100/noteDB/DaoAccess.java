/*
 * Room DAO for the notes table. It inserts and returns the new row id, gives every note as
 * LiveData, and deletes by entity. Lookup and update are keyed by title rather than by id.
 */
package ek.ghntachakra100.noteDB;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DaoAccess {

    @Insert
    Long addNote(NoteMdl noteMdl);

    @Query("SELECT * FROM tbl_notes")
    LiveData<List<NoteMdl>> fetchAllNotes();

    @Delete
    void deleteTask(NoteMdl noteMdl);

    /**
     * Changes details on every row whose title matches, because nothing in the table keeps titles
     * unique.
     */
    @Query("UPDATE TBL_NOTES SET details=:detail WHERE title=:title")
    void updateTask(String detail, String title);

    @Query("SELECT * FROM tbl_notes WHERE title =:title")
    NoteMdl getNote(String title);
}
