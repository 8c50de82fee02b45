/*
 * Hosts AlbumFragment in R.id.container and, as the Communicator, rebuilds its grid whenever event
 * is called.
 */
package com.phone.photography.gallery.igallery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.fragment.AlbumFragment;
import com.example.utils.Communicator;

/**
 * The launcher: shows the album grid and reloads it when an album was hidden or deleted.
 */
public class MainActivity extends AppCompatActivity implements Communicator {
    AlbumFragment albumFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager already holds the restored fragment, so looking it
        // up first avoids adding a second copy.
        albumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (albumFragment == null) {
            albumFragment = new AlbumFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, albumFragment).commit();
        }
    }

    @Override
    public void event() {
        // init reads the media store again and sets a new adapter.
        albumFragment.init();
    }
}
