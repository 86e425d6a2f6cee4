/*
 * Room database of favourites, kept as one process-wide instance stored in the file
 * video_database.
 */
package com.dorretec.bhojpurivideo.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The favourites database. Room.databaseBuilder finds VideoDatabase_Impl by its name.
 */
public abstract class VideoDatabase extends RoomDatabase {

    public abstract VideoDao videoDao();

    public static final class Companion {

        private static VideoDatabase instance;

        /**
         * Synchronized so that two threads can't each build a database. The application context is
         * passed in so the instance doesn't hold on to the caller's activity. The tests clear
         * instance by reflection after each run.
         */
        public static synchronized VideoDatabase getInstance(Context context) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), VideoDatabase.class, "video_database").build();
            }
            return instance;
        }
    }
}
