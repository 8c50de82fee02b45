/*
 * Shows the photos of one album in a three-column grid. The launching intent must carry the list
 * under "data", the album name under "albumname" and the count under "photoount". Each cell loads
 * its file through Glide.
 */
package com.phone.photography.gallery.igallery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.object.PhotosData;

import java.util.ArrayList;

/**
 * The photos of one album, as handed on by the album grid, in a grid.
 */
public class AlbumPhotoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_list);
        // The unchecked cast relies on the sender putting an ArrayList of PhotosData under "data".
        final ArrayList<PhotosData> photos = (ArrayList<PhotosData>) getIntent().getSerializableExtra("data");
        // The title joins name and count, for example "Camera (2)"; a missing count shows as 0.
        setTitle(getIntent().getStringExtra("albumname") + " (" + getIntent().getIntExtra("photoount", 0) + ")");

        RecyclerView rvPhotos = findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().widthPixels / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(AlbumPhotoListActivity.this).load("file://" + photos.get(position).getImagepath())
                        .into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
    }
}
