package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers: drawables to bitmaps, sample sizes, thumbnail scales, and shrinking an image to
 * a byte limit.
 */
public class BitmapSizing {
    private static final String TAG = "BitmapSizing";

    /**
     * Images are decoded at most this large on the longer side before they are shrunk further.
     */
    private static final int MAX_DECODE_DIMENSION = 4096;

    /**
     * Null when the drawable has no size and no bitmap.
     */
    @Nullable
    public static Bitmap fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Nullable
    public static Bitmap fromDrawable(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return drawable == null ? null : fromDrawable(drawable);
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight. The
     * options must hold the image's size, as decoded with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * One Glide thumbnail multiplier per image, in the same order: the scale that fits the image
     * into maxWidth x maxHeight, at most 1. An image whose size cannot be read gets 1.
     */
    public static List<Float> computeThumbnailScales(List<Uri> uris, int maxWidth, int maxHeight, Context context) {
        List<Float> scales = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            BitmapFactory.Options options = readBounds(context, uri);
            float scale = 1f;
            if (options != null && options.outWidth > 0 && options.outHeight > 0) {
                scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight));
            }
            scales.add(scale);
        }
        return scales;
    }

    /**
     * Writes the image as a JPEG to a new file, turned upright by its EXIF orientation. When
     * maxBytes is above 0 the picture is scaled down until the file fits into it; 0 keeps the size.
     * Null when the image cannot be read or written.
     */
    @WorkerThread
    @Nullable
    public static Uri resize(Context context, Uri uri, int maxBytes) {
        try {
            BitmapFactory.Options options = readBounds(context, uri);
            if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = calculateInSampleSize(options, MAX_DECODE_DIMENSION / 2, MAX_DECODE_DIMENSION / 2);
            int longerSide = Math.max(options.outWidth, options.outHeight);
            while ((longerSide + options.inSampleSize - 1) / options.inSampleSize > MAX_DECODE_DIMENSION) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            bitmap = rotateUpright(context, uri, bitmap);

            byte[] jpeg = compress(bitmap);
            while (maxBytes > 0 && jpeg.length > maxBytes) {
                // The area shrinks about as much as the file has to.
                float scale = (float) Math.sqrt((double) maxBytes / jpeg.length) * 0.95f;
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                jpeg = compress(bitmap);
            }

            File file = FileUtils.createImageFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            }
            return Uri.fromFile(file);
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            Log.e(TAG, "resize failed: " + uri, e);
            return null;
        }
    }

    @Nullable
    private static BitmapFactory.Options readBounds(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            return options;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "readBounds failed: " + uri, e);
            return null;
        }
    }

    private static Bitmap rotateUpright(Context context, Uri uri, Bitmap bitmap) throws IOException {
        int degrees;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return bitmap;
            }
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
