/*
 * Taps an album row and follows the intent it starts. A Camera album of two images must open
 * AlbumPhotoListActivity with both photos and a title of name and count. An album whose count is
 * 0, or any tap in selection mode, must start nothing.
 */
package com.example.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.phone.photography.gallery.igallery.AlbumPhotoListActivity;
import com.phone.photography.gallery.igallery.MainActivity;
import com.phone.photography.gallery.igallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.example.adapter.Media.image;
import static com.example.adapter.Media.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static phone.Phone.album;
import static phone.Phone.settle;
import static phone.Phone.start;

@RunWith(RobolectricTestRunner.class)
public class OpenAlbumTest {

    @Test
    public void tappingAnAlbumShowsItsPhotos() throws Exception {
        image(album("Camera"), "a.jpg", 40, 30, Color.RED, ExifInterface.ORIENTATION_NORMAL, 1000000L);
        image(album("Camera"), "b.jpg", 40, 30, Color.BLUE, ExifInterface.ORIENTATION_NORMAL, 2000000L);
        MainActivity main = start();

        row(main, "Camera").performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The album screen is started for a result under request code 49.
        assertEquals(49, started.requestCode);
        assertEquals(AlbumPhotoListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The started intent is fed into a fresh activity, so that screen reads exactly the extras
        // the adapter packed.
        AlbumPhotoListActivity photos = Robolectric.buildActivity(AlbumPhotoListActivity.class, started.intent).setup().get();
        RecyclerView grid = photos.findViewById(R.id.rvPhotos);
        // Glide fills the cells later, so the test waits until both cells are laid out and the
        // second has a drawable.
        settle(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)).getDrawable() != null, 5000);
        // Name and count are joined as "Camera (2)", without the trailing space that the grid
        // label has.
        assertEquals("Camera (2)", photos.getTitle().toString());
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
    }

    @Test
    public void anEmptyAlbumOrSelectionModeOpensNothing() throws Exception {
        image(album("Camera"), "a.jpg", 40, 30, Color.RED, ExifInterface.ORIENTATION_NORMAL, 1000000L);
        MainActivity main = start();
        AlbumListAdapterNew adapter = (AlbumListAdapterNew) ((RecyclerView) main.findViewById(R.id.rvAlbum)).getAdapter();

        // Index 1 is the Camera album, because index 0 is the ad row.
        adapter.data.get(1).setAlbumphotocount(0);
        row(main, "Camera").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        adapter.data.get(1).setAlbumphotocount(1);
        // Selection mode blocks opening even when the count is positive.
        adapter.isSelectionmode = true;
        row(main, "Camera").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
