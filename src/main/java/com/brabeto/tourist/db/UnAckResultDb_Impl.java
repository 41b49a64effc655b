/*
 * Room database implementation for one table, unack_result, keyed by a non-null text uuid with a
 * nullable text result. createOpenHelper builds a RoomOpenHelper delegate at version 1 that
 * creates, drops, validates and opens the schema, then passes its callback to the configured
 * SQLite open helper factory. createInvalidationTracker watches the same table. getUnAckResultDao
 * lazily creates one UnackResultDaoImpl bound to this database and reuses it.
 */
package com.brabeto.tourist.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import db.UnAckResultDao;
import db.UnackResultDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnAckResultDb_Impl extends UnAckResultDb {
  // Volatile so that the unsynchronized first read in getUnAckResultDao sees a DAO fully built by
  // another thread.
  private volatile UnAckResultDao _unackResultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks the first trailing hash string against the value stored in
    // room_master_table, which tells it whether an existing file still matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unack_result` (`uuid` TEXT NOT NULL, `result` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that RoomOpenHelper reads back on later opens; it must stay
        // equal to the first hash string given to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a21774d70710755ce8699a7ae710a21c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room throws away the data instead of migrating it; each registered callback is
        // then told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `unack_result`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // mDatabase is set before the invalidation tracker starts and before any user callback
        // runs, so both can use the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of unack_result: uuid is TEXT, not null and at primary-key position 1;
        // result is TEXT, nullable and not part of the key; there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsUnackResult = new HashMap<String, TableInfo.Column>(2);
        _columnsUnackResult.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnackResult.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnackResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnackResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnackResult = new TableInfo("unack_result", _columnsUnackResult, _foreignKeysUnackResult, _indicesUnackResult);
        final TableInfo _existingUnackResult = TableInfo.read(_db, "unack_result");
        // Any difference from the table read from disk gives a failed result whose message shows
        // both the expected and the found shape.
        if (! _infoUnackResult.equals(_existingUnackResult)) {
          return new RoomOpenHelper.ValidationResult(false, "unack_result(com.brabeto.tourist.db.UnAckResultOb).\n"
                  + " Expected:\n" + _infoUnackResult + "\n"
                  + " Found:\n" + _existingUnackResult);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a21774d70710755ce8699a7ae710a21c", "d30f8a426573bfc41604e5d48a49f90a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, only writes to unack_result itself trigger invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "unack_result");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread because the delete, checkpoint and VACUUM below do blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `unack_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even if the delete failed: a full WAL checkpoint flushes
      // the log, then VACUUM shrinks the file, but only when no outer transaction is open, because
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UnAckResultDao getUnAckResultDao() {
    // Double-checked locking: once the DAO exists this fast path skips the lock, and the second
    // null check under the lock keeps two threads from each creating one.
    if (_unackResultDao != null) {
      return _unackResultDao;
    } else {
      synchronized(this) {
        if(_unackResultDao == null) {
          _unackResultDao = new UnackResultDaoImpl(this);
        }
        return _unackResultDao;
      }
    }
  }
}
