/*
 * Drives the long-press menu of an album row on a Robolectric phone with a Camera album of one
 * image and a Trip album of one image and one video. Menu item 0 hides the album into
 * AlbumListAdapterNew.hideImage, and item 1 asks for confirmation and then deletes it. Each test
 * waits for the grid to change, then checks the labels, the media store rows, the saved preference
 * lists and the files.
 */
package com.example.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.utils.PrefUtils;
import com.phone.photography.gallery.igallery.MainActivity;
import com.phone.photography.gallery.igallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.example.adapter.Media.image;
import static com.example.adapter.Media.row;
import static com.example.adapter.Media.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static phone.Phone.album;
import static phone.Phone.labels;
import static phone.Phone.settle;
import static phone.Phone.start;

@RunWith(RobolectricTestRunner.class)
public class AlbumMenuTest {
    File photo, clip;
    MainActivity main;
    AlbumListAdapterNew adapter;

    @Before
    public void phoneWithTwoAlbums() throws Exception {
        // hideImage is fixed when the class loads, so the tests share one hidden folder: empty it.
        File hidden = new File(AlbumListAdapterNew.hideImage);
        // Leftover files must go first, because delete removes only an empty directory.
        File[] left = hidden.listFiles();
        for (int i = 0; left != null && i < left.length; i++)
            left[i].delete();
        hidden.delete();
        image(album("Camera"), "a.jpg", 40, 30, Color.RED, ExifInterface.ORIENTATION_NORMAL, 1000000L);
        photo = image(album("Trip"), "t.jpg", 40, 30, Color.BLUE, ExifInterface.ORIENTATION_NORMAL, 2000000L);
        // Trip's newest item is the video at 3000000, newer than Camera's 1000000, so Trip is
        // listed first.
        clip = video(album("Trip"), "t.mp4", 3000000L);
        main = start();
        adapter = (AlbumListAdapterNew) ((RecyclerView) main.findViewById(R.id.rvAlbum)).getAdapter();
        // Each label is the name, the count in brackets and a trailing space; "[ad]" marks the ad
        // row.
        assertEquals(Arrays.asList("[ad]", "Trip (2) ", "Camera (1) "), labels(main));
    }

    /** Long-presses the Trip album, picks item of the menu and returns the dialog that follows. */
    Dialog choose(int item) {
        // The long press opens a list dialog; clicking its entry item leads to the next dialog,
        // which the latest-dialog lookup returns.
        row(main, "Trip").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return ShadowDialog.getLatestDialog();
    }

    int rows(Uri uri) {
        // try-with-resources closes the cursor once it has been counted.
        try (Cursor cursor = main.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    void assertTripGone() {
        assertEquals(Arrays.asList("[ad]", "Camera (1) "), labels(main));
        // Camera's one image remains, and the only video, Trip's, is gone.
        assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // The saved lists are rebuilt as well: Trip's paths are gone, while Camera's a.jpg stays.
        assertFalse(PrefUtils.getImageList(main).contains(photo.getPath()));
        assertTrue(PrefUtils.getImageList(main).contains("a.jpg"));
        assertFalse(PrefUtils.getVideoList(main).contains(clip.getPath()));
        // Neither file may remain in its old place.
        assertFalse(photo.exists() || clip.exists());
    }

    @Test
    public void hideMovesTheAlbumIntoTheHiddenFolder() {
        choose(0);
        // Hiding completes later, so the test waits up to 5000 ms for the Trip row to go.
        settle(() -> !labels(main).contains("Trip (2) "), 5000);

        assertTripGone();
        // The hidden copies keep their plain names directly under hideImage.
        assertTrue(new File(AlbumListAdapterNew.hideImage + "t.jpg").exists());
        assertTrue(new File(AlbumListAdapterNew.hideImage + "t.mp4").exists());
        String hidden = PrefUtils.getHiddenPhoto(main);
        // The hidden list records the original paths.
        assertTrue(hidden.contains(photo.getPath()) && hidden.contains(clip.getPath()));
        // The video part counts its own files: one of one.
        assertEquals("1/1  Hide Album... ", shadowOf(adapter.loading).getMessage().toString());
    }

    @Test
    public void hideKeepsAFileThatTheHiddenFolderAlreadyHasUnderItsName() throws Exception {
        // Another file already holds the name t.jpg in the hidden folder.
        File earlier = new File(AlbumListAdapterNew.hideImage + "t.jpg");
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), new byte[]{1, 2, 3});
        byte[] trip = Files.readAllBytes(photo.toPath());
        choose(0);
        settle(() -> !labels(main).contains("Trip (2) "), 5000);

        // The earlier file keeps its three bytes, so hiding did not overwrite it.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(earlier.toPath()));
        // The moved photo takes the name with a "1_" prefix and keeps its bytes unchanged.
        assertArrayEquals(trip, Files.readAllBytes(new File(AlbumListAdapterNew.hideImage + "1_t.jpg").toPath()));
        // The saved hidden list names the new file as a JSON string.
        assertTrue(PrefUtils.getHiddenPhoto(main).contains("\"1_t.jpg\""));
    }

    @Test
    public void hideThatCannotMoveTheFilesKeepsThem() throws Exception {
        // A plain file stands where the hidden folder goes, so neither rename nor copy can work.
        File hidden = new File(AlbumListAdapterNew.hideImage);
        hidden.getParentFile().mkdirs();
        assertTrue(hidden.createNewFile());
        choose(0);
        // With nothing moved, the test waits only for the progress dialog to close.
        settle(() -> !adapter.loading.isShowing(), 5000);

        assertTrue(photo.exists() && clip.exists());
        // Everything hiding would touch stays as before: the grid, the store and both lists.
        assertEquals(Arrays.asList("[ad]", "Trip (2) ", "Camera (1) "), labels(main));
        assertEquals(2, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertTrue(PrefUtils.getImageList(main).contains(photo.getPath()));
        assertFalse(PrefUtils.getHiddenPhoto(main).contains(photo.getPath()));
    }

    @Test
    public void twoDeletionsAtOnceRemoveBothAlbums() {
        // Both confirmations are opened before either is answered, so the two deletions overlap.
        AlertDialog trip = (AlertDialog) choose(1);
        row(main, "Camera").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AlertDialog camera = (AlertDialog) ShadowDialog.getLatestDialog();
        trip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        camera.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With every album gone, the grid shows not even the ad row.
        settle(() -> labels(main).isEmpty(), 5000);

        assertTrue(labels(main).isEmpty());
        assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheAlbumOnYes() {
        ((AlertDialog) choose(1)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After No, waiting on a condition that is never true leaves up to 300 ms for any stray
        // work before the checks.
        settle(() -> false, 300);
        assertTrue(photo.exists() && clip.exists());
        // All three rows, the ad row included, remain.
        assertEquals(3, labels(main).size());

        AlertDialog confirm = (AlertDialog) choose(1);
        assertEquals("Do you want to Delete it?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> !labels(main).contains("Trip (2) "), 5000);

        assertTripGone();
        assertEquals("Album deleted", ShadowToast.getTextOfLatestToast());
        // MainActivity.event() reloaded the grid with a new adapter.
        assertNotSame(adapter, ((RecyclerView) main.findViewById(R.id.rvAlbum)).getAdapter());
    }
}
