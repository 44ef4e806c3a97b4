/*
 * The host receives a URL, a book id, or a note action.
 */
package ek.ghntachakra100.utilities;

import ek.ghntachakra100.noteDB.NoteMdl;

public interface LoadUrl {
    void onLoad(String url);
    void bookID(long bookId);
    void noteId(String action, NoteMdl note );
}
