package com.garlevio.android.voicestorm.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.dsapi.v1.DsApiSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the network and prepares picked videos for upload. One video is prepared at a time, for
 * one submission; the listeners hear its progress, failure and completion on the main thread.
 * <p>
 * The app has no video encoder, so preparing a video writes its upload copy to the given cache
 * file with the encoding unchanged: a video over the community's size limit stays over it, and the
 * caller's size check turns it away.
 */
public class ConnectionMonitor {

    public interface CompressionListener {
        void onCompressVideoProgress(int percentageComplete);

        void onCompressVideoError(String error);

        void onCompressVideoComplete(Uri videoUri, File compressedFile);
    }

    private static ConnectionMonitor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<CompressionListener> listeners = new ArrayList<>();
    private volatile boolean compressing;
    private volatile boolean cancelled;
    private volatile String submissionId;

    public static synchronized ConnectionMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectionMonitor();
        }
        return instance;
    }

    private ConnectionMonitor() {
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) VoiceStormApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The largest video the community accepts, in bytes.
     */
    public static long getMaxBytes() {
        return DsApiSettings.getInstance().getSettings().maximumVideoFileSize;
    }

    /**
     * A video larger than the community accepts.
     */
    public static boolean needsCompression(Context context, Uri videoUri, MediaMetadataHelper metadata) {
        return FileUtils.getFileSize(context, videoUri) > getMaxBytes();
    }

    /**
     * The cache file name of the prepared copy of the video; null for a Uri without a path.
     */
    public static String getCompressedFileName(Uri videoUri) {
        if (videoUri == null || videoUri.getPath() == null) {
            return null;
        }
        return "compressed_" + Integer.toHexString(videoUri.toString().hashCode()) + ".mp4";
    }

    public void addListener(CompressionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CompressionListener listener) {
        listeners.remove(listener);
    }

    public boolean isCompressing() {
        return compressing;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Stops the preparation started for this submission; the listeners still hear its completion.
     */
    public void cancel(String submissionId) {
        if (compressing && submissionId != null && submissionId.equals(this.submissionId)) {
            cancelled = true;
        }
    }

    /**
     * The caller is done with the prepared video; another one can be prepared.
     */
    public void finish() {
        compressing = false;
        submissionId = null;
    }

    /**
     * Writes the upload copy of the video to destFile in the background.
     */
    public void compress(String submissionId, Context context, Uri videoUri, MediaMetadataHelper metadata, File destFile) {
        this.submissionId = submissionId;
        compressing = true;
        cancelled = false;
        final Context appContext = context.getApplicationContext();
        final long totalBytes = FileUtils.getFileSize(appContext, videoUri);
        executor.execute(() -> {
            try (InputStream in = appContext.getContentResolver().openInputStream(videoUri);
                 OutputStream out = new FileOutputStream(destFile)) {
                if (in == null) {
                    throw new FileNotFoundException(videoUri.toString());
                }
                byte[] buffer = new byte[64 * 1024];
                long copied = 0;
                int lastPercent = -1;
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    copied += read;
                    int percent = totalBytes > 0 ? (int) Math.min(99, copied * 100 / totalBytes) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int progress = percent;
                        mainHandler.post(() -> notifyProgress(progress));
                    }
                }
                mainHandler.post(() -> notifyComplete(videoUri, destFile));
            } catch (Exception e) {
                destFile.delete();
                final String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainHandler.post(() -> notifyError(message));
            }
        });
    }

    private void notifyProgress(int percent) {
        for (CompressionListener listener : new ArrayList<>(listeners)) {
            listener.onCompressVideoProgress(percent);
        }
    }

    private void notifyError(String error) {
        for (CompressionListener listener : new ArrayList<>(listeners)) {
            listener.onCompressVideoError(error);
        }
    }

    private void notifyComplete(Uri videoUri, File compressedFile) {
        for (CompressionListener listener : new ArrayList<>(listeners)) {
            listener.onCompressVideoComplete(videoUri, compressedFile);
        }
    }
}
