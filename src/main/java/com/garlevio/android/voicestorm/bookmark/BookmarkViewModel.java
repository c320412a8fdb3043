package com.garlevio.android.voicestorm.bookmark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's saved posts: loads them and deletes one at a time. Results go to the listener on the
 * main thread.
 */
public class BookmarkViewModel extends ViewModel {

    /**
     * Receives the results of loading and deleting.
     */
    public interface BookmarkViewModelListener {
        void onBookmarksLoaded(DsApiResponse<DsApiUserBookmarks> response);

        /**
         * The bookmark at index was asked to be deleted; the response says whether it was.
         */
        void onDeleteResponse(int index, DsApiResponse<DsApiSuccess> response);
    }

    private final List<DsApiUserBookmark> bookmarks = new ArrayList<>();
    @Nullable
    private BookmarkViewModelListener listener;

    public void setListener(@Nullable BookmarkViewModelListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the user's post bookmarks.
     */
    public void loadBookmarks() {
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiUserBookmarks>() {
            @Override
            protected DsApiResponse<DsApiUserBookmarks> performRequest() {
                return DsApiUtilities.logResponseErrors("BookmarkViewModel", "getUserBookmarks",
                        DsApiEndpoints.getUserBookmarks(userId, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post)));
            }

            @Override
            protected void onComplete(boolean success) {
                if (listener != null) {
                    listener.onBookmarksLoaded(getResponse());
                }
            }
        });
    }

    /**
     * The loaded bookmarks. The same list is kept and changed by setBookmarks and removeBookmark,
     * so an adapter can show it directly.
     */
    @NonNull
    public List<DsApiUserBookmark> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(@Nullable List<DsApiUserBookmark> bookmarks) {
        this.bookmarks.clear();
        if (bookmarks != null) {
            this.bookmarks.addAll(bookmarks);
        }
    }

    public DsApiUserBookmark getBookmark(int index) {
        return bookmarks.get(index);
    }

    public boolean isEmpty() {
        return bookmarks.isEmpty();
    }

    /**
     * Takes the bookmark off the list; its post, when cached, is no longer marked saved.
     */
    public void removeBookmark(DsApiUserBookmark bookmark) {
        bookmarks.remove(bookmark);
        if (bookmark != null && bookmark.post != null) {
            ContentCache.setPostBookmarked(bookmark.post.postId, false);
        }
    }

    /**
     * Deletes the bookmark shown at index; the listener gets index back with the response.
     */
    public void deleteBookmark(final int index, final long userId, final DsApiUserBookmark bookmark) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiUtilities.logResponseErrors("BookmarkViewModel", "removeUserBookmark",
                        DsApiEndpoints.removeUserBookmark(userId, bookmark.id));
            }

            @Override
            protected void onComplete(boolean success) {
                if (listener != null) {
                    listener.onDeleteResponse(index, getResponse());
                }
            }
        });
    }
}
