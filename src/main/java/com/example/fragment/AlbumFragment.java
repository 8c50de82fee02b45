/*
 * Builds the album grid from the device media store. init reads images and videos through load and
 * saves each list as JSON in the preferences. It then merges and sorts them newest first, folds
 * them into one AlbumData per bucket with an ad row on top, and sets a new adapter on rvAlbum. The
 * view must exist before init runs: onCreateView calls it once, and MainActivity.event calls it
 * again whenever the host needs a fresh grid.
 */
package com.example.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.AlbumListAdapterNew;
import com.example.object.AlbumData;
import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.google.gson.Gson;
import com.phone.photography.gallery.igallery.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * The album grid: every image and video of the media store, grouped by bucket, newest first.
 */
public class AlbumFragment extends Fragment {
    RecyclerView rvAlbum;
    Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        rvAlbum = view.findViewById(R.id.rvAlbum);
        rvAlbum.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // init uses rvAlbum, so the lookup and layout manager must be set first.
        init();
        return view;
    }

    /**
     * Reads the media store again, saves the image and video lists and shows the albums.
     */
    public void init() {
        ArrayList<PhotosData> images = load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0");
        ArrayList<PhotosData> videos = load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        // The lists are saved before the merge, so the JSON holds each kind on its own in the
        // store's DATE_TAKEN DESC order.
        PrefUtils.setImageList(getActivity(), gson.toJson(images));
        PrefUtils.setVideoList(getActivity(), gson.toJson(videos));

        ArrayList<PhotosData> all = new ArrayList<>(images);
        all.addAll(videos);
        // Sorting the merged list lets a bucket that holds both kinds take its cover and its place
        // from its newest item of either kind: with an image at 2000000 and a video at 3000000 in
        // one bucket, the video leads.
        Collections.sort(all, new Comparator<PhotosData>() {
            @Override
            public int compare(PhotosData a, PhotosData b) {
                // Comparing b before a gives descending order, so createddate must hold a decimal
                // number.
                return Long.compare(Long.parseLong(b.getCreateddate()), Long.parseLong(a.getCreateddate()));
            }
        });
        // The newest item of each bucket comes first and becomes its cover.
        LinkedHashMap<String, AlbumData> albums = new LinkedHashMap<>();
        // A LinkedHashMap keeps first-insertion order, so albums follow the order of their newest
        // items; each later item only joins its album's list.
        for (PhotosData photo : all) {
            AlbumData album = albums.get(photo.getAlbumid());
            if (album == null) {
                album = new AlbumData();
                album.setAlbumid(photo.getAlbumid());
                album.setAlbumname(photo.getAlbumname());
                album.setAlbumpath(photo.getImagepath());
                album.setAlbumtype(photo.getAlbumtype());
                album.setRotate(photo.getRotate());
                album.setType(AlbumListAdapterNew.TYPE_ITEM);
                albums.put(photo.getAlbumid(), album);
            }
            album.getPhotosDatas().add(photo);
            // The count tracks the list, so after the loop it equals the number of items in the
            // bucket.
            album.setAlbumphotocount(album.getPhotosDatas().size());
        }

        ArrayList<AlbumData> data = new ArrayList<>(albums.values());
        // With no media there are no albums and no ad row, so the grid stays empty.
        if (!data.isEmpty()) {
            AlbumData ad = new AlbumData();
            ad.setType(AlbumListAdapterNew.TYPE_AD);
            data.add(0, ad);
        }
        rvAlbum.setAdapter(new AlbumListAdapterNew(getActivity(), data, this));
    }

    ArrayList<PhotosData> load(Uri uri, String albumtype) {
        ArrayList<PhotosData> list = new ArrayList<>();
        // albumtype doubles as the kind flag: "1" reads the video columns, and any other value
        // reads the image columns.
        boolean video = albumtype.equals("1");
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null,
                MediaStore.MediaColumns.DATE_TAKEN + " DESC");
        // A null cursor yields an empty list instead of failing.
        if (cursor == null)
            return list;
        while (cursor.moveToNext()) {
            PhotosData photo = new PhotosData();
            photo.setImagepath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            photo.setAlbumtype(albumtype);
            photo.setAlbumid(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
            photo.setAlbumname(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)));
            photo.setAddeddate(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
            photo.setCreateddate(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)));
            // Width and height are joined into one string, so 40 and 30 give "40x30".
            photo.setResolution(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)) + "x"
                    + cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
            if (video) {
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                photo.setDurationmilisecond(duration);
                // Whole minutes, then the remaining seconds: 125000 ms gives 02:05.
                photo.setDuration(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
            } else {
                // Only images read an orientation, so videos keep rotate at 0.
                photo.setRotate(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
            }
            list.add(photo);
        }
        cursor.close();
        return list;
    }
}
