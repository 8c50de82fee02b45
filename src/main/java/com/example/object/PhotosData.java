/*
 * Carries one media store image or video from AlbumFragment.load to the grouping and the saved
 * JSON lists. Because it is Serializable, it can also travel in an Intent extra to the photo list
 * screen. Equality rests on imagepath alone, so list and set lookups match entries by file path
 * whatever their other fields hold.
 */
package com.example.object;

import java.io.Serializable;

/**
 * One image or video of the media store. Two entries are equal when their paths are equal.
 */
public class PhotosData implements Serializable {
    String imagepath;
    /**
     * Set only for videos, in the mm:ss form made by load.
     */
    String duration;
    /**
     * "0" for an image and "1" for a video, as load sets it.
     */
    String albumtype;
    int rotate;
    String addeddate;
    /**
     * Kept as text; AlbumFragment sorts by Long.parseLong of it, so it must stay a decimal number.
     */
    String createddate;
    long durationmilisecond;
    String albumid;
    String albumname;
    String resolution;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public long getDurationmilisecond() {
        return durationmilisecond;
    }

    public void setDurationmilisecond(long durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null path is equal to no entry, not even itself.
        return o instanceof PhotosData && imagepath != null && imagepath.equals(((PhotosData) o).imagepath);
    }

    @Override
    public int hashCode() {
        // This matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return imagepath == null ? 0 : imagepath.hashCode();
    }
}
