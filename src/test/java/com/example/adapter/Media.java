/*
 * Writes image and video files into album folders for the tests' media store to find. It also
 * locates grid rows by label and samples their pixels once the activity is shown.
 */
package com.example.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.phone.photography.gallery.igallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files as a camera leaves them, for the stand-in phone to scan. */
class Media {
    /**
     * Writes a width by height image in one colour as a JPEG at quality 100; time becomes the
     * file's modification time in milliseconds.
     */
    static File image(File dir, String name, int width, int height, int color, int orientation, long time) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // EXIF is rewritten only when the orientation is not normal, so a normal file carries no
        // tag.
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
            exif.saveAttributes();
        }
        file.setLastModified(time);
        return file;
    }

    static File video(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        // The clip is an empty file; only its name, folder and time matter to the tests.
        new FileOutputStream(file).close();
        file.setLastModified(time);
        return file;
    }

    /** The grid row whose label starts with name. */
    static View row(Activity activity, String name) {
        RecyclerView grid = activity.findViewById(R.id.rvAlbum);
        // Only rows currently laid out are searched, so an album scrolled off screen is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tvAlbum);
            if (label != null && label.getText().toString().startsWith(name))
                return grid.getChildAt(i);
        }
        // No matching row fails the test.
        throw new AssertionError("no row " + name);
    }

    /** The colour that a view shows at its centre. */
    static int centre(View view) {
        // The view must already be laid out, because a zero-size bitmap cannot be created; a
        // 200x100 view is read at pixel (100, 50).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
