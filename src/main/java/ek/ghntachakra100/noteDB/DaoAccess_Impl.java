/*
 * Implements DaoAccess over a RoomDatabase. Insert and delete use entity adapters that bind a
 * NoteMdl's fields to prepared statements, and updateTask reuses one shared UPDATE statement. The
 * two queries read cursor rows back into NoteMdl objects. Each write runs in its own begin,
 * mark-successful, end transaction, so an exception ends the transaction without committing.
 * fetchAllNotes returns LiveData that recomputes on the database's query executor whenever
 * tbl_notes changes.
 */
package ek.ghntachakra100.noteDB;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DaoAccess_Impl implements DaoAccess {
  /**
   * Every adapter and statement below goes through this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNoteMdl;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNoteMdl;

  private final SharedSQLiteStatement __updateTaskStatement;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteMdl = new EntityInsertionAdapter<NoteMdl>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite's AUTOINCREMENT assigns the id of a
        // NoteMdl whose id is 0. A nonzero id is inserted as given, and a duplicate key aborts.
        return "INSERT OR ABORT INTO `tbl_notes`(`id`,`title`,`details`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteMdl value) {
        // Positions 1 to 3 follow the column list in the query above. A null title or details is
        // stored as SQL NULL through bindNull rather than passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetails());
        }
      }
    };
    this.__deletionAdapterOfNoteMdl = new EntityDeletionOrUpdateAdapter<NoteMdl>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so only the passed note's id matters, and an id with no
        // row deletes nothing.
        return "DELETE FROM `tbl_notes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteMdl value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // A single UPDATE statement, reused across calls through acquire and release.
    this.__updateTaskStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TBL_NOTES SET details=? WHERE title=?";
        return _query;
      }
    };
  }

  @Override
  public Long addNote(NoteMdl noteMdl) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id, which is boxed into the Long return value.
      long _result = __insertionAdapterOfNoteMdl.insertAndReturnId(noteMdl);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTask(NoteMdl noteMdl) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNoteMdl.handle(noteMdl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTask(String detail, String title) {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __updateTaskStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (detail == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, detail);
      }
      _argIndex = 2;
      // A null title binds NULL, and since title = NULL is never true in SQL, such a call changes
      // no rows.
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateTaskStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NoteMdl>> fetchAllNotes() {
    final String _sql = "SELECT * FROM tbl_notes";
    // The query has no arguments, so it is acquired with 0 bindings. It is kept for the life of
    // this LiveData instead of being released after one read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NoteMdl>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NoteMdl> compute() {
        // The observer is created on the first compute and registered weakly. Any write to
        // tbl_notes calls invalidate, which runs compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_notes") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
          // Column indexes are looked up once per run. Each row becomes a NoteMdl built from title
          // and details, with its id set afterwards. An empty table gives an empty list, not null.
          final List<NoteMdl> _result = new ArrayList<NoteMdl>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NoteMdl _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetails;
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            _item = new NoteMdl(_tmpTitle,_tmpDetails);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when this object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public NoteMdl getNote(String title) {
    final String _sql = "SELECT * FROM tbl_notes WHERE title =?";
    // Unlike fetchAllNotes, this query is released in finally right after its single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final NoteMdl _result;
      // Only the first matching row is read, so with duplicate titles the result depends on row
      // order. No match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        _result = new NoteMdl(_tmpTitle,_tmpDetails);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
