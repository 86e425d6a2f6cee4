/*
 * Declares the reads and writes on stored favourite videos. Each call does database work, which is
 * why the tests run these calls through AppHost.offMain.
 */
package com.dorretec.bhojpurivideo.database;

import java.util.List;

/**
 * Queries on the Video table; VideoDao_Impl implements them.
 */
public interface VideoDao {

    void insert(VideoEntity video);

    /** Returns the number of rows removed. */
    int delete(VideoEntity video);

    List<VideoEntity> getAllVideos();

    /** The rows whose name column equals the argument. */
    List<VideoEntity> getVideosByName(String videoHeader);
}
