/*
 * Glide transformation that fills the output with one color and then draws the loaded image scaled
 * over it, so the image's transparent parts show that color. The color is its only state and sets
 * equality, hash and disk cache key.
 */
package com.garlevio.android.voicestorm.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The placeholder avatar: the generic user icon drawn over a square of the user's color.
 */
public class AvatarTransformation extends BitmapTransformation {
    private static final String ID = "com.garlevio.android.voicestorm.image.AvatarTransformation";

    @ColorInt
    private final int color;

    public AvatarTransformation(@ColorInt int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The fill comes first, so the image is drawn over it and not hidden by it.
        canvas.drawColor(color);
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, outWidth, outHeight), null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AvatarTransformation && ((AvatarTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The color goes into the key as a decimal int, so each color gets its own cached bitmap.
        messageDigest.update((ID + color).getBytes(Charset.forName("UTF-8")));
    }
}
