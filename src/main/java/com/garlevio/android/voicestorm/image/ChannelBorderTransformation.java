/*
 * Glide transformation keyed by a drawable resource id. It draws the avatar scaled to the output
 * size, then a white circle at the bottom right with the icon inset inside it. When the id is 0 or
 * the drawable cannot be loaded, the input bitmap is returned unchanged. The id sets equality,
 * hash and disk cache key.
 */
package com.garlevio.android.voicestorm.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Marks a channel avatar with its provider: the provider's icon in a white ring at the bottom
 * right corner. Without an icon the avatar is left as it is.
 */
public class ChannelBorderTransformation extends BitmapTransformation {
    private static final String ID = "com.garlevio.android.voicestorm.image.ChannelBorderTransformation";

    @DrawableRes
    private final int iconResId;

    public ChannelBorderTransformation(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The icon is loaded from the application context on every transform call.
        Drawable icon = iconResId != 0 ? ContextCompat.getDrawable(VoiceStormApp.getInstance(), iconResId) : null;
        if (icon == null) {
            // No pooled bitmap is taken in this case; the input itself is the result.
            return toTransform;
        }
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, outWidth, outHeight), null);

        // The badge takes the bottom right third of the avatar.
        int size = Math.min(outWidth, outHeight) / 3;
        // For a 90×120 output, size is 30, so the square runs from 60, 90 to 90, 120 and the ring
        // is centred at 75, 105 with radius 15.
        int left = outWidth - size;
        int top = outHeight - size;
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setColor(Color.WHITE);
        canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, ring);
        // The inset is a tenth of size and at least 1. Size 30 gives 3, so the icon spans 63, 93
        // to 87, 117, and below size 10 integer division would otherwise give 0.
        int inset = Math.max(1, size / 10);
        icon.setBounds(left + inset, top + inset, left + size - inset, top + size - inset);
        icon.draw(canvas);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelBorderTransformation && ((ChannelBorderTransformation) o).iconResId == iconResId;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + iconResId;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The resource id goes into the key, so avatars marked with different icons are cached
        // apart.
        messageDigest.update((ID + iconResId).getBytes(Charset.forName("UTF-8")));
    }
}
