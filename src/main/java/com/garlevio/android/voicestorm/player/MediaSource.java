package com.garlevio.android.voicestorm.player;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A video picked for a new post: either a file of the app (for example a recording or a prepared
 * copy) or a video at a Uri it does not own.
 */
public abstract class MediaSource {

    public abstract Uri getUri();

    /**
     * A file Uri becomes a FileVideoSource; any other Uri a UrlVideoSource.
     */
    public static MediaSource fromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileVideoSource(new File(uri.getPath()));
        }
        return new UrlVideoSource(uri);
    }

    public static MediaSource fromFile(File file) {
        return new FileVideoSource(file);
    }

    /**
     * A video in a file of the app, which the app may delete once it is done with it.
     */
    public static class FileVideoSource extends MediaSource {
        private final File file;

        FileVideoSource(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        @Override
        public Uri getUri() {
            return Uri.fromFile(file);
        }
    }

    /**
     * A video at a Uri, such as one from the gallery.
     */
    public static class UrlVideoSource extends MediaSource {
        private final Uri uri;

        UrlVideoSource(Uri uri) {
            this.uri = uri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }
}
