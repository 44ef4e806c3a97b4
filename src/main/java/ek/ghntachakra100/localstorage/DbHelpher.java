/*
 * Keeps one saved page number per book and chapter pair in a local SQLite table. savePage writes
 * the pair with an update-or-insert, and getData reads the number back, giving 0 when nothing
 * usable is stored. Both open the database through SQLiteOpenHelper, which builds the table in
 * onCreate the first time the database is opened.
 */
package ek.ghntachakra100.localstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelpher extends SQLiteOpenHelper {
    private static String DATABASE = "dbKeeda";
    private static final String TBLKEEDA = "tblKeeda";
    private static final String ID = "id";
    private static final String BOOKID = "bookId";
    private static final String CHAPTERID = "chapterId";
    private static final String PAGENO = "pageNo";

    public DbHelpher(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column order id, bookId, chapterId, pageNo fixes index 3, which getData reads after
        // select *. Because id is an integer primary key, insert leaves its value to SQLite.
        String table = "create table " + TBLKEEDA + "( " + ID + " integer primary key , " + BOOKID + " integer, " + CHAPTERID + " integer, " + PAGENO + " integer )";
        sqLiteDatabase.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(sqLiteDatabase);
    }

    public boolean savePage(long bookId, long chapterId, int pageno) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOOKID, bookId);
        contentValues.put(CHAPTERID, chapterId);
        contentValues.put(PAGENO, pageno);
        // This lookup chooses between update and insert. If a row for book 5, chapter 2 already
        // exists, a second save overwrites its pageNo instead of adding a row.
        Cursor cursor = db.rawQuery("select * from "+TBLKEEDA+" where bookId=" + bookId + " and chapterId=" + chapterId, null);

        if (cursor.getCount() > 0) {
            db.update(TBLKEEDA,contentValues,"bookId = ? AND chapterId = ?",new String[]{Long.toString(bookId),Long.toString(chapterId)});
        } else
        db.insert(TBLKEEDA,null,contentValues);
        cursor.close();
        return true;
    }

    public int getData(long bookId, long chapterId){
        SQLiteDatabase db = this.getReadableDatabase();
        int ans=0;
        Cursor cursor = db.rawQuery("select * from "+TBLKEEDA+" where bookId=" + bookId + " and chapterId=" + chapterId, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // If several rows match, the loop leaves the last one's pageNo in ans. With no rows,
            // isAfterLast is already true after moveToFirst, so ans stays 0.
            ans = cursor.getInt(3);
            cursor.moveToNext();
        }
        cursor.close();
        // A stored value of 0 or below is reported as 0, the same as having no saved page.
        if(ans>0){
            return ans;
        }
        return 0;

    }
}
