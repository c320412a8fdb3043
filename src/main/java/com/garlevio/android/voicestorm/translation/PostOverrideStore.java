/*
 * Keeps translations in two maps keyed by post id: the raw translation, and a PostOverride holding
 * a translated version of the post. loadTranslation answers from the map when it can; otherwise it
 * queues a background ApiTask whose callbacks fill both maps together and then call back. The
 * monitor of the single instance guards both maps, and the callback is invoked outside it on every
 * path.
 */
package com.garlevio.android.voicestorm.translation;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The translations of posts (POST post/{id}/translate), by post id. A translation is loaded once
 * and then kept; the first one loaded is shown at once.
 */
public final class PostOverrideStore {
    public static final PostOverrideStore INSTANCE = new PostOverrideStore();

    private final Map<String, PostOverride> overrides = new HashMap<>();
    /**
     * Written only together with overrides and only on success, so a post id present in one map is
     * present in the other.
     */
    private final Map<String, DsApiPostTranslation> translations = new HashMap<>();

    private PostOverrideStore() {
    }

    /**
     * Null while the post has no loaded translation.
     */
    public synchronized PostOverride get(String postId) {
        return overrides.get(postId);
    }

    /**
     * Calls back, on any thread, with the translation, or with null when it could not be loaded.
     */
    public void loadTranslation(DsApiPost post, Function1<? super DsApiPostTranslation, Unit> callback) {
        DsApiPostTranslation known;
        synchronized (this) {
            // The lock is held only for the lookup, so the callback and the request both run
            // without it.
            known = translations.get(post.postId);
        }
        if (known != null) {
            callback.invoke(known);
            return;
        }
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostTranslation>() {
            @Override
            protected DsApiResponse<DsApiPostTranslation> performRequest() {
                return DsApiEndpoints.getPostTranslation(post.postId, 0);
            }

            @Override
            protected void onSuccess() {
                DsApiPostTranslation translation = getResult();
                // A success with a null result stores nothing but still calls back with null, just
                // as a failure does.
                if (translation != null) {
                    PostOverride override = new PostOverride(translate(post, translation));
                    // A freshly loaded translation starts out shown in place of the original.
                    override.setShowingTranslation(true);
                    synchronized (PostOverrideStore.this) {
                        translations.put(post.postId, translation);
                        overrides.put(post.postId, override);
                    }
                }
                callback.invoke(translation);
            }

            @Override
            protected void onFailure() {
                DsApiUtilities.logResponseErrors("PostOverrideStore", "getPostTranslation", getResponse());
                callback.invoke(null);
            }
        });
    }

    private static DsApiPost translate(DsApiPost post, DsApiPostTranslation translation) {
        // Every field other than the five set below comes from the post passed to loadTranslation,
        // as it was when the request succeeded.
        DsApiPost translated = Utilities.deepCopy(post);
        translated.title = translation.title;
        translated.description = translation.description;
        translated.content = translation.content;
        translated.linkTitle = translation.linkTitle;
        translated.suggestedShareTextList = translation.suggestedShareTextList;
        return translated;
    }
}
