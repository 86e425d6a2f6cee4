/*
 * Holds one stored favourite's fields. Only id has a setter; every other field is fixed by the
 * constructor.
 */
package com.dorretec.bhojpurivideo.database;

/**
 * A row of the Video table: a favourite video. The name holds the video id, the description its
 * title.
 */
public class VideoEntity {

    /**
     * Has no constructor argument, so it stays 0 until setId assigns it.
     */
    private int id;

    private String description;

    private String name;

    private String url;

    private String videoHeader;

    /**
     * The tests pass the title as description and the video id as both name and url. They pass the
     * category header, for example Holi Songs, as videoHeader.
     */
    public VideoEntity(String description, String name, String url, String videoHeader) {
        this.description = description;
        this.name = name;
        this.url = url;
        this.videoHeader = videoHeader;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoHeader() {
        return videoHeader;
    }
}
