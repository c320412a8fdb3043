package com.garlevio.android.voicestorm.submit.category;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.List;

/**
 * The tag choice of the submit screens. Changes go straight to PostTagCache; cancel puts back the
 * choice as it was when initialize ran.
 */
public class TagSelection extends ViewModel {
    private List<DsApiPostTag> initialTags;

    public void initialize() {
        initialTags = PostTagCache.getInstance().getSelectedTags();
    }

    public void cancel() {
        if (initialTags != null) {
            PostTagCache.getInstance().setTags(initialTags);
        }
    }

    public boolean isSelected(DsApiPostTag tag) {
        return PostTagCache.getInstance().isSelected(tag);
    }

    public void setSelected(DsApiPostTag tag, boolean selected) {
        PostTagCache.getInstance().setSelected(tag, selected);
    }
}
