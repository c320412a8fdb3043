/*
 * Glide transformation that draws the loaded image scaled to the output size and then paints the
 * text over its bottom right corner. Equality, hash and disk cache key all come from the text, so
 * images with different counts are cached separately.
 */
package com.garlevio.android.voicestorm.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A short text, such as "+3", in a dark round badge at the bottom right corner of an image.
 */
public class CountBadge extends BitmapTransformation {
    private static final String ID = "com.garlevio.android.voicestorm.graphics.CountBadge";

    private final String text;

    private CountBadge(String text) {
        this.text = text;
    }

    public static CountBadge create(String text) {
        return new CountBadge(text);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, outWidth, outHeight), null);

        // The badge is a circle of 45% of the image's smaller side.
        float radius = Math.min(outWidth, outHeight) * 0.45f / 2f;
        // The circle touches the right and bottom edges. For a 200×100 output the radius is 22.5
        // and the centre is at 177.5, 77.5.
        float centerX = outWidth - radius;
        float centerY = outHeight - radius;
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(0xCC000000);
        canvas.drawCircle(centerX, centerY, radius, background);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is as tall as the radius, so it grows and shrinks with the badge.
        textPaint.setTextSize(radius);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the text's vertical middle sits on centerY.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, textPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountBadge && ((CountBadge) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + text.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The text is added to the key, so a "+3" badge and a "+4" badge never share a cached
        // bitmap.
        messageDigest.update((ID + text).getBytes(Charset.forName("UTF-8")));
    }
}
