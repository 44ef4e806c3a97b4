/*
 * Lists the user's saved notes and lets them edit a note's details or delete the note. onCreate
 * observes the note list from NoteViewModel. Each emission replaces allNotes and calls setNote,
 * which switches between the list and a "not found" label and builds a fresh NoteAdapter with this
 * activity as its callback. The adapter reports taps through noteId. CONSTANT.SELECT opens a
 * full-screen edit dialog in updateNote; any other action opens a yes/no dialog in
 * showConfirmation before deleting through the view model.
 */
package ek.ghntachakra100.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ek.ghntachakra100.R;
import ek.ghntachakra100.first.NoteAdapter;
import ek.ghntachakra100.noteDB.NoteMdl;
import ek.ghntachakra100.noteDB.NoteViewModel;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.LoadUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MynoteActivity extends AppCompatActivity implements LoadUrl {

    RecyclerView rvMyNote;
    Toolbar toolbar;
    private NoteAdapter noteAdapter;
    private NoteViewModel noteViewModel;
    private TextView tvNotFound;
    /**
     * Replaced by the latest observed list. The cast in onChanged assumes the emitted list is an
     * ArrayList.
     */
    private ArrayList<NoteMdl> allNotes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynote);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mind Mathematics");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rvMyNote = findViewById(R.id.rvMyNotes);
        rvMyNote.setLayoutManager(new LinearLayoutManager(this));
        rvMyNote.setHasFixedSize(true);

        tvNotFound = findViewById(R.id.tvNotFound);

        // The view model is scoped to this activity. observe(this, ...) ties delivery of updates
        // to the activity's lifecycle.
        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel.class);
        allNotes.clear();
        noteViewModel.getAllNotes().observe(this, new Observer<List<NoteMdl>>() {
            @Override
            public void onChanged(List<NoteMdl> noteMdls) {
                allNotes = (ArrayList<NoteMdl>) noteMdls;
                setNote(noteMdls);
            }
        });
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
     * The URL and book callbacks from LoadUrl have no role on this screen and are left empty.
     */
    @Override
    public void onLoad(String url) {

    }

    @Override
    public void bookID(long bookId) {
    }

    /**
     * Example: with zero notes, the RecyclerView is hidden and tvNotFound is shown; with one or
     * more notes, the reverse happens.
     */
    private void setNote(List<NoteMdl> allNotes){
        if (allNotes.size()>0) {
            tvNotFound.setVisibility(View.GONE);
            rvMyNote.setVisibility(View.VISIBLE);
        }else {
            tvNotFound.setVisibility(View.VISIBLE);
            rvMyNote.setVisibility(View.GONE);
        }
        // A new adapter is created on every emission instead of updating the old one, so
        // noteAdapter always refers to the adapter that is currently attached.
        noteAdapter = new NoteAdapter(MynoteActivity.this, (ArrayList<NoteMdl>) allNotes, MynoteActivity.this);
        rvMyNote.setAdapter(noteAdapter);
        noteAdapter.notifyDataSetChanged();
    }

    @Override
    public void noteId(String action, NoteMdl note) {
        // Only SELECT is matched explicitly; CONSTANT.DELETE or any other string falls through to
        // the delete confirmation. A null action throws a NullPointerException at equals.
        if(action.equals(CONSTANT.SELECT)){
            updateNote(MynoteActivity.this, note);
        }else {
            showConfirmation(note);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showConfirmation(NoteMdl noteMdl) {
        final Dialog confirmDialog = new Dialog(MynoteActivity.this);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setCancelable(true);
        confirmDialog.setContentView(R.layout.dialog_log_out);

        // The generic confirm layout is reused: its title view is hidden and the message text
        // below replaces its content.
        confirmDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);

        TextView tv_message = confirmDialog.findViewById(R.id.tv_message);
        tv_message.setText("Are you sure? You want to delete note");
        TextView tv_confirm_no = confirmDialog.findViewById(R.id.no);
        TextView tv_confirm_yes = confirmDialog.findViewById(R.id.yes);
        tv_confirm_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // The note is removed only through the view model. notifyDataSetChanged redraws
                // the adapter from the list it already holds.
                noteViewModel.delete(noteMdl);
                noteAdapter.notifyDataSetChanged();
            }
        });

        tv_confirm_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmDialog.show();
    }

    /**
     * Opens a full-screen dialog filled with the note's title and details. Save passes the edited
     * details text along with the note's stored title.
     */
    private void updateNote(Context context, NoteMdl noteMdl){
        Dialog dialog = new Dialog(context, R.style.FullScreenDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_note);

        TextView tvTitle = dialog.findViewById(R.id.etTitle);
        tvTitle.setText(noteMdl.getTitle());
        EditText details = dialog.findViewById(R.id.etDetails);
        details.setText(noteMdl.getDetails());
        Button saveButton = dialog.findViewById(R.id.btnSaveNote);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first argument is the text from the details field; the second is the title
                // held in noteMdl, not the text in tvTitle.
                noteViewModel.update(details.getText().toString(), noteMdl.getTitle());
                Toast.makeText(context, "Note updated", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // getWindow may return null, and requireNonNull then stops here with a
        // NullPointerException instead of failing later.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
