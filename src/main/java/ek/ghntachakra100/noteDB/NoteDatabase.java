/*
 * Room database for the NoteMdl entity at schema version 1, handed out as one process-wide
 * instance by getInstance.
 */
package ek.ghntachakra100.noteDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = NoteMdl.class, version = 1, exportSchema = false)
public abstract class NoteDatabase extends RoomDatabase {

    public abstract DaoAccess daoAccess ();

    private static NoteDatabase instance;

    /**
     * synchronized so two threads cannot build two instances. The application context keeps an
     * Activity from being held. The builder allows no main-thread queries, so synchronous DAO
     * calls must run in the background.
     */
    static synchronized NoteDatabase getInstance(Context context) {

        if(instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), NoteDatabase.class, "note_database")
                    .build();
        return instance;
    }
}
