package com.garlevio.android.voicestorm.submit.cache;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags a post can carry (GET posttags), and the tags chosen for the post being submitted. The
 * choice is kept as tag ids in text form. The tags load on first use; a failed load is reported
 * to the error observers and tried again on the next use.
 */
public class PostTagCache {
    private static PostTagCache instance;

    private final MutableLiveData<DsApiPostTags> tags = new MutableLiveData<>();
    private final MutableLiveData<DsApiResponse<?>> errors = new MutableLiveData<>();
    private final MutableLiveData<Set<String>> selection = new MutableLiveData<>(Collections.<String>emptySet());
    private boolean loading;

    public static synchronized PostTagCache getInstance() {
        if (instance == null) {
            instance = new PostTagCache();
        }
        instance.load();
        return instance;
    }

    /**
     * Forgets the tags and the choice; the next use loads the tags again.
     */
    public static synchronized void clear() {
        if (instance != null) {
            instance.setSelection(Collections.<String>emptySet());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                instance.tags.setValue(null);
            } else {
                instance.tags.postValue(null);
            }
        }
    }

    private synchronized void load() {
        if (loading || tags.getValue() != null) {
            return;
        }
        loading = true;
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostTags>() {
            @Override
            protected DsApiResponse<DsApiPostTags> performRequest() {
                return DsApiEndpoints.getPostTags();
            }

            @Override
            protected void onSuccess() {
                tags.setValue(getResult());
            }

            @Override
            protected void onFailure() {
                errors.setValue(getResponse());
            }

            @Override
            protected void onComplete(boolean success) {
                synchronized (PostTagCache.this) {
                    loading = false;
                }
            }
        });
    }

    /**
     * All tags; null until loaded.
     */
    public Collection<DsApiPostTag> getTags() {
        DsApiPostTags loaded = tags.getValue();
        return loaded != null ? loaded.tags : null;
    }

    public boolean hasTags() {
        Collection<DsApiPostTag> all = getTags();
        return all != null && !all.isEmpty();
    }

    /**
     * True when the community lets members tag posts and there is a tag to choose.
     */
    public boolean isEnabled() {
        return SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Disabled && hasTags();
    }

    public boolean isSelected(DsApiPostTag tag) {
        return selection.getValue().contains(String.valueOf(tag.id));
    }

    public void setSelected(DsApiPostTag tag, boolean selected) {
        Set<String> ids = new LinkedHashSet<>(selection.getValue());
        boolean changed = selected ? ids.add(String.valueOf(tag.id)) : ids.remove(String.valueOf(tag.id));
        if (changed) {
            setSelection(ids);
        }
    }

    /**
     * The chosen tags, in the order of the tag list.
     */
    public List<DsApiPostTag> getSelectedTags() {
        List<DsApiPostTag> selected = new ArrayList<>();
        Collection<DsApiPostTag> all = getTags();
        if (all != null) {
            for (DsApiPostTag tag : all) {
                if (isSelected(tag)) {
                    selected.add(tag);
                }
            }
        }
        return selected;
    }

    /**
     * Makes these tags the choice; null chooses none.
     */
    public void setTags(List<DsApiPostTag> chosen) {
        Set<String> ids = new LinkedHashSet<>();
        if (chosen != null) {
            for (DsApiPostTag tag : chosen) {
                ids.add(String.valueOf(tag.id));
            }
        }
        setSelection(ids);
    }

    /**
     * Clears the choice and keeps the tags.
     */
    public void reset() {
        setSelection(Collections.<String>emptySet());
    }

    /**
     * Stores the choice; the tags' observers hear it too, with the loaded tags.
     */
    private void setSelection(Set<String> ids) {
        DsApiPostTags loaded = tags.getValue();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selection.setValue(ids);
            if (loaded != null) {
                tags.setValue(loaded);
            }
        } else {
            selection.postValue(ids);
            if (loaded != null) {
                tags.postValue(loaded);
            }
        }
    }

    public void observeTags(Lifecycle lifecycle, Observer<? super DsApiPostTags> observer) {
        tags.observe(() -> lifecycle, observer);
    }

    /**
     * Called with the failed response when loading fails.
     */
    public void observeErrors(Lifecycle lifecycle, Observer<? super DsApiResponse<?>> observer) {
        errors.observe(() -> lifecycle, observer);
    }

    public void observeSelection(Lifecycle lifecycle, Observer<? super Set<String>> observer) {
        selection.observe(() -> lifecycle, observer);
    }
}
