/*
 * Gson-mapped sub-book: its id, its name and its list of Chapter objects, read from the JSON keys
 * BookId, BookName and Chapters.
 */
package ek.ghntachakra100.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubBook implements Serializable {

    /**
     * A boxed Long like ChapterID, so an absent BookId stays null.
     */
    @SerializedName("BookId")
    private Long mBookId;
    @SerializedName("BookName")
    private String mBookName;
    @SerializedName("Chapters")
    private List<Chapter> mChapters;

    public Long getBookId() {
        return mBookId;
    }

    public void setBookId(Long bookId) {
        mBookId = bookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public List<Chapter> getChapters() {
        return mChapters;
    }

    public void setChapters(List<Chapter> chapters) {
        mChapters = chapters;
    }

}
