/*
 * Stand-in for the phone's media store (authority "media"): images and video tables in SQLite,
 * filled by scanning external storage as the phone's media scanner does. It decodes no video:
 * each video has duration 0 and gets one plain frame in Robolectric's
 * ShadowMediaMetadataRetriever, so that ThumbnailUtils can make its thumbnail.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Keeps images and video rows in an in-memory SQLite database that onCreate builds and fills by
 * one recursive scan of external storage. Query, insert, update and delete then act directly on
 * the table named by the URI's second path segment.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER,"
            + " date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER";
    static final int FRAME_SIZE = 64;

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + COLUMNS + ", orientation INTEGER)");
        db.execSQL("CREATE TABLE video (" + COLUMNS + ", duration INTEGER)");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    /** Adds each image and video under dir, skipping folders whose name starts with ".". */
    void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                if (!name.startsWith("."))
                    scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ContentValues values = values(file, name.endsWith(".png") ? "image/png" : "image/jpeg");
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                values.put("width", bounds.outWidth);
                values.put("height", bounds.outHeight);
                values.put("orientation", orientation(file));
                db.insert("images", null, values);
            } else if (name.endsWith(".mp4")) {
                ContentValues values = values(file, "video/mp4");
                values.put("width", FRAME_SIZE);
                values.put("height", FRAME_SIZE);
                // Duration is fixed at 0 and size at FRAME_SIZE, where the phone's scanner reads
                // them from the file.
                values.put("duration", 0);
                db.insert("video", null, values);
                Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + FRAME_SIZE);
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + FRAME_SIZE);
                ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, frame);
            }
        }
    }

    static ContentValues values(File file, String mimeType) {
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("mime_type", mimeType);
        values.put("bucket_id", "" + folder.getPath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        return values;
    }

    static int orientation(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** content://media/external/images/media or content://media/external/video/media. */
    static String table(Uri uri) {
        // The volume segment is ignored, so internal and external URIs reach the same tables,
        // unlike the phone's media store.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    /** Deletes the rows and, as on a phone, the files that they name. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = db.query(table(uri), new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext())
            new File(cursor.getString(0)).delete();
        cursor.close();
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the phone's media store, which reports a MIME type for
        // its image and video URIs.
        return null;
    }
}
