/*
 * Robolectric tests of ReaderActivity against a local HttpServer that serves files from
 * stubs/chapters. They cover downloading and then reading offline, page bounds and resume, a
 * broken download, a note saved from the reader and the reminder work it enqueues. open() builds
 * ChapterActivity for book 1, taps its first chapter and points the resulting intent's file path
 * at this server, so the rest of the launch matches the app's. The server is started before each
 * test and stopped after it.
 */
package ek.ghntachakra100.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import ek.ghntachakra100.AppTest;
import ek.ghntachakra100.R;
import ek.ghntachakra100.noteDB.NoteMdl;
import ek.ghntachakra100.noteDB.NoteViewModel;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.TriggerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReaderTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** The chapter server stand-in's files, on a free port; "broken.pdf" breaks off mid-body. */
    @Before
    public void serveChapters() throws IOException {
        // Port 0 lets the system pick a free port, which open() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps onto a file under stubs/chapters, relative to the working
            // directory; for example, /arithmetic-1.pdf.
            Path file = Paths.get("stubs/chapters" + exchange.getRequestURI().getPath());
            try (OutputStream body = exchange.getResponseBody()) {
                if (Files.exists(file)) {
                    exchange.sendResponseHeaders(200, Files.size(file));
                    body.write(Files.readAllBytes(file));
                } else {
                    // For any missing file, the header promises 1000 bytes but only the 8 bytes of
                    // "%PDF-1.4" follow, which makes the download fail.
                    exchange.sendResponseHeaders(200, 1000);
                    body.write("%PDF-1.4".getBytes());
                }
                // Closing the body short of its length throws, and the server drops the connection.
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the first chapter of the first book the way ChapterActivity does, from this server. */
    private ReaderActivity open(String file) {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class,
                new Intent().putExtra(CONSTANT.BOOKID, 1L)).setup().get();
        item(chapters, R.id.rvChapterList, 0).performClick();
        Intent intent = shadowOf(chapters).getNextStartedActivity();
        // This replaces the link the chapter carries, so the download goes to this server.
        intent.putExtra(CONSTANT.FILEPATH, "http://localhost:" + server.getAddress().getPort() + "/" + file);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    private static String page(ReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.tvPage)).getText().toString();
    }

    @Test
    public void aChapterIsDownloadedOnceThenReadOffline() throws Exception {
        ReaderActivity reader = open("arithmetic-1.pdf");
        // The page counter reads "1 / 3" only once the download has finished and the PDF has
        // opened.
        waitFor(() -> page(reader).equals("1 / 3"));
        assertEquals("Arithmetic", reader.getSupportActionBar().getTitle());
        assertEquals("Addition", reader.getSupportActionBar().getSubtitle());

        server.stop(0);
        // With the server stopped, the reader shows the page at once, since the file is cached and
        // no download runs.
        assertEquals("1 / 3", page(open("arithmetic-1.pdf")));
    }

    @Test
    public void pagesStopAtBothEndsAndTheLastOneIsResumed() throws Exception {
        ReaderActivity reader = open("arithmetic-1.pdf");
        waitFor(() -> page(reader).equals("1 / 3"));
        reader.findViewById(R.id.btnPrevious).performClick();
        // Previous on the first page is ignored.
        assertEquals("1 / 3", page(reader));
        for (int i = 0; i < 3; i++) {
            reader.findViewById(R.id.btnNext).performClick();
        }
        // Three presses from page 1 stop at page 3: the third press is ignored.
        assertEquals("3 / 3", page(reader));
        reader.findViewById(R.id.btnPrevious).performClick();

        // Going back leaves index 1 saved, so a fresh reader for the chapter opens on "2 / 3".
        assertEquals("2 / 3", page(open("arithmetic-1.pdf")));
        // Fails if a Cursor opened from DbHelpher was collected without being closed.
        assertTrue("page cursors are closed", ShadowCloseGuard.getErrors().stream()
                .noneMatch(error -> error.getMessage().contains("Cursor")
                        && Arrays.toString(error.getStackTrace()).contains("DbHelpher")));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() throws Exception {
        open("broken.pdf");
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the PDF nor its .part file remains in the files folder.
        assertEquals(0, app.getFilesDir().list().length);
    }

    @Test
    public void aNoteAddedWhileReadingIsSaved() throws Exception {
        ReaderActivity reader = open("arithmetic-1.pdf");
        // The test does not wait for the PDF, because the note dialog works while the download
        // runs.
        reader.findViewById(R.id.btnAddNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText("Carry");
        ((EditText) dialog.findViewById(R.id.etDetails)).setText("Add the tens");
        dialog.findViewById(R.id.btnSaveNote).performClick();
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());

        List<NoteMdl> notes = new ArrayList<>();
        // observeForever collects every emission, so the wait ends once the list holds the single
        // saved note.
        ViewModelProviders.of(reader).get(NoteViewModel.class).getAllNotes().observeForever(notes::addAll);
        waitFor(() -> notes.size() == 1);
        assertEquals("Carry", notes.get(0).getTitle());
        assertEquals("Add the tens", notes.get(0).getDetails());
    }

    @Test
    public void openingChaptersLeavesOneReminderEnqueued() throws Exception {
        open("arithmetic-1.pdf");
        open("arithmetic-2.pdf");
        List<WorkInfo> reminders = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReaderActivity.REMINDER).get();
        // Two opens enqueue twice under one unique name; REPLACE leaves just the second, still
        // waiting out its one-day delay.
        assertEquals(1, reminders.size());
        assertEquals(WorkInfo.State.ENQUEUED, reminders.get(0).getState());
        // WorkManager tags each request with its worker's class name.
        assertTrue(reminders.get(0).getTags().contains(TriggerTask.class.getName()));
    }

    @Test
    public void theReminderPostsANotificationThatOpensTheBooks() throws Exception {
        // The request is enqueued directly, without the delay, so the worker runs right away.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(TriggerTask.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Mind Mathematics", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Let's finished the chapter where you left.", reminder.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens BookActivity.
        assertEquals(BookActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
