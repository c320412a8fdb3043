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
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The categories a member can file a post under (GET categories), and the ids chosen for the post
 * being submitted. The categories load on first use; a failed load is reported to the error
 * observers and tried again on the next use.
 */
public class CategoryCache {
    private static CategoryCache instance;

    private final MutableLiveData<DsApiCategories> categories = new MutableLiveData<>();
    private final MutableLiveData<DsApiResponse<?>> errors = new MutableLiveData<>();
    private final MutableLiveData<Set<Long>> selection = new MutableLiveData<>(Collections.<Long>emptySet());
    private boolean loading;

    public static synchronized CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        instance.load();
        return instance;
    }

    /**
     * Forgets the categories and the selection, for example when the user signs out.
     */
    public static synchronized void clear() {
        if (instance != null) {
            instance.release();
        }
    }

    private synchronized void load() {
        if (loading || categories.getValue() != null) {
            return;
        }
        loading = true;
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategories>() {
            @Override
            protected DsApiResponse<DsApiCategories> performRequest() {
                return DsApiEndpoints.getCategories();
            }

            @Override
            protected void onSuccess() {
                categories.setValue(getResult());
            }

            @Override
            protected void onFailure() {
                errors.setValue(getResponse());
            }

            @Override
            protected void onComplete(boolean success) {
                synchronized (CategoryCache.this) {
                    loading = false;
                }
            }
        });
    }

    /**
     * The categories a member may choose, parents before their children; null until loaded.
     */
    public List<DsApiCategory> getCategories() {
        DsApiCategories loaded = categories.getValue();
        if (loaded == null || loaded.categories == null) {
            return null;
        }
        List<DsApiCategory> selectable = new ArrayList<>();
        addSelectable(loaded.categories, selectable);
        return selectable;
    }

    private static void addSelectable(List<DsApiCategory> categories, List<DsApiCategory> result) {
        for (DsApiCategory category : categories) {
            if (category.isUserSelectable) {
                result.add(category);
            }
            if (category.childCategories != null) {
                addSelectable(category.childCategories, result);
            }
        }
    }

    public boolean hasCategories() {
        List<DsApiCategory> selectable = getCategories();
        return selectable != null && !selectable.isEmpty();
    }

    /**
     * True when the community lets members categorize posts and there is a category to choose.
     */
    public boolean isEnabled() {
        return SubmitPostUtils.getCategoryMode() != DsApiEnums.AllowOrRequireEnum.Disabled && hasCategories();
    }

    public Set<Long> getSelectedIds() {
        return selection.getValue();
    }

    public boolean isCategoryChecked(DsApiCategory category) {
        return selection.getValue().contains(category.id);
    }

    public List<DsApiCategory> getSelectedCategories() {
        List<DsApiCategory> selected = new ArrayList<>();
        List<DsApiCategory> selectable = getCategories();
        if (selectable != null) {
            for (DsApiCategory category : selectable) {
                if (selection.getValue().contains(category.id)) {
                    selected.add(category);
                }
            }
        }
        return selected;
    }

    public void setChecked(long categoryId, boolean checked) {
        Set<Long> ids = new LinkedHashSet<>(selection.getValue());
        boolean changed = checked ? ids.add(categoryId) : ids.remove(categoryId);
        if (changed) {
            setSelection(ids);
        }
    }

    /**
     * Clears the selection and keeps the categories.
     */
    public void reset() {
        setSelection(Collections.<Long>emptySet());
    }

    /**
     * Forgets the categories and the selection; the next use loads the categories again.
     */
    public void release() {
        setSelection(Collections.<Long>emptySet());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            categories.setValue(null);
        } else {
            categories.postValue(null);
        }
    }

    private void setSelection(Set<Long> ids) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selection.setValue(ids);
        } else {
            selection.postValue(ids);
        }
    }

    /**
     * Called with the categories whenever they load or are forgotten.
     */
    public void observeCategories(Lifecycle lifecycle, Observer<? super DsApiCategories> observer) {
        categories.observe(() -> lifecycle, observer);
    }

    /**
     * Called with the failed response when loading fails.
     */
    public void observeErrors(Lifecycle lifecycle, Observer<? super DsApiResponse<?>> observer) {
        errors.observe(() -> lifecycle, observer);
    }

    public void observeSelection(Lifecycle lifecycle, Observer<? super Set<Long>> observer) {
        selection.observe(() -> lifecycle, observer);
    }
}
