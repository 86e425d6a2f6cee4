/*
 * Immutable: the constructor sets all three fields once, and they only have getters. To change a
 * video, make a new instance.
 */
package com.dorretec.bhojpurivideo.model;

/**
 * One video of a category. The url is the YouTube video id that the player loads.
 */
public class VideoItem {

    private String url;

    private String title;

    private String category;

    public VideoItem(String url, String title, String category) {
        this.url = url;
        this.title = title;
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }
}
