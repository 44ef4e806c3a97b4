/*
 * Shows the chapters of one book and opens a chosen chapter in ReaderActivity, placing an
 * interstitial ad in between when one is ready. onCreate reads the book id from the intent and
 * parses the same JSON asset again. It copies the matching sub-book's chapters and name into
 * fields for ChapterAdapter. When a chapter is picked, onClick has two paths: it can show the
 * loaded ad and store the chapter's file, name and id in fields, so that onAdClosed opens the
 * reader with them. Otherwise it opens the reader at once.
 */
package ek.ghntachakra100.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import ek.ghntachakra100.R;
import ek.ghntachakra100.first.ChapterAdapter;
import ek.ghntachakra100.model.BookDetails;
import ek.ghntachakra100.model.Chapter;
import ek.ghntachakra100.model.SubBook;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.ReadJson;

import java.util.ArrayList;

public class ChapterActivity extends AppCompatActivity implements ChapterAdapter.MoveToReader {
    RecyclerView rvChapterList;
    ChapterAdapter chapterAdapter;
    Toolbar toolbar;
    ArrayList<Chapter> chapters = new ArrayList<>();
    BookDetails bookDetails;
    ArrayList<SubBook> subBooks = new ArrayList<>();
    /**
     * file, fileName and chapterID are written only by onClick, just before the ad is shown, and
     * are read back in onAdClosed.
     */
    long bookId, chapterID;
    String bookName = null;
    String file, fileName;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mind Mathematics");

        rvChapterList = findViewById(R.id.rvChapterList);
        rvChapterList.setLayoutManager(new GridLayoutManager(this, 2));
        rvChapterList.setHasFixedSize(true);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        rvChapterList.setLayoutAnimation(controller);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (getIntent() != null){
            // A missing extra gives 0, which matches only a sub-book whose id is 0. If nothing
            // matches, chapters stays empty and bookName stays null.
            bookId = getIntent().getLongExtra(CONSTANT.BOOKID, 0);
        }

        chapters.clear();
        subBooks = getBook();
        // The scan has no break, so if several sub-books share the id, the last one's chapters and
        // name win. Example: with ids 1, 2, 2 and bookId 2, the third entry is kept.
        for (int i = 0; i < subBooks.size(); i++){
            if (bookId == subBooks.get(i).getBookId()){
                chapters = (ArrayList) subBooks.get(i).getChapters();
                bookName = subBooks.get(i).getBookName();
            }
        }

        chapterAdapter = new ChapterAdapter(getApplicationContext(), chapters, this);
        rvChapterList.setAdapter(chapterAdapter);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.FullScreen));
        // The ad is requested once per activity. Until this load completes, isLoaded in onClick is
        // false and taps go straight to the reader.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // The reader opens only after the ad is dismissed, using the values onClick stored
                // before calling show.
                openActivity(file,fileName, chapterID);
            }

            // A failed load needs no handling here: isLoaded stays false, so onClick takes the
            // direct path.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Forwards the chapter's file path and name along with the book name and id found in onCreate,
     * so the reader receives both the chapter and its book.
     */
    private void openActivity(String filePath, String fileName, long chapterID){
        Intent intent = new Intent(ChapterActivity.this, ReaderActivity.class);
        intent.putExtra(CONSTANT.FILEPATH, filePath);
        intent.putExtra(CONSTANT.FILENAME, fileName);
        intent.putExtra(CONSTANT.BOOKNAME, bookName);
        intent.putExtra(CONSTANT.BOOKID, bookId);
        intent.putExtra(CONSTANT.CHAPTERID, chapterID);
        startActivity(intent);
    }

    /**
     * Same parsing as on the book list screen, using only the sub-books of the first top-level
     * entry.
     */
    private ArrayList<SubBook> getBook() {
        final String json_file_name = "BooksAndChapters.json";
        final String jsonFiledata = ReadJson.loadJSONFromAsset(this, json_file_name);
        bookDetails = new Gson().fromJson(jsonFiledata, BookDetails.class);
        return (ArrayList) bookDetails.getBook().get(0).getSubBooks();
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

    @Override
    public void onClick(String file, String fileName, long chapterID) {
        // onAdClosed fires only after the user dismisses the ad, which is later than the
        // assignments below, so the fields are set by the time it reads them.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            this.file = file;
            this.fileName = fileName;
            this.chapterID = chapterID;
        }else {
            openActivity(file, fileName, chapterID);
        }
    }
}
