package com.garlevio.android.voicestorm.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Helpers for cropping an image shown in a crop view.
 */
public class CropUtils {

    /**
     * Where the bitmap lies within the view when it is fitted inside the view, centered and with
     * its aspect ratio kept.
     */
    public static Rect getBitmapRect(Bitmap bitmap, ImageView view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
