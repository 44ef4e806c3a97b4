/*
 * Concrete NoteDatabase that Room.databaseBuilder builds. createOpenHelper wires a RoomOpenHelper
 * callback that creates, drops and validates tbl_notes, then passes it to the configured SQLite
 * open-helper factory. Each time the database opens, the callback stores it and starts the
 * invalidation tracker, which watches tbl_notes so LiveData queries refresh after writes.
 * daoAccess hands out a single DaoAccess_Impl bound to this database.
 */
package ek.ghntachakra100.noteDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class NoteDatabase_Impl extends NoteDatabase {
  /**
   * volatile so the double-checked lazy creation in daoAccess gives other threads a fully built
   * DAO.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT on id is what lets the insert's nullif(?, 0) produce new ids. title and
        // details may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `details` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in row 42. The same string is passed below as the first
        // hash argument, for RoomOpenHelper to compare on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2e10a8ec8bc18a125cf6713c2e47de52\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_notes`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set first, so the tracker setup and the callbacks below work on this opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of tbl_notes after a migration: three columns, with id as the non-null
        // primary key at position 1, and no foreign keys or indices. Any difference from what
        // TableInfo.read finds throws and stops the open.
        final HashMap<String, TableInfo.Column> _columnsTblNotes = new HashMap<String, TableInfo.Column>(3);
        _columnsTblNotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblNotes.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblNotes.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblNotes = new TableInfo("tbl_notes", _columnsTblNotes, _foreignKeysTblNotes, _indicesTblNotes);
        final TableInfo _existingTblNotes = TableInfo.read(_db, "tbl_notes");
        if (! _infoTblNotes.equals(_existingTblNotes)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_notes(ek.ghntachakra100.noteDB.NoteMdl).\n"
                  + " Expected:\n" + _infoTblNotes + "\n"
                  + " Found:\n" + _existingTblNotes);
        }
      }
    }, "2e10a8ec8bc18a125cf6713c2e47de52", "a982f69f2a1ceec4a27a0ba0d6d0475a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tbl_notes is tracked, and writes to it are what trigger the observer in fetchAllNotes.
    return new InvalidationTracker(this, "tbl_notes");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_notes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM only when no outer
      // transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Once the DAO exists, this path returns it without locking. The second null check inside the
    // lock stops two threads from each creating one.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
