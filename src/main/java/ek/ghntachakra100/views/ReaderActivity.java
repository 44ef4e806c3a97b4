/*
 * Reads the book and chapter ids, names and download path from the launching intent. It then
 * either opens the cached PDF or starts a DownloadTask that opens it when done. A PdfRenderer
 * draws one page at a time into the ImageView, and the previous and next buttons move within its
 * page count. Every page shown is stored through DbHelpher, whose stored value picks the starting
 * page next time. Each onCreate also re-enqueues a one-off TriggerTask reminder, and a dialog
 * saves notes through NoteViewModel.
 */
package ek.ghntachakra100.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ek.ghntachakra100.R;
import ek.ghntachakra100.localstorage.DbHelpher;
import ek.ghntachakra100.noteDB.NoteMdl;
import ek.ghntachakra100.noteDB.NoteViewModel;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.TriggerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Shows a chapter's PDF page by page. The file is downloaded once into the app's files folder and
 * read from there afterwards; the page shown is saved per book and chapter and reopened next time.
 */
public class ReaderActivity extends AppCompatActivity {

    /** The unique work name of the reminder, so that only the latest one stays enqueued. */
    public static final String REMINDER = "reminder";

    Toolbar toolbar;
    ImageView ivPage;
    TextView tvPage;
    /**
     * Both ids default to 0 when the intent lacks them; together they name the cached file and key
     * the saved page.
     */
    long bookId, chapterID;
    File file;
    DbHelpher dbHelpher;
    private NoteViewModel noteViewModel;
    /**
     * Stays null until a PDF opens, and stays null when the download or the opening fails; the
     * page buttons check it before use.
     */
    private PdfRenderer renderer;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        bookId = intent.getLongExtra(CONSTANT.BOOKID, 0);
        chapterID = intent.getLongExtra(CONSTANT.CHAPTERID, 0);
        getSupportActionBar().setTitle(intent.getStringExtra(CONSTANT.BOOKNAME));
        getSupportActionBar().setSubtitle(intent.getStringExtra(CONSTANT.FILENAME));

        ivPage = findViewById(R.id.ivPage);
        tvPage = findViewById(R.id.tvPage);
        dbHelpher = new DbHelpher(this);
        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel.class);

        findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (renderer != null && currentPage > 0) {
                    showPage(currentPage - 1);
                }
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last page: with 3 pages at index 2, the test 2 + 1 < 3 is false, so
                // nothing happens.
                if (renderer != null && currentPage + 1 < renderer.getPageCount()) {
                    showPage(currentPage + 1);
                }
            }
        });
        findViewById(R.id.btnAddNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNote();
            }
        });

        // The reminder comes a day after the last chapter opened.
        OneTimeWorkRequest reminder = new OneTimeWorkRequest.Builder(TriggerTask.class)
                .setInitialDelay(1, TimeUnit.DAYS)
                .build();
        // REPLACE cancels a pending request under this name before enqueuing the new one, so
        // opening two chapters leaves a single reminder, as ReaderTest checks.
        WorkManager.getInstance(this).enqueueUniqueWork(REMINDER, ExistingWorkPolicy.REPLACE, reminder);

        // There is one file per book and chapter; for example, book 2, chapter 22 gives 2_22.pdf.
        // Whether this file exists is all that decides whether to download.
        file = new File(getFilesDir(), bookId + "_" + chapterID + ".pdf");
        if (file.exists()) {
            openPdf();
        } else {
            // The download runs on a background thread, and openPdf is called back on the main
            // thread only when the task reports success.
            new DownloadTask(this, file).execute(intent.getStringExtra(CONSTANT.FILEPATH));
        }
    }

    private void openPdf() {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // The stored page for this book and chapter picks the first page shown. ReaderTest
            // expects page 1 on a first open and the last page shown on a reopen.
            showPage(dbHelpher.getData(bookId, chapterID));
        } catch (IOException e) {
            // The renderer stays null here, so the page buttons do nothing.
            Toast.makeText(this, "This chapter can't be opened", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPage(int index) {
        // PdfRenderer allows one open page at a time, so the page is closed as soon as it is
        // rendered, before any other can be opened.
        PdfRenderer.Page page = renderer.openPage(index);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        ivPage.setImageBitmap(bitmap);
        currentPage = index;
        // The count is shown one-based: index 2 of a three-page file reads "3 / 3".
        tvPage.setText((index + 1) + " / " + renderer.getPageCount());
        // The page is saved on every change, so the page reopened next time is the last one shown,
        // not the furthest reached.
        dbHelpher.savePage(bookId, chapterID, index);
    }

    private void addNote() {
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_note);
        final EditText title = dialog.findViewById(R.id.etTitle);
        final EditText details = dialog.findViewById(R.id.etDetails);
        dialog.findViewById(R.id.btnSaveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteViewModel.insert(new NoteMdl(title.getText().toString(), details.getText().toString()));
                Toast.makeText(ReaderActivity.this, "Note saved", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closing the renderer also closes the file it reads.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Downloads into a ".part" file first and renames it only when complete, so a failed download
     * leaves no file behind and the next open tries again.
     */
    private static class DownloadTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The reference is weak so that a running download does not keep a finished activity from
         * being collected.
         */
        private final WeakReference<ReaderActivity> activity;
        private final File file;

        DownloadTask(ReaderActivity activity, File file) {
            this.activity = new WeakReference<>(activity);
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            File part = new File(file.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try {
                    // Any status other than 200 counts as failure, and the finally blocks still
                    // disconnect and delete the part file.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    long written = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            written += read;
                        }
                    }
                    // A connection that breaks off can end the stream early without an error.
                    long length = connection.getContentLengthLong();
                    // A length of -1 means the server sent none, and the check is skipped. With
                    // 1000 bytes declared and 8 received, written != length and the download
                    // fails.
                    if (length >= 0 && written != length) {
                        return false;
                    }
                } finally {
                    connection.disconnect();
                }
                return part.renameTo(file);
            } catch (IOException e) {
                return false;
            } finally {
                // This runs on every path: after a successful rename there is nothing left to
                // delete, and after any failure it removes the partial file.
                part.delete();
            }
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            ReaderActivity reader = activity.get();
            // The result is skipped once the activity is gone, because a renderer opened then
            // would never be closed, since onDestroy has already run.
            if (reader == null || reader.isDestroyed()) {
                return;
            }
            if (downloaded) {
                reader.openPdf();
            } else {
                Toast.makeText(reader, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
