/*
 * Sits between NoteViewModel and the DAO. It gets the shared NoteDatabase, queries the LiveData
 * note list once in its constructor, and returns that same object from getAllNotes. insert, update
 * and delete each start a new one-shot AsyncTask that calls the matching DAO method in
 * doInBackground, keeping synchronous Room writes off the main thread. They return at once, with
 * no result or completion signal.
 */
package ek.ghntachakra100.noteDB;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

class NoteRepository {
    private DaoAccess daoAccess;
    private LiveData<List<NoteMdl>> noteList;

    NoteRepository(Application application) {
        NoteDatabase database = NoteDatabase.getInstance(application);
        daoAccess = database.daoAccess();
        // Fetched once here. The LiveData reloads itself after every write, so later callers need
        // no new query.
        noteList = daoAccess.fetchAllNotes();
    }

    void insert(NoteMdl noteMdl) {
        // A new task for each call, since an AsyncTask can be executed only once. The id returned
        // by addNote is discarded.
        new InsertNoteAsyncTask(daoAccess).execute(noteMdl);
    }

    void update(String detail, String title) {
        new UpdateNoteAsyncTask(daoAccess, detail, title).execute();
    }

    void delete(NoteMdl noteMdl) {
        new DeleteNoteAsyncTask(daoAccess).execute(noteMdl);
    }



    LiveData<List<NoteMdl>> getAllNotes() {
        return noteList;
    }

    /**
     * A static nested class, so each task holds only the DAO and no reference to the repository.
     */
    private static class DeleteNoteAsyncTask extends AsyncTask<NoteMdl, Void, Void> {
        DaoAccess daoAccess;
        DeleteNoteAsyncTask(DaoAccess daoAccess) {
            this.daoAccess = daoAccess;
        }

        @Override
        protected Void doInBackground(NoteMdl... noteMdls) {
            // Only the first argument is used, and delete always passes exactly one note.
            daoAccess.deleteTask(noteMdls[0]);
            return null;
        }
    }

    private static class UpdateNoteAsyncTask extends AsyncTask<Void, Void, Void> {
        DaoAccess daoAccess;
        String detail, title;
        UpdateNoteAsyncTask(DaoAccess daoAccess, String detail, String title) {
            this.daoAccess = daoAccess;
            this.detail = detail;
            this.title = title;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            daoAccess.updateTask(detail, title);
            return null;
        }
    }

    private static class InsertNoteAsyncTask extends AsyncTask<NoteMdl, Void, Void> {
        DaoAccess daoAccess;
        InsertNoteAsyncTask(DaoAccess daoAccess) {
            this.daoAccess = daoAccess;
        }

        @Override
        protected Void doInBackground(NoteMdl... noteMdls) {
            daoAccess.addNote(noteMdls[0]);
            return null;
        }
    }

}
