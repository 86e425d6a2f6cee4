/*
 * Room data access for the Video table: it inserts and deletes VideoEntity rows and reads them
 * back as lists. The constructor builds one statement adapter for inserts and one for deletes by
 * id, both tied to the given database. insert and delete each run their adapter inside a
 * transaction. The two queries acquire a pooled statement, map each cursor row to a new
 * VideoEntity and release both the cursor and the statement in finally.
 */
package com.dorretec.bhojpurivideo.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVideoEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoEntity;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns an id of 0 into NULL so the AUTOINCREMENT key assigns one; a nonzero id
    // is inserted as given, and INSERT OR ABORT fails if that id already exists.
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Video`(`id`,`description`,`name`,`url`,`videoHeader`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VideoEntity value) {
        // Positions 1 to 5 follow the column list of the insert; each null string field is bound
        // as SQL NULL instead of a string.
        statement.bindLong(1, value.getId());
        if (value.getDescription() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDescription());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUrl());
        }
        if (value.getVideoHeader() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getVideoHeader());
        }
      }
    };
    // Deletes by primary key only, so fields other than id do not affect which row is removed.
    this.__deletionAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Video` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VideoEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(VideoEntity video) {
    // endTransaction runs in finally, so the transaction is always closed. setTransactionSuccessful
    // is reached only when the insert
    // did not throw.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoEntity.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows removed: 1 when the id exists, 0 when it does not. The
   * finally block ends the transaction before the value is returned.
   */
  @Override
  public int delete(VideoEntity video) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfVideoEntity.handle(video);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the whole table with no ORDER BY, so rows come back in whatever order SQLite returns
   * them.
   */
  @Override
  public List<VideoEntity> getAllVideos() {
    final String _sql = "SELECT * FROM Video ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks one of these columns, so a schema mismatch
      // fails here and not during mapping.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVideoHeader = _cursor.getColumnIndexOrThrow("videoHeader");
      // Sized to the row count, so the list never grows while rows are added.
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpVideoHeader;
        _tmpVideoHeader = _cursor.getString(_cursorIndexOfVideoHeader);
        final VideoEntity _item;
        _item = new VideoEntity(_tmpDescription,_tmpName,_tmpUrl,_tmpVideoHeader);
        // The constructor takes no id, so it is set afterwards from the id column.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches rows whose name column equals the argument; a null argument binds NULL, and because
   * name = NULL is never true in SQL, it then returns an empty list.
   */
  @Override
  public List<VideoEntity> getVideosByName(String  videoHeader) {
    final String _sql = "SELECT * FROM Video WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoHeader == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoHeader);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfVideoHeader = _cursor.getColumnIndexOrThrow("videoHeader");
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpVideoHeader;
        _tmpVideoHeader = _cursor.getString(_cursorIndexOfVideoHeader);
        final VideoEntity _item;
        _item = new VideoEntity(_tmpDescription,_tmpName,_tmpUrl,_tmpVideoHeader);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
