/*
 * A Glide transformation that redraws the source bitmap through a colour matrix into a new
 * ARGB_8888 bitmap of the source's own size.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the red, green and blue of every pixel by level and keeps alpha: 0.1f darkens to a tenth.
 */
public class BrightnessFilterTransformation extends BitmapTransformation {
    float level;

    public BrightnessFilterTransformation(Context context, float level) {
        super(context);
        this.level = level;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight do not change it.
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Each colour channel is multiplied by level while alpha stays at 1: at 0.1, white 255
        // becomes about 25.
        matrix.setScale(level, level, level, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys its cached results by this id, so each level gets its own cache entry.
        return "BrightnessFilterTransformation(level=" + level + ")";
    }
}
