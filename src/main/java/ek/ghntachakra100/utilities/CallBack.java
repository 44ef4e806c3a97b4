/*
 * A single callback through which a list item reports the chosen book's id.
 */
package ek.ghntachakra100.utilities;

public interface CallBack {
    void onClick(long bookId);
}
