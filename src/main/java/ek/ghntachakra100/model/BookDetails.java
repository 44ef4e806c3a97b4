/*
 * Top of the Gson-mapped tree: the JSON key "Book" becomes a list of Book objects, each holding
 * its sub-books.
 */
package ek.ghntachakra100.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookDetails implements Serializable {

    @SerializedName("Book")
    private List<Book> mBook;

    public List<Book> getBook() {
        return mBook;
    }

    public void setBook(List<Book> book) {
        mBook = book;
    }

}
