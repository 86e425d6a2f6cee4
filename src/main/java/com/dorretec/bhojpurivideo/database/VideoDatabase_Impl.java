package com.dorretec.bhojpurivideo.database;

import b.o.h;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class VideoDatabase_Impl extends VideoDatabase {
  private volatile VideoDao _videoDao;

  @Override
  protected b.p.a.c_2 a(b.o.a_2 configuration) {
    final h _openHelper = new h(configuration, new h.a_2(1) {
      @Override
      public void a(b.p.a.b_2 _db) {
        // These columns must match the ones checked in e, otherwise opening throws
        // IllegalStateException.
        _db.a("CREATE TABLE IF NOT EXISTS `Video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `name` TEXT, `url` TEXT, `videoHeader` TEXT)");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; it must equal the first string passed to the open
        // helper below.
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"363d38a39682947a1b19a7704cab7ec0\")");
      }

      @Override
      public void b(b.p.a.b_2 _db) {
        // Drops only Video; room_master_table is kept.
        _db.a("DROP TABLE IF EXISTS `Video`");
      }

      @Override
      protected void c(b.p.a.b_2 _db) {
        if (VideoDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = VideoDatabase_Impl.this.g.size(); _i < _size; _i++) {
            VideoDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.p.a.b_2 _db) {
        // The database is stored before the callbacks run, so they can already use it.
        VideoDatabase_Impl.this.a = _db;
        VideoDatabase_Impl.this.a(_db);
        if (VideoDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = VideoDatabase_Impl.this.g.size(); _i < _size; _i++) {
            VideoDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(b.p.a.b_2 _db) {
        final HashMap<String, b.o.l.a_2.a_3> _columnsVideo = new HashMap<String, b.o.l.a_2.a_3>(5);
        _columnsVideo.put("id", new b.o.l.a_2.a_3("id", "INTEGER", true, 1));
        _columnsVideo.put("description", new b.o.l.a_2.a_3("description", "TEXT", false, 0));
        _columnsVideo.put("name", new b.o.l.a_2.a_3("name", "TEXT", false, 0));
        _columnsVideo.put("url", new b.o.l.a_2.a_3("url", "TEXT", false, 0));
        _columnsVideo.put("videoHeader", new b.o.l.a_2.a_3("videoHeader", "TEXT", false, 0));
        final HashSet<b.o.l.a_2.b_2> _foreignKeysVideo = new HashSet<b.o.l.a_2.b_2>(0);
        final HashSet<b.o.l.a_2.d_2> _indicesVideo = new HashSet<b.o.l.a_2.d_2>(0);
        final b.o.l.a_2 _infoVideo = new b.o.l.a_2("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final b.o.l.a_2 _existingVideo = b.o.l.a_2.a(_db, "Video");
        // Any difference between the live table and the expected columns throws, including an
        // extra or retyped column.
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Video(com.dorretec.bhojpurivideo.database.Videos).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "363d38a39682947a1b19a7704cab7ec0", "855a3c43b2a03b5d869bb008c37beb26");
    final b.p.a.c_2.b_2.a_2 _sqliteConfig = b.p.a.c_2.b_2.a(configuration.b);
    _sqliteConfig.a(configuration.c);
    _sqliteConfig.a(_openHelper);
    final b.p.a.c_2.b_2 _supportConfig = _sqliteConfig.a();
    return configuration.a.a(_supportConfig);
  }

  @Override
  protected b.o.d_2 c() {
    return new b.o.d_2(this, "Video");
  }

  @Override
  public VideoDao videoDao() {
    // Double-checked creation. The volatile field lets later calls skip the lock, and the second
    // check under the lock keeps a single instance.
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
