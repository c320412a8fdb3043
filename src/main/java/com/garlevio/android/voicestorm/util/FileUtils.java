package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files the app writes (camera output, shared images) and sizes and bytes of picked files. Camera
 * files go to the app's external pictures and movies folders, shared images to the cache folder
 * "images"; the FileProvider under getFileProviderAuthority serves all three.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The cache subfolder for temporary files; AppCaches empties it.
     */
    static final String TEMP_DIR = "images";

    public static String getFileProviderAuthority() {
        return VoiceStormApp.getInstance().getPackageName() + ".fileprovider";
    }

    public static File createImageFile() throws IOException {
        return createFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg");
    }

    public static File createVideoFile() throws IOException {
        return createFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
    }

    /**
     * A new JPEG file in the cache, for images handed to other apps.
     */
    public static File createTempFile() throws IOException {
        File dir = getTempDir(VoiceStormApp.getInstance());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("SHARE_", ".jpg", dir);
    }

    static File getTempDir(Context context) {
        return new File(context.getCacheDir(), TEMP_DIR);
    }

    private static File createFile(String type, String prefix, String suffix) throws IOException {
        Context context = VoiceStormApp.getInstance();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // No external storage: the app's internal folder of the same name is used.
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile(prefix + timeStamp + "_", suffix, dir);
    }

    /**
     * Lets every app that can receive the share intent read the uri.
     */
    public static void grantReadPermission(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        List<ResolveInfo> targets = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo target : targets) {
            activity.grantUriPermission(target.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static void notifyMediaScanner(Context context, File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    /**
     * The size in bytes, or 0 when it cannot be found out.
     */
    public static long getFileSize(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getFileSize: " + uri, e);
        }
        return 0;
    }

    /**
     * Null when the uri cannot be read.
     */
    @Nullable
    public static byte[] readBytes(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : readAll(in);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "readBytes: " + uri, e);
            return null;
        }
    }

    /**
     * Null when the file cannot be read.
     */
    @Nullable
    public static byte[] readFileBytes(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            Log.w(TAG, "readFileBytes: " + path, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
