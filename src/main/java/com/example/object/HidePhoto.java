/*
 * Plain holder for one hidden image or video, filled through setters only, since it has no
 * getters. Unlike PhotosData it adds imagenamae and stores durationmilisecond as text; code that
 * reads it must reach the fields directly, as a field-based JSON mapper does.
 */
package com.example.object;

/**
 * A hidden image or video as saved with PrefUtils.HidePhoto: where it was and what it was.
 */
public class HidePhoto {
    String imagepath;
    String imagenamae;
    String duration;
    String type;
    int rotate;
    String addeddate;
    String createddate;
    /**
     * Kept as text here, while PhotosData holds the same value as a long.
     */
    String durationmilisecond;
    String albumid;
    String albumname;
    String resolution;

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImagenamae(String imagenamae) {
        this.imagenamae = imagenamae;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setDurationmilisecond(String durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
