/*
 * Holds the string keys that the activities use for intent extras, and the action names sent with
 * note callbacks, so that sender and receiver keys match.
 */
package ek.ghntachakra100.utilities;

public class CONSTANT {
    public static final String FILEPATH = "filePath";
    public static final String FILENAME = "fileName";
    public static final String BOOKID  = "bookId";
    public static final String BOOKNAME  = "bookName";
    public static final String CHAPTERID = "chapterId";
    public static final String CHAPTER = "chapter";
    public static final String DELETE  = "delete";
    public static final String SELECT  = "select";
}
