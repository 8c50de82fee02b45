package com.example.object;

import java.util.ArrayList;

/**
 * One row of the album grid: an album (a media store bucket) or an ad row.
 */
public class AlbumData {
    String albumid;
    String albumname;
    String albumpath;
    /** "0" when the cover is an image, "1" when it is a video. */
    String albumtype;
    int rotate;
    int albumphotocount;
    ArrayList<PhotosData> photosDatas = new ArrayList<>();
    /** AlbumListAdapterNew.TYPE_AD or TYPE_ITEM. */
    int type;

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

    public String getAlbumpath() {
        return albumpath;
    }

    public void setAlbumpath(String albumpath) {
        this.albumpath = albumpath;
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

    public int getAlbumphotocount() {
        return albumphotocount;
    }

    public void setAlbumphotocount(int albumphotocount) {
        this.albumphotocount = albumphotocount;
    }

    public ArrayList<PhotosData> getPhotosDatas() {
        return photosDatas;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
