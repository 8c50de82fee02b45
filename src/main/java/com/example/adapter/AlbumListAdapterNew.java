/*
 * Shows a grid of albums in a RecyclerView, mixing native-ad rows with album rows according to
 * each AlbumData's own type value. Album rows load a cover image: album type "0" goes through
 * Glide, with optional rotation and a brightness filter, and any other type gets a video thumbnail
 * made by a background task and cached by path. A tap opens the album's photo list, and a long
 * press offers Hide, Delete Album or Cancel. Delete runs DeleteImageTask, which removes the
 * bucket's image and video rows from MediaStore, prunes the JSON lists kept through PrefUtils and
 * drops the album from data. Hide runs HidePhotoTask, which moves each file into hideImage,
 * appends HidePhoto records to a JSON list in preferences and then calls the fragment's init. Both
 * tasks share the loading dialog field, the Gson instance and the same media-scan broadcast.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.flickerad.GridAdViewHolder2;
import com.example.fragment.AlbumFragment;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.Communicator;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.phone.photography.gallery.igallery.AlbumPhotoListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The view type of each row is the entry's own getType value, so every entry in data must carry
 * TYPE_AD or TYPE_ITEM for onCreateViewHolder to build a holder for it.
 */
public class AlbumListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values that getItemViewType passes straight through from AlbumData.getType, so these must
     * match what the data source writes into each entry.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Also serves as the Communicator and as the host for startActivityForResult. The constructor
     * casts it, so an activity that does not implement Communicator fails there with a
     * ClassCastException.
     */
    Activity ctx;
    /**
     * Progress dialog shared by both tasks: each task's onPreExecute creates it and its
     * onPostExecute dismisses it, and HidePhotoTask rewrites its message with progress in between.
     */
    ProgressDialog loading;
    /**
     * This is the caller's list itself, not a copy, so DeleteImageTask's removals also change the
     * list the caller holds.
     */
    ArrayList<AlbumData> data;
    /**
     * Stored as a plain Fragment but cast back to AlbumFragment in HidePhotoTask.onPostExecute.
     * The constructor only accepts an AlbumFragment, so that cast holds.
     */
    Fragment fragment;
    Communicator communicator;
    /**
     * The click handler opens an album only while this is false. The long-press handler sets it to
     * true and back to false around showing the menu, so it stays false unless outside code sets
     * it.
     */
    public boolean isSelectionmode = false;
    /**
     * Thumbnail cache keyed by file path for albums that are not type "0". It is synchronized
     * because GetthumbnailTask writes to it on a background thread while binding reads it on the
     * main thread. Because it is a WeakHashMap, an entry can vanish once nothing else holds its
     * key string, and the next bind then starts a new task.
     */
    Map<String, Bitmap> bitmapArray = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());

    Gson gson = new Gson();
    /**
     * Describes List<PhotosData>, the element type of both the image list and the video list that
     * PrefUtils stores as JSON.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * Built from the external storage root, with dot-prefixed folder names. It ends in a slash, so
     * a bare file name appended to it forms the hidden file's path.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";

    public AlbumListAdapterNew(Activity context, ArrayList<AlbumData> data, AlbumFragment fragment) {
        this.ctx = context;
        this.data = data;
        this.fragment = fragment;
        // The cast runs on construction, so a context that is not a Communicator fails here and
        // not later in communicator.event.
        communicator = (Communicator) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_AD:
                View v1 = inflater.inflate(com.flickeradlib.R.layout.flicker_grid_adview, parent, false);
                viewHolder = new GridAdViewHolder2(v1, ctx);
                break;
            case TYPE_ITEM:
                View v2 = inflater.inflate(com.phone.photography.gallery.igallery.R.layout.list_item_album, parent, false);
                viewHolder = new ViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case TYPE_AD:
                GridAdViewHolder2 gridAdViewHolder2 = (GridAdViewHolder2) holder;
                // Static call that fills the given ad holder.
                GridAdViewHolder2.LoadNativeAds(ctx, gridAdViewHolder2);
                break;
            case TYPE_ITEM:

                final ViewHolder Holder = (ViewHolder) holder;
                // With a null or empty path no image load starts at all, but the name and the
                // listeners are still set further down.
                String path = data.get(position).getAlbumpath();
                // Tells a thumbnail task whether the view still shows its album.
                Holder.ivAlbum.setTag(com.phone.photography.gallery.igallery.R.id.ivAlbum, path);
                if (path != null) {

                    if (!path.equals("")) {
                        // Type "0" albums load their cover as an image through Glide. Any other
                        // type goes to GetthumbnailTask, which builds the thumbnail with
                        // createVideoThumbnail.
                        if (data.get(position).getAlbumtype().equals("0")) {


                            // Picks one of four loads from two inputs: whether rotate is zero, and
                            // whether the brightness flag is 0 or 1. Example: rotate 0 with flag 1
                            // uses the brightness transform, rotate 90 with flag 1 falls to the
                            // last branch, which rotates but applies no brightness filter, and a
                            // flag outside 0 and 1 with rotate 0 also reaches the last branch,
                            // where rotateImage then turns the image by 0 degrees.
                            if (data.get(position).getRotate() == 0 && Utils.getBrightness(ctx, "param_valid_brightness") == 0) {
                                Glide.with(ctx).load("file://" + path).into(Holder.ivAlbum);
                            } else if (data.get(position).getRotate() != 0 && Utils.getBrightness(ctx, "param_valid_brightness") == 0) {
                                // The bitmap Glide decoded is thrown away, and rotateImage decodes
                                // the file again from disk. That decode, scale and rotate runs
                                // inside setResource, on the thread Glide delivers the result to.
                                Glide.with(ctx).load("file://" + path).asBitmap().into(new BitmapImageViewTarget(Holder.ivAlbum) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), Holder.ivAlbum));
                                    }
                                });
                            } else if (data.get(position).getRotate() == 0 && Utils.getBrightness(ctx, "param_valid_brightness") == 1) {
                                // Brightness is adjusted by a fixed 0.1 through the project's
                                // transformation, and no rotation is applied on this path.
                                Glide.with(ctx).load("file://" + path).bitmapTransform(new BrightnessFilterTransformation(ctx, 0.1f)).into(Holder.ivAlbum);
                            } else {
                                Glide.with(ctx).load("file://" + path).asBitmap().into(new BitmapImageViewTarget(Holder.ivAlbum) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), Holder.ivAlbum));
                                    }
                                });
                            }


                        } else {
                            try {
                                // A Glide load that the recycled view still waits for would cover
                                // this album's thumbnail.
                                Glide.clear(Holder.ivAlbum);

                                // A hit shows the cached bitmap at once, including a null bitmap
                                // while a task for this path is still running or after a task
                                // produced nothing.
                                if (bitmapArray.containsKey(path)) {
                                    Holder.ivAlbum.setImageBitmap(bitmapArray.get(path));
                                } else {
                                    // A null entry marks this path as in progress, so rebinding
                                    // the row does not start a second task. Until the task stores
                                    // the bitmap, containsKey is true and the view is given null.
                                    // It goes in before the task starts, so it never overwrites
                                    // the task's bitmap.
                                    bitmapArray.put(path, null);
                                    // The task keeps the view and compares its path key with the
                                    // view's tag before drawing, so a view rebound to another
                                    // album is left alone.
                                    new GetthumbnailTask(Holder.ivAlbum).execute(path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }

                // Names longer than 8 characters are cut to their first 9, so the effective cap is
                // 9 characters. For example, "Holidays2020" (12 characters) shows as "Holidays2",
                // and "Birthdays" (9) stays whole. If the name is null, the call throws inside the
                // try and name stays null.
                String name = null;
                try {
                    if (data.get(position).getAlbumname().length() > 8)
                        name = data.get(position).getAlbumname().substring(0, 9);
                    else
                        name = data.get(position).getAlbumname();
                } catch (Exception e) {
                }

                // Produces text such as "Holidays2 (12) ". A null name prints as "null" through
                // Java string concatenation.
                Holder.tvAlbum.setText(name + " (" + data.get(position).getAlbumphotocount() + ") ");
                Holder.lout_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isSelectionmode) {
                            // Albums with a count of zero ignore the tap. Otherwise the album's
                            // photo list, name, id and count go to AlbumPhotoListActivity under
                            // the keys shown, including "photoount" as spelled, and the result
                            // comes back to the activity with request code 49.
                            if (data.get(position).getAlbumphotocount() > 0) {
                                Intent intent = new Intent(ctx, AlbumPhotoListActivity.class);

                                intent.putExtra("data", data.get(position).getPhotosDatas());
                                intent.putExtra("albumname", "" + data.get(position).getAlbumname());
                                intent.putExtra("albumid", "" + data.get(position).getAlbumid());
                                intent.putExtra("photoount", data.get(position).getAlbumphotocount());
                                ctx.startActivityForResult(intent, 49);
                            }
                        }
                    }
                });


                // Returning true consumes the long press, so the click listener does not also open
                // the album.
                Holder.lout_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        isSelectionmode = true;
                        if (isSelectionmode) {
                            ShowAlertOption(position);
                            isSelectionmode = false;
                        }
                        return true;
                    }
                });

                break;
        }
    }

    /**
     * Holds the album row's views. The AdView check leaves the fields null for an item view that
     * is itself an AdView. These holders are only built from the album layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAlbum;
        TextView tvAlbum, tvAlbumCount;
        RelativeLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            if (!(itemView instanceof AdView)) {
                ivAlbum = v.findViewById(com.phone.photography.gallery.igallery.R.id.ivAlbum);
                tvAlbum = v.findViewById(com.phone.photography.gallery.igallery.R.id.tvAlbum);
                tvAlbumCount = v.findViewById(com.phone.photography.gallery.igallery.R.id.tvAlbumCount);
                lout_main = v.findViewById(com.phone.photography.gallery.igallery.R.id.lout_main);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad rows and album rows alike, since both live in data.
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the entry's stored type unchanged, so an ad slot is just a data entry whose type is
        // TYPE_AD.
        return
                data.get(position).getType();
    }

    /**
     * True only for the first row.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Builds a micro-kind video thumbnail, then center-crops it to 80x80. OPTIONS_RECYCLE_INPUT
     * frees the larger source bitmap. Any exception is caught and printed, and whatever thumb held
     * at that point is returned, which can be null.
     */
    public Bitmap generateThum(String filePath) {
        Bitmap thumb = null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);


            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Builds one video thumbnail off the main thread, stores it in bitmapArray and shows it if the
     * view still carries the same path tag.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept in a field so onPostExecute can compare it with the view's tag.
            key = params[0];
            Bitmap btm = generateThum(params[0]);
            // Stores the result even when it is null. The path then stays marked as present, so
            // later binds show null and never start another task while that entry lives.
            bitmapArray.put(key, btm);

            return btm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task draws nothing, although its result was already put into the cache
            // in doInBackground.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageView != null) {
                // A view recycled for another album keeps that album's thumbnail.
                if (bitmap != null && key.equals(imageView.getTag(com.phone.photography.gallery.igallery.R.id.ivAlbum))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Decodes the full file, scales it to 512 pixels wide with the height kept in proportion, and
     * rotates it by rotate degrees. For a 4000x3000 photo the height is 3000*512/4000 = 384.
     * Integer division truncates, so a 1000x333 photo gets 333*512/1000 = 170, not 170.5.
     */
    public Bitmap rotateImage(String imagePath, int rotate, ImageView imageView) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        int height = myBitmap.getHeight() * 512
                / myBitmap.getWidth();
        Bitmap scale = Bitmap.createScaledBitmap(myBitmap, 512, height, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(scale, 0, 0,
                scale.getWidth(), scale.getHeight(), matrix,
                true);
    }


    /**
     * The handler matches on the item's index: 0 Hide, 1 Delete Album, 2 Cancel. Reordering or
     * adding entries in mOptions needs the index checks changed to match.
     */
    public void ShowAlertOption(final int position) {
        List<String> mOptions = new ArrayList<>();

        mOptions.add("Hide");
        mOptions.add("Delete Album");
        mOptions.add("Cancel");

        final CharSequence[] Options = mOptions.toArray(new String[mOptions.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

        dialogBuilder.setItems(Options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                if (item == 2)
                    dialog.cancel();
                else if (item == 1) {
                    deletePhotoFromMenu(position);
                } else if (item == 0) {
                    // Makes sure the target folder exists before HidePhotoTask renames or copies
                    // files into it.
                    createImageDir();

                    // The album id is read at tap time from the captured position.
                    new HidePhotoTask(data.get(position).getAlbumid()).execute();

                }
            }
        });

        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();


    }

    /**
     * Creates hideImage, with any missing parent folders, when it is not already a directory.
     * Otherwise it only prints a line.
     */
    public void createImageDir() {
        File dir = new File(hideImage);

        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {

            try {
                dir.mkdirs();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes an album by bucket id. It expects params in the order deletePhotoFromMenu builds
     * them: [0] the album id as a String and [1] the position as an Integer. The casts in
     * doInBackground depend on that order.
     */
    public class DeleteImageTask extends AsyncTask<Object, Void, String> {

        String bucketId;
        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // A failure while showing the dialog is swallowed, and loading keeps whatever it
                // held before.
                loading = new ProgressDialog(ctx);
                loading.setMessage("Delete Album... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(Object... urls) {


            bucketId = (String) urls[0];
            position = (int) urls[1];

            try {
                // Matches rows whose bucket id equals the album id, with the id placed inside
                // quotes in the selection text.
                String searchParams = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";

                final String[] projection = new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                // Rows come newest first by DATE_TAKEN, and of the projected columns only DATA is
                // read below.
                Cursor mPhotoCursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, searchParams, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (mPhotoCursor.getCount() > 0) {
                    ArrayList<PhotosData> photosDatas;
                    // An empty stored string means no list has been saved yet, so an empty list is
                    // used.
                    if (!PrefUtils.getImageList(ctx).equals(""))
                        photosDatas = gson.fromJson(PrefUtils.getImageList(ctx), type);
                    else photosDatas = new ArrayList<>();

                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {
                        mPhotoCursor.moveToPosition(i);
                        final String photosPath = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        File fileinDirectory = new File(photosPath);
                        try {
                            // Removes the MediaStore row whose _data equals this file's path.
                            ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(photosPath);
                            // contains and indexOf go through PhotosData's equals. A probe with
                            // only the path set finds the stored entry only if that equality
                            // compares paths.
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    int pos = photosDatas.indexOf(photosData);
                                    photosDatas.remove(pos);

                                }


                                // Saved after each match, so the entries for files handled before
                                // a failure stay removed in the stored list.
                                PrefUtils.setImageList(ctx, gson.toJson(photosDatas));


                            }

                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //  remove video

            try {
                // Same steps as the image pass, but against the Video table and the video list.
                String searchParams = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";

                final String[] projection = new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor mPhotoCursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, searchParams, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
                if (mPhotoCursor.getCount() > 0) {
                    ArrayList<PhotosData> photosDatas;
                    if (!PrefUtils.getVideoList(ctx).equals(""))
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    else photosDatas = new ArrayList<>();

                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {
                        mPhotoCursor.moveToPosition(i);
                        final String photosPath = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                        File fileinDirectory = new File(photosPath);
                        try {
                            ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(photosPath);
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    int pos = photosDatas.indexOf(photosData);

                                    photosDatas.remove(pos);

                                }


                                PrefUtils.setVideoList(ctx, gson.toJson(photosDatas));


                            }

                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // On KitKat and newer, a scan-file broadcast is sent for the storage root. Older
            // versions get ACTION_MEDIA_MOUNTED instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                ctx.sendBroadcast(mediaScanIntent);
            } else {
                ctx.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }

            // The result is unused. onPostExecute does its work regardless.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // If creating the dialog failed, loading can be null or an older dialog. The try
                // swallows the resulting exception.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }

            // Sends the same rescan broadcast again, this time from the main thread.
            refreshGallery();

            // The position captured when the row was bound can be stale by now (an earlier
            // deletion removed a row), so the album is found by its id.
            for (int i = data.size() - 1; i >= 0; i--)
                if (bucketId.equals(data.get(i).getAlbumid())) data.remove(i);
            notifyDataSetChanged();
            // Tells the hosting activity that the album set changed, after data and the adapter
            // are already updated.
            communicator.event();
            Toast.makeText(ctx, "Album deleted", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Asks for confirmation first. The album id and position are read when Yes is tapped, not when
     * the dialog is built.
     */
    public void deletePhotoFromMenu(final int position) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
        builder1.setMessage("Do you want to Delete it?");
        builder1.setCancelable(true);

        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Order must match the casts in DeleteImageTask.doInBackground: the id first, then
                // the boxed position.
                Object[] objects = new Object[2];
                objects[0] = data.get(position).getAlbumid();
                objects[1] = position;


                new DeleteImageTask().execute(objects);
                dialog.dismiss();
            }
        });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Requests a rescan of the external storage root so other gallery views pick up the removed
     * rows.
     */
    public void refreshGallery() {
        // Same version split as in the tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        } else {
            ctx.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }

    }

    /**
     * Hides a bucket in two passes, images then videos. Each file moves into hideImage, its
     * MediaStore row is deleted, a HidePhoto record is appended to the stored hidden list and its
     * entry is taken out of the stored image or video list.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {


        String bucketId;

        public HidePhotoTask(String bucketId) {
            this.bucketId = bucketId;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading = new ProgressDialog(ctx);
                loading.setMessage("Hide Album... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Counts files handled through renameTo, and feeds the "moved/total" progress text.
            int filesmoved = 0;
            // Element type of the hidden list, which holds HidePhoto records rather than
            // PhotosData.
            Type type1 =
                    new TypeToken<List<HidePhoto>>() {
                    }.getType();

            ArrayList<HidePhoto> hidePhotos;
            // Loaded once and shared by both passes. It is re-saved after every addition, so the
            // stored JSON always holds every record made so far.
            if (!PrefUtils.getHiddenPhoto(ctx).equals(""))
                hidePhotos = gson.fromJson(PrefUtils.getHiddenPhoto(ctx), type1);
            else hidePhotos = new ArrayList<>();

            //  Remove image


            try {
                String searchParams = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";

                final String[] projection = new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                Cursor mPhotoCursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, searchParams, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

                // Total for the image pass only. With 3 images that all rename, the progress reads
                // "1/3", "2/3", "3/3".
                int totalFilesToMove = mPhotoCursor.getCount();

                if (mPhotoCursor.getCount() > 0) {
                    ArrayList<PhotosData> photosDatas;
                    if (!PrefUtils.getImageList(ctx).equals(""))
                        photosDatas = gson.fromJson(PrefUtils.getImageList(ctx), type);
                    else photosDatas = new ArrayList<>();

                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {
                        mPhotoCursor.moveToPosition(i);

                        final String photosPath = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));


                        File fileinDirectory = new File(photosPath);
                        // Hidden files go flat into hideImage under their bare file name, so the
                        // source folder is not kept in the new path. A name that another album's
                        // file already took gets a number in front, so neither file is overwritten.
                        File newFile = new File(hideImage + fileinDirectory.getName());
                        for (int n = 1; newFile.exists(); n++)
                            newFile = new File(hideImage + n + "_" + fileinDirectory.getName());
                        Log.e("new path", newFile.getPath());

                        // renameTo can fail, for example across file systems. The else branch then
                        // copies the file and deletes the source.
                        if (fileinDirectory.renameTo(newFile)) {

                            try {
                                // Deletes the row by the old path, because the file is no longer
                                // at that location.
                                ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});
                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(photosPath);
                                if (photosDatas.contains(photosData)) {
                                    if (photosDatas.indexOf(photosData) != -1) {
                                        int pos = photosDatas.indexOf(photosData);
                                        HidePhoto hidePhoto = new HidePhoto();
                                        // The record keeps the original path and the hidden
                                        // file's name. The hidden file's path is hideImage plus
                                        // this name.
                                        hidePhoto.setImagepath(fileinDirectory.getPath());
                                        // Stores the final name, which may carry a number prefix
                                        // from the loop above.
                                        hidePhoto.setImagenamae(newFile.getName());
                                        hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                                        // The type field of the record is filled from the source
                                        // entry's getAlbumtype.
                                        hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                                        hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                                        hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                                        hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                                        hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                                        hidePhoto.setResolution(photosDatas.get(pos).getResolution());


                                        hidePhotos.add(hidePhoto);
                                        PrefUtils.setHiddenPhoto(ctx, gson.toJson(hidePhotos));

                                        // Removed after the hidden list is saved, so the record
                                        // exists in storage before the entry leaves the image
                                        // list.
                                        photosDatas.remove(pos);

                                    }
                                    // Saved whenever the probe matched, after the entry was
                                    // removed.
                                    PrefUtils.setImageList(ctx, gson.toJson(photosDatas));
                                }

                            } catch (Exception r) {
                                r.printStackTrace();
                            }
                            filesmoved++;
                            // The count goes up only in the rename branch. Like the total, it
                            // starts again for the videos.
                            publishProgress(filesmoved + "/" + totalFilesToMove);

                        } else {

                            try {
                                // If the copy fails, the file, its row and the lists stay as they
                                // are, and the loop goes on with the next file.
                                copyFile(fileinDirectory, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            // Reached only after a successful copy. This branch does the same
                            // bookkeeping as the rename branch but publishes no progress.
                            ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(photosPath);
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    int pos = photosDatas.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(fileinDirectory.getPath());
                                    hidePhoto.setImagenamae(newFile.getName());
                                    hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                                    hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                                    hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                                    hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                                    hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                                    hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                                    hidePhoto.setResolution(photosDatas.get(pos).getResolution());


                                    hidePhotos.add(hidePhoto);
                                    PrefUtils.setHiddenPhoto(ctx, gson.toJson(hidePhotos));

                                    photosDatas.remove(pos);

                                }
                                PrefUtils.setImageList(ctx, gson.toJson(photosDatas));
                            }

                            // The source is deleted last, after the copy and the list updates.
                            fileinDirectory.delete();
                        }
                    }


                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //  remove video
            filesmoved = 0;

            try {
                String searchParams = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";

                final String[] projection = new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor mPhotoCursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, searchParams, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

                int totalFilesToMove = mPhotoCursor.getCount();
                if (mPhotoCursor.getCount() > 0) {
                    ArrayList<PhotosData> photosDatas;
                    if (!PrefUtils.getVideoList(ctx).equals(""))
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    else photosDatas = new ArrayList<>();

                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {
                        mPhotoCursor.moveToPosition(i);

                        final String photosPath = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));


                        File fileinDirectory = new File(photosPath);
                        // Same naming rule as for images. If clip.mp4 is taken it becomes
                        // 1_clip.mp4, and if that is taken too, 2_clip.mp4.
                        File newFile = new File(hideImage + fileinDirectory.getName());
                        for (int n = 1; newFile.exists(); n++)
                            newFile = new File(hideImage + n + "_" + fileinDirectory.getName());
                        Log.e("new path", newFile.getPath());

                        // Mirrors the image branch, but works on the Video table and the stored
                        // video list.
                        if (fileinDirectory.renameTo(newFile)) {

                            try {
                                ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});

                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(photosPath);
                                if (photosDatas.contains(photosData)) {
                                    if (photosDatas.indexOf(photosData) != -1) {
                                        int pos = photosDatas.indexOf(photosData);
                                        HidePhoto hidePhoto = new HidePhoto();
                                        hidePhoto.setImagepath(fileinDirectory.getPath());
                                        hidePhoto.setImagenamae(newFile.getName());
                                        hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                                        hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                                        hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                                        hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                                        hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                                        hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                                        hidePhoto.setResolution(photosDatas.get(pos).getResolution());


                                        hidePhotos.add(hidePhoto);
                                        PrefUtils.setHiddenPhoto(ctx, gson.toJson(hidePhotos));

                                        photosDatas.remove(pos);

                                    }


                                    // Saved whenever the probe matched, whether or not indexOf
                                    // found a position.
                                    PrefUtils.setVideoList(ctx, gson.toJson(photosDatas));


                                }

                            } catch (Exception r) {
                                r.printStackTrace();
                            }

                            filesmoved++;
                            publishProgress(filesmoved + "/" + totalFilesToMove);

                        } else {

                            try {
                                // On failure the video stays in place, with its row and list
                                // entries unchanged.
                                copyFile(fileinDirectory, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                            ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileinDirectory.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(photosPath);
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    int pos = photosDatas.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(fileinDirectory.getPath());
                                    hidePhoto.setImagenamae(newFile.getName());
                                    hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                                    hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                                    hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                                    hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                                    hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                                    hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                                    hidePhoto.setResolution(photosDatas.get(pos).getResolution());


                                    hidePhotos.add(hidePhoto);
                                    PrefUtils.setHiddenPhoto(ctx, gson.toJson(hidePhotos));

                                    photosDatas.remove(pos);

                                }


                                PrefUtils.setVideoList(ctx, gson.toJson(photosDatas));


                            }

                            // The original video is removed only after the copy succeeded and the
                            // lists were updated.
                            fileinDirectory.delete();
                        }
                    }

                }
                mPhotoCursor.close();


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Same rescan broadcast as DeleteImageTask, sent once after both passes finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                ctx.sendBroadcast(mediaScanIntent);
            } else {
                ctx.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows text such as "2/5  Hide Album... " in the shared dialog.
            loading.setMessage(values[0] + "  Hide Album... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // Unlike DeleteImageTask, this leaves data unchanged and calls the fragment's init
            // instead.
            AlbumFragment albumFragment = (AlbumFragment) fragment;
            albumFragment.init();

            // Notifies the activity after the fragment's init has run.
            communicator.event();

        }


    }

    /**
     * Returns false without copying when both paths resolve to the same absolute path. Otherwise
     * it copies in 1024-byte chunks, overwriting any existing dst, and try-with-resources closes
     * both streams even when an IOException is thrown. An empty source gives an empty destination
     * file.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;
                // read returns -1 at end of file, so the loop stops there. It never returns 0
                // here, because the buffer is non-empty.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            return true;
        }

        return false;
    }
}
