/*
 * Robolectric tests of notes from end to end. myNotes reaches MynoteActivity through the home
 * screen's notes button, inserts notes through NoteViewModel and waits until the list shows them;
 * the tests then edit and delete through the rows' taps and dialogs. A last test calls the Room
 * DAO directly on background threads to pin down how it matches rows by title and by id.
 */
package ek.ghntachakra100.noteDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import ek.ghntachakra100.AppTest;
import ek.ghntachakra100.R;
import ek.ghntachakra100.views.BookActivity;
import ek.ghntachakra100.views.MynoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class NotesTest extends AppTest {

    /** Opens My Notes from the home screen with these notes (title, details ...) saved and listed. */
    private MynoteActivity myNotes(String... notes) throws Exception {
        BookActivity home = Robolectric.buildActivity(BookActivity.class).setup().get();
        home.findViewById(R.id.gotoNOtes).performClick();
        MynoteActivity activity = Robolectric.buildActivity(MynoteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        NoteViewModel viewModel = ViewModelProviders.of(activity).get(NoteViewModel.class);
        // Arguments come in title-details pairs: four strings make two notes, and the wait below
        // expects 4 / 2 = 2 rows.
        for (int i = 0; i < notes.length; i += 2) {
            viewModel.insert(new NoteMdl(notes[i], notes[i + 1]));
        }
        // The list fills asynchronously, so waitFor idles the main looper until the adapter holds
        // the expected count.
        waitFor(() -> shown(activity) == notes.length / 2);
        return activity;
    }

    /** The number of notes listed, 0 when the not-found text shows instead, -1 for neither. */
    private static int shown(MynoteActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvMyNotes);
        if (list.getAdapter() == null) {
            return -1;
        }
        int count = list.getAdapter().getItemCount();
        boolean notFound = activity.findViewById(R.id.tvNotFound).getVisibility() == View.VISIBLE;
        // Returns the count only when the screen is consistent: the not-found text is visible
        // exactly when there are no notes and the list is GONE. Two notes with a visible list and
        // hidden text give 2; any mix gives -1, so waitFor keeps waiting.
        return notFound == (count == 0) && notFound == (list.getVisibility() == View.GONE) ? count : -1;
    }

    private static String details(MynoteActivity activity, int position) {
        return ((TextView) item(activity, R.id.rvMyNotes, position).findViewById(R.id.tvDetails)).getText().toString();
    }

    @Test
    public void myNotesListsTheNotesOrSaysThereAreNone() throws Exception {
        // With no notes, waiting for 0 proves that the not-found text shows and the list is
        // hidden. The notes added next go into the same database.
        myNotes();
        MynoteActivity activity = myNotes("Carry", "Add the tens", "Borrow", "Take a ten");
        assertEquals("Carry", ((TextView) item(activity, R.id.rvMyNotes, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Take a ten", details(activity, 1));
    }

    @Test
    public void editingSavesTheDetailsOfTheNoteWithThatTitle() throws Exception {
        MynoteActivity activity = myNotes("Carry", "Add the tens", "Borrow", "Take a ten");
        item(activity, R.id.rvMyNotes, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Carry", ((EditText) dialog.findViewById(R.id.etTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etDetails)).setText("Add the tens first");
        dialog.findViewById(R.id.btnSaveNote).performClick();

        // The toast appears at once, but the row changes only after the update lands, hence the
        // wait. The second note's unchanged details show that the update touched only that title.
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());
        waitFor(() -> details(activity, 0).equals("Add the tens first"));
        assertEquals("Take a ten", details(activity, 1));
    }

    @Test
    public void deletingAsksFirstAndRemovesOnlyThatNote() throws Exception {
        MynoteActivity activity = myNotes("Carry", "Add the tens", "Borrow", "Take a ten");
        item(activity, R.id.rvMyNotes, 0).findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure? You want to delete note",
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.no).performClick();
        assertEquals(2, shown(activity));

        item(activity, R.id.rvMyNotes, 0).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> shown(activity) == 1);
        assertEquals("Take a ten", details(activity, 0));
    }

    @Test
    public void roomUpdatesByTitleDeletesByIdAndFindsNoUnknownTitle() throws Exception {
        DaoAccess dao = NoteDatabase.getInstance(RuntimeEnvironment.getApplication()).daoAccess();
        long carry = background(() -> dao.addNote(new NoteMdl("Carry", "one")));
        background(() -> dao.addNote(new NoteMdl("Carry", "two")));
        long borrow = background(() -> dao.addNote(new NoteMdl("Borrow", "three")));

        // updateTask takes the new details and the title to match. Of the two "Carry" rows one is
        // read back, and "Borrow" is checked to be untouched.
        background(() -> { dao.updateTask("new", "Carry"); return null; });
        assertEquals("new", background(() -> dao.getNote("Carry")).getDetails());
        assertEquals("three", background(() -> dao.getNote("Borrow")).getDetails());

        // This note has Borrow's id with Carry's title and details. The row removed is Borrow's,
        // so deleteTask matches by primary key, not by content.
        NoteMdl sameId = new NoteMdl("Carry", "new");
        sameId.setId((int) borrow);
        background(() -> { dao.deleteTask(sameId); return null; });
        assertNull(background(() -> dao.getNote("Borrow")));
        // With two Carry rows, the test expects getNote to return the first one inserted, and null
        // for a title never saved.
        assertEquals(carry, background(() -> dao.getNote("Carry")).getId());
        assertNull(background(() -> dao.getNote("Divide")));
    }

    /** Room refuses queries on the main thread. */
    private static <T> T background(Callable<T> query) throws Exception {
        // Each call runs on a new single thread and blocks for its result; a failure in the query
        // comes back as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }
}
