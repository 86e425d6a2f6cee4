/*
 * Mutable holder for one list section, filled in through its setters. Both fields are null until
 * they are set. getVideos returns the stored list itself, not a copy, so changes made through it
 * show up in the category.
 */
package com.dorretec.bhojpurivideo.model;

import java.util.ArrayList;

/**
 * One section of the video list: its header and its videos.
 */
public class VideoCategory {

    private String header;

    private ArrayList<VideoItem> videos;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
