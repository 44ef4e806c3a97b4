/*
 * Gson-mapped middle level of the book tree: holds the list read from the JSON key "SubBooks".
 */
package ek.ghntachakra100.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {

    @SerializedName("SubBooks")
    private List<SubBook> mSubBooks;

    public List<SubBook> getSubBooks() {
        return mSubBooks;
    }

    public void setSubBooks(List<SubBook> subBooks) {
        mSubBooks = subBooks;
    }

}
