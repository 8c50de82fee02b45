/*
 * Checks what each album row's thumbnail shows after start. The cases are a plain image cover, a
 * rotated cover, a dimmed cover, a long name cut short, and a video cover taken from a frame and
 * cached by the adapter.
 */
package com.example.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.phone.photography.gallery.igallery.MainActivity;
import com.phone.photography.gallery.igallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static com.example.adapter.Media.centre;
import static com.example.adapter.Media.image;
import static com.example.adapter.Media.row;
import static com.example.adapter.Media.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.album;
import static phone.Phone.labels;
import static phone.Phone.settle;
import static phone.Phone.start;

@RunWith(RobolectricTestRunner.class)
public class AlbumRowsTest {

    static ImageView thumbnail(MainActivity activity, String name) {
        // The ivAlbum view inside the row found by its label.
        return row(activity, name).findViewById(R.id.ivAlbum);
    }

    @Test
    public void anImageCoverIsLoadedIntoTheRow() throws Exception {
        image(album("Camera"), "a.jpg", 40, 30, Color.RED, ExifInterface.ORIENTATION_NORMAL, 1000000L);

        MainActivity activity = start();

        assertEquals(Arrays.asList("[ad]", "Camera (1) "), labels(activity));
        int shown = centre(thumbnail(activity, "Camera"));
        // The 40x30 red JPEG still reaches the view strongly red.
        assertTrue(Color.red(shown) > 200 && Color.green(shown) < 50);
    }

    @Test
    public void turnedDimmedVideoAndLongNamedCovers() throws Exception {
        // Set before start so the adapter sees it from the first bind.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("param_valid_brightness", 1).commit();
        // The EXIF tag ORIENTATION_ROTATE_90 asks for a quarter turn, and the newest time puts
        // Turned first.
        image(album("Turned"), "t.jpg", 400, 300, Color.RED, ExifInterface.ORIENTATION_ROTATE_90, 4000000L);
        for (int i = 0; i < 4; i++)
            image(album("Screenshots"), i + ".jpg", 40, 30, Color.WHITE, ExifInterface.ORIENTATION_NORMAL, 3000000L + i);
        File clip = video(album("Clips"), "c.mp4", 2000000L);

        MainActivity activity = start();

        // "Screenshots" shows as its first nine letters, "Screensho".
        assertEquals(Arrays.asList("[ad]", "Turned (1) ", "Screensho (4) ", "Clips (1) "), labels(activity));
        // Turned by rotateImage: 400x300 scaled to width 512, then a quarter turn.
        Bitmap turned = ((BitmapDrawable) thumbnail(activity, "Turned").getDrawable()).getBitmap();
        assertEquals(384, turned.getWidth());
        // 400x300 scaled to width 512 is 512x384, and a quarter turn makes it 384x512.
        assertEquals(512, turned.getHeight());
        // White through the 0.1 brightness filter.
        assertTrue(Color.red(centre(thumbnail(activity, "Screensho"))) < 40);
        // The video's frame, made 80x80 and kept for the next bind.
        RecyclerView grid = activity.findViewById(R.id.rvAlbum);
        AlbumListAdapterNew adapter = (AlbumListAdapterNew) grid.getAdapter();
        // The frame appears later, so the test waits for the cache entry keyed by the clip's path.
        settle(() -> adapter.bitmapArray.get(clip.getPath()) != null, 5000);
        Bitmap frame = adapter.bitmapArray.get(clip.getPath());
        assertEquals(80, frame.getWidth());
        assertEquals(80, frame.getHeight());
        // The row shows the cached bitmap itself.
        assertEquals(frame, ((BitmapDrawable) thumbnail(activity, "Clips").getDrawable()).getBitmap());
    }
}
