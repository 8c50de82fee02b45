/*
 * Starts the app on a media store holding two Camera images and one Clips video. It then checks
 * that the ad holder sits at position 0 and that the albums follow in the expected order.
 */
package com.example.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.example.flickerad.GridAdViewHolder2;
import com.phone.photography.gallery.igallery.MainActivity;
import com.phone.photography.gallery.igallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.example.adapter.Media.image;
import static com.example.adapter.Media.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.album;
import static phone.Phone.labels;
import static phone.Phone.start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsAnAdRowThenTheAlbumsOfTheMediaStore() throws Exception {
        // Orientation 1 is ExifInterface.ORIENTATION_NORMAL, so no EXIF tag is written.
        image(album("Camera"), "a.jpg", 40, 30, Color.RED, 1, 1000000L);
        image(album("Camera"), "b.jpg", 40, 30, Color.GREEN, 1, 2000000L);
        video(album("Clips"), "c.mp4", 3000000L);

        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.rvAlbum);
        assertTrue(grid.findViewHolderForAdapterPosition(0) instanceof GridAdViewHolder2);
        // Clips comes before Camera because its only item, at 3000000, is newer than Camera's
        // newest at 2000000.
        assertEquals(Arrays.asList("[ad]", "Clips (1) ", "Camera (2) "), labels(activity));
    }
}
