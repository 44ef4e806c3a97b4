/*
 * Robolectric tests of navigation from the home screen. They cover the book list, the first-start
 * notice, the intent a book's row starts for ChapterActivity, the extras a chapter's row hands to
 * ReaderActivity, an unknown book id and the toolbar's home button. Each test builds activities
 * directly and feeds them the intent the previous screen started.
 */
package ek.ghntachakra100.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ek.ghntachakra100.AppTest;
import ek.ghntachakra100.R;
import ek.ghntachakra100.utilities.CONSTANT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class BooksTest extends AppTest {

    @Test
    public void homeListsTheBooksAndShowsTheNoticeOnTheFirstStartOnly() {
        BookActivity home = Robolectric.buildActivity(BookActivity.class).setup().get();
        assertEquals("Mind Mathematics", home.getSupportActionBar().getTitle());
        // The rows are read as TextViews, so each row's root view is the name itself.
        assertEquals("Arithmetic", ((TextView) item(home, R.id.rvBookList, 0)).getText().toString());
        assertEquals("Algebra", ((TextView) item(home, R.id.rvBookList, 1)).getText().toString());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        notice.dismiss();
        // A second start creates no new dialog, so the latest one is still the dismissed notice.
        Robolectric.buildActivity(BookActivity.class).setup();
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBookOpensItsChaptersAndAChapterOpensTheReader() {
        BookActivity home = Robolectric.buildActivity(BookActivity.class).setup().get();
        item(home, R.id.rvBookList, 1).performClick();
        Intent chapterIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), chapterIntent.getComponent().getClassName());
        // The second row carries book id 2, which ChapterActivity uses to pick its chapters.
        assertEquals(2L, chapterIntent.getLongExtra(CONSTANT.BOOKID, 0));

        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, chapterIntent).setup().get();
        assertEquals("Equations", ((TextView) item(chapters, R.id.rvChapterList, 0)).getText().toString());
        assertEquals("Factors", ((TextView) item(chapters, R.id.rvChapterList, 1)).getText().toString());
        item(chapters, R.id.rvChapterList, 1).performClick();
        Intent reader = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The chapter's download link becomes the reader's file path. Its name, the book's name
        // and both ids go along for the title bar, the cache file and the saved page.
        assertEquals("http://localhost:8000/algebra-2.pdf", reader.getStringExtra(CONSTANT.FILEPATH));
        assertEquals("Factors", reader.getStringExtra(CONSTANT.FILENAME));
        assertEquals("Algebra", reader.getStringExtra(CONSTANT.BOOKNAME));
        assertEquals(2L, reader.getLongExtra(CONSTANT.BOOKID, 0));
        assertEquals(22L, reader.getLongExtra(CONSTANT.CHAPTERID, 0));
    }

    @Test
    public void anUnknownBookHasNoChapters() {
        Intent intent = new Intent().putExtra(CONSTANT.BOOKID, 99L);
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        // An id with no chapters still gets an adapter, with zero rows.
        assertEquals(0, ((RecyclerView) chapters.findViewById(R.id.rvChapterList)).getAdapter().getItemCount());
    }

    @Test
    public void theToolbarsHomeButtonClosesTheScreen() {
        MynoteActivity notes = Robolectric.buildActivity(MynoteActivity.class).setup().get();
        // android.R.id.home is what the toolbar's up button sends, and MynoteActivity finishes on
        // it.
        notes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(notes.isFinishing());
    }
}
