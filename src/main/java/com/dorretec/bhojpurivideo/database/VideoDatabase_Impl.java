/*
 * Room database with one table, Video, at schema version 1. createOpenHelper builds a delegate
 * that creates or drops the table, records the schema identity hash in room_master_table, checks
 * an existing table's columns and forwards create and open events to registered callbacks. It then
 * wraps the delegate in an open helper made by the configured factory. videoDao lazily builds one
 * VideoDao_Impl shared by all callers, and clearAllTables empties Video in a transaction.
 */
package com.dorretec.bhojpurivideo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class VideoDatabase_Impl extends VideoDatabase {
  private volatile VideoDao _videoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings identify the expected schema; they are compared with the hash stored in
    // room_master_table when the database is opened.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must match the ones checked in validateMigration, otherwise opening throws
        // IllegalStateException.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `name` TEXT, `url` TEXT, `videoHeader` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"363d38a39682947a1b19a7704cab7ec0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
      }

      // Runs after the tables are created, calling each registered callback's onCreate in list
      // order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (VideoDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VideoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VideoDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before invalidation tracking starts and before callbacks run, so
        // both see the open database.
        VideoDatabase_Impl.this.mDatabase = _db;
        VideoDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (VideoDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VideoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VideoDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, whether it is NOT NULL, and its primary-key position: id
        // is NOT NULL and first in the key, and the other four are nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(5);
        _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVideo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsVideo.put("videoHeader", new TableInfo.Column("videoHeader", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        // Any difference in columns, foreign keys or indices throws, and the message includes both
        // the expected and the found table.
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Video(com.dorretec.bhojpurivideo.database.Videos).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "363d38a39682947a1b19a7704cab7ec0", "855a3c43b2a03b5d869bb008c37beb26");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _supportConfig = _sqliteConfig.build();
    return configuration.sqliteOpenHelperFactory.create(_supportConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches the Video table so that observers of queries on it can be notified when it changes.
    return new InvalidationTracker(this, "Video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; endTransaction in finally closes it whether or not the
      // delete succeeds.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Double-checked locking: the volatile field lets callers skip the lock once the DAO exists, and
   * the second check inside the lock stops two threads from creating two instances.
   */
  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }
}
