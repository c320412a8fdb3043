package com.garlevio.android.voicestorm.translation;

import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * A post's translated text, kept as a copy of the post with the translated fields, and whether the
 * translation is shown in place of the original.
 */
public class PostOverride {
    private final DsApiPost post;
    private boolean showingTranslation;

    PostOverride(DsApiPost post) {
        this.post = post;
    }

    /**
     * The post with its text translated.
     */
    public DsApiPost getPost() {
        return post;
    }

    public boolean isShowingTranslation() {
        return showingTranslation;
    }

    public void setShowingTranslation(boolean showingTranslation) {
        this.showingTranslation = showingTranslation;
    }

    /**
     * True while the translated text replaces the original, the same as isShowingTranslation.
     */
    public boolean isEnabled() {
        return showingTranslation;
    }
}
