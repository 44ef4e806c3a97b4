/*
 * Gson-mapped leaf of the book tree: one chapter's id, display name and download link, read from
 * the JSON keys ChapterID, ChapterName and DownloadLink.
 */
package ek.ghntachakra100.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chapter implements Serializable {

    /**
     * A boxed Long, so a ChapterID missing from the JSON leaves this null rather than 0.
     */
    @SerializedName("ChapterID")
    private Long mChapterID;
    @SerializedName("ChapterName")
    private String mChapterName;
    @SerializedName("DownloadLink")
    private String mDownloadLink;

    public Long getChapterID() {
        return mChapterID;
    }

    public void setChapterID(Long chapterID) {
        mChapterID = chapterID;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

}
