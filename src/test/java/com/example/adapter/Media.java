package com.example.adapter;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files as a camera leaves them, for the stand-in phone to scan. */
class Media {
    static File image(File dir, String name, int width, int height, int color, int orientation, long time) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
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
        new FileOutputStream(file).close();
        file.setLastModified(time);
        return file;
    }
}
