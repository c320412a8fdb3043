package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The images picked for the post being submitted, shared by the submit screens: the picker, the
 * gallery, the preview and the submission read and write the same list.
 */
public class MediaCache {
    private static MediaCache instance;

    private final MutableLiveData<List<Uri>> uris = new MutableLiveData<>(Collections.<Uri>emptyList());

    public static synchronized MediaCache getInstance() {
        if (instance == null) {
            instance = new MediaCache();
        }
        return instance;
    }

    /**
     * Drops the picked images. Observers stay registered and see the empty list.
     */
    public static synchronized void clear() {
        if (instance != null) {
            instance.setUris(null);
        }
    }

    /**
     * A copy of the picked images, in the order they were picked.
     */
    public List<Uri> getUris() {
        return new ArrayList<>(uris.getValue());
    }

    public void setUris(List<Uri> newUris) {
        List<Uri> value = newUris != null ? new ArrayList<>(newUris) : Collections.<Uri>emptyList();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uris.setValue(value);
        } else {
            uris.postValue(value);
        }
    }

    /**
     * Replaces the picked images with this one.
     */
    public void setImageUri(Uri uri) {
        setUris(Collections.singletonList(uri));
    }

    /**
     * The observer is called with the images on every change while the lifecycle is started.
     */
    public void observe(Lifecycle lifecycle, Observer<? super List<Uri>> observer) {
        uris.observe(() -> lifecycle, observer);
    }
}
