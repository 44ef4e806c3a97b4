/*
 * AndroidViewModel that forwards insert, update and delete to its own NoteRepository and exposes
 * that repository's LiveData note list for the UI to observe.
 */
package ek.ghntachakra100.noteDB;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class NoteViewModel extends AndroidViewModel {
    private NoteRepository repository;
    private LiveData<List<NoteMdl>> allNotes;

    public NoteViewModel(@NonNull Application application) {
        super(application);
        repository = new NoteRepository(application);
        // Cached once at construction, so every observer of this ViewModel shares one LiveData.
        allNotes = repository.getAllNotes();
    }

    public void insert(NoteMdl noteMdl) { repository.insert(noteMdl); }

    public void update(String detail, String title) { repository.update(detail, title); }

    public void delete(NoteMdl noteMdl) { repository.delete(noteMdl); }

    public LiveData<List<NoteMdl>> getAllNotes() { return allNotes; }


}
