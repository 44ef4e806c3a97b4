/*
 * Home screen that lists the books from a bundled JSON asset in an animated two-column grid.
 * bookList parses the asset with Gson and keeps the sub-books of the first top-level entry in
 * fields, and BookAdapter displays them. The activity passes itself to BookAdapter as the
 * callback. The onClick and bookID callbacks both route to openActivity, which starts
 * ChapterActivity with the id stored under CONSTANT.BOOKID. A shared preference flag limits the
 * internet-connection notice to the first launch, and a separate button opens the notes screen.
 */
package ek.ghntachakra100.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import ek.ghntachakra100.R;
import ek.ghntachakra100.first.BookAdapter;
import ek.ghntachakra100.model.BookDetails;
import ek.ghntachakra100.model.SubBook;
import ek.ghntachakra100.noteDB.NoteMdl;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.CallBack;
import ek.ghntachakra100.utilities.LoadUrl;
import ek.ghntachakra100.utilities.ReadJson;

import java.util.ArrayList;

public class BookActivity extends AppCompatActivity implements CallBack, LoadUrl {

    RecyclerView rvBookList;
    Toolbar toolbar;
    BookDetails bookDetails;
    ArrayList<SubBook> books;
    long bookID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mind Mathematics");

        // A missing flag counts as true, so the notice keeps appearing until showStartDialog
        // stores false.
        SharedPreferences pref = getSharedPreferences("prefs",MODE_PRIVATE);
        boolean firstStart = pref.getBoolean("firstStart",true);
        if(firstStart)
            showStartDialog();

        rvBookList = findViewById(R.id.rvBookList);
        rvBookList.setLayoutManager(new GridLayoutManager(this, 2));
        rvBookList.setHasFixedSize(true);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        rvBookList.setLayoutAnimation(controller);

        BookAdapter bookAdapter = new BookAdapter(getApplicationContext(), bookList(), this);
        rvBookList.setAdapter(bookAdapter);

        findViewById(R.id.gotoNOtes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(BookActivity.this,MynoteActivity.class);
                startActivity(intent);
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showStartDialog() {
        AlertDialog.Builder desc = new AlertDialog.Builder(this);
        desc.setTitle("Dear Students Please Note")
                .setMessage("You Need an Active Internet Connection to Download the Books. " +
                        "Once it's Downloaded then You Can Access it OFFLINE")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();

        // The flag is cleared as soon as the dialog is shown, not when OK is pressed, so closing
        // the dialog any other way still stops it from appearing again. apply writes the change
        // asynchronously.
        SharedPreferences prefs = getSharedPreferences("prefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstStart", false);
        editor.apply();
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

    private ArrayList<SubBook> bookList(){
        final String json_file_name = "BooksAndChapters.json";
        final String jsonFiledata = ReadJson.loadJSONFromAsset(this, json_file_name);
        bookDetails = new Gson().fromJson(jsonFiledata, BookDetails.class);
        // Only index 0 of the top-level list is used; if that list is empty, get(0) throws. The
        // raw cast to ArrayList holds only if Gson built an ArrayList.
        books = (ArrayList) bookDetails.getBook().get(0).getSubBooks();

        return books;
    }

    /**
     * Goes to the same place as bookID, so either callback from the adapter opens the chapter
     * list.
     */
    @Override
    public void onClick(long bookId) {
        openActivity(bookId);
    }

    /**
     * This screen does not load URLs, so the LoadUrl hook does nothing.
     */
    @Override
    public void onLoad(String url) {}

    @Override
    public void bookID(long bookId) {
        openActivity(bookId);
    }

    /**
     * ChapterActivity reads this id with getLongExtra and falls back to 0 when the extra is
     * missing.
     */
    private void openActivity(Long bookId){
        Intent intent = new Intent(this, ChapterActivity.class);
        intent.putExtra(CONSTANT.BOOKID,bookId);
        startActivity(intent);
    }

    /**
     * Note actions are handled only on the notes screen, so this callback is empty here.
     */
    @Override
    public void noteId(String action, NoteMdl note) {
    }
}
