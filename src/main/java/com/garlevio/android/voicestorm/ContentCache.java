/*
 * Holds the app's in-memory state in static fields: posts, comment threads, notifications,
 * categories, broadcasts, search results, custom pages and links, and several smaller lookup maps.
 * Most values are wrapped in CacheItem. Its creation time drives the staleness checks: one hour
 * for broadcast data, ten minutes for notification data, five minutes for the category feed. Its
 * last-access time drives memory trimming in onTrimMemory. The mutator methods publish their
 * changes through per-post, per-thread and notification observables, and each of these posts its
 * callbacks to the main looper. clearAll resets most fields here and also calls the clear methods
 * of several other cache classes.
 */
package com.garlevio.android.voicestorm;

import android.content.ComponentCallbacks2;
import android.database.Observable;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.android.voicestorm.messaging.MessageListCache;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.android.voicestorm.survey.SurveyCache;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.util.AppCaches;
import com.garlevio.android.voicestorm.util.LruMap;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiNotificationBroadcast;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.adaptivecards.objectmodel.AdaptiveCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public class ContentCache {

    /**
     * Identifier of the sphere in use. updateActiveSphere replaces it and reports whether the new
     * value differs from the old one.
     */
    @Nullable
    private static String activeSphere;
    /**
     * Bitmaps keyed by name. onTrimMemory removes a share of them, least recently accessed first,
     * and clearAll empties the map.
     */
    private static final Map<String, CacheItem<Bitmap>> bitmapCache;
    private static CacheItem<AdaptiveCard> adaptiveCard;
    private static CacheItem<Map<Long, CustomPage>> customPages;
    /**
     * Set directly through setFeedKey, and also from the script execution token each time
     * setCustomPageSections stores a non-null page.
     */
    private static String feedKey;
    /**
     * Holds the sections of one page ID at a time, because setCustomPageSections builds a new
     * single-entry map on every call.
     */
    private static CacheItem<Map<String, List<DsApiCustomPageSection>>> customPageSections;
    private static Map<Long, DsApiProfile> profileCache;

    /**
     * Full feed post objects, kept apart from feedPostIds. feedPostIds holds only IDs, which are
     * resolved through postCache.
     */
    @Nullable
    private static CacheItem<List<DsApiPost>> feedPosts;
    /**
     * Handler bound to the main looper. Every observable in this class posts its callbacks through
     * it, so listeners run on the UI thread, after the mutating call has returned.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    private static CacheItem<List<String>> feedPostIds;

    /**
     * Keyed by broadcast ID. getBroadcastDetails and isBroadcastDetailsStale drop any entry older
     * than an hour when they look at it.
     */
    private static Map<Long, CacheItem<DsApiBroadcastDetails>> broadcastDetailsCache;
    /**
     * For each broadcast ID, a map from the four recipient filter flags to the cached recipient
     * list. Each filter combination therefore pages and expires independently of the others.
     */
    private static Map<Long, Map<RecipientKey, CacheItem<DsApiBroadcastRecipientList>>> broadcastRecipientsCache;
    private static CacheItem<Map<Long, DsApiAuthGetSphere>> spheres;
    private static List<DsApiCustomLink> menuLinks;
    private static List<DsApiCustomLink> quickLinks;
    private static CacheItem<Map<Long, DsApiDivision>> divisions;
    /**
     * These three ExpiringMap fields are rebuilt by their ensure methods whenever the map, or its
     * entries, are null. ExpiringMap.clearEntries leaves the entries in exactly that null state.
     */
    private static ExpiringMap<String, DsApiTypeAheadResult> typeAheadResults;
    private static ExpiringMap<String, DsApiNewsletter> newsletters;
    private static ExpiringMap<Long, DsApiUserOverview> userOverviews;

    @Nullable
    private static CacheItem<List<DsApiPost>> searchResultPosts;

    @Nullable
    private static String searchQuery;

    private static boolean offlineMode;

    private static CacheItem<List<Contact>> contacts;
    /**
     * Notification IDs in list order, using the first ID of each notification. getNotificationIds,
     * getNotificationIndex and isNotificationIdsStale read it without a null check, so
     * ensureNotificationIds or setNotificationIds must have run first.
     */
    private static CacheItem<List<Long>> notificationIds;
    /**
     * While true, isNotificationIdsStale reports stale whatever the age of the IDs.
     * clearNotifications sets it.
     */
    private static boolean notificationsStale;

    private static DsApiCursors notificationCursors;

    private static CacheItem<List<DsApiBroadcastInfo>> broadcastInfos;
    private static CacheItem<List<DsApiBroadcastInfo>> recentBroadcasts;
    /**
     * Post ID to wrapped post. getPost reads from here, and the like, share, view and comment
     * mutators change the returned object in place instead of storing a copy.
     */
    private static Map<String, CacheItem<DsApiPost>> postCache;

    private static Map<String, CacheItem<List<DsApiPostComment>>> postCommentCache;
    /**
     * One observable per post ID, created on first request by getPostObservable and all dropped
     * together by clearPostCaches.
     */
    private static Map<String, PostObservable> postObservables;
    /**
     * Keyed by post and parent comment, with parent 0 for the top-level thread. Entries are
     * created on first request and dropped by clearDiscussionCaches.
     */
    private static Map<CommentKey, CommentObservable> discussionCommentObservables;
    private static Map<CommentKey, CommentCursorObservable> discussionCursorObservables;
    /**
     * Stays null until the first write through addComment or setDiscussionComments. Each reader
     * therefore checks for null before looking up a thread.
     */
    private static CacheItem<Map<CommentKey, List<DsApiDiscussionComment>>> discussionComments;
    private static CacheItem<Map<CommentKey, DsApiCursors>> discussionCursors;
    /**
     * Search match regions per post ID. Filled by setSearchResults and cleared together with the
     * search results.
     */
    private static Map<String, CacheItem<HashMap<String, DsApiMatchRegion>>> matchRegionCache;
    /**
     * setCategoriesWithDefault rebuilds this map. Each parent whose children it listed maps to
     * true. isCategoryExpanded reads any ID not present here as false.
     */
    private static SimpleArrayMap<Long, Boolean> categoryHasChildren;

    private static Map<Long, CacheItem<DsApiUserNotification>> notificationCache;
    /**
     * Only the two dedicated areas that setDedicatedAreas recognises are ever stored here.
     */
    private static Map<DsApiEnums.DedicatedAreaEnum, String> dedicatedAreaUrls;

    /**
     * Single observable shared by all notification listeners. Unlike the per-post and per-thread
     * observables, it calls listeners in registration order, and clearAll never replaces it.
     */
    static NotificationObservable notificationObservable;
    private static CacheItem<UserNotificationsFragment.PreferenceResult> notificationSettings;
    /**
     * Holds the notification summary and the unread count. clearNotifications leaves a new holder
     * here rather than null, because its call to clearUnreadCount recreates one.
     */
    private static CacheItem<NotificationSummaryHolder> notificationSummary;
    /**
     * While true, isSummaryStale reports stale regardless of the summary's age.
     */
    private static boolean forceSummaryRefresh;

    private static CacheItem<List<DsApiCategory>> categoriesCache;
    private static boolean categoriesPending;
    private static boolean refreshRequested;
    private static boolean categorySubscriptionEnabled;
    /**
     * 0 means no selection. setCategoriesWithDefault keeps a non-zero value only while the ID is
     * still among the listed categories.
     */
    private static long selectedCategoryId;
    private static long defaultCategoryId;
    /**
     * Every category from the last setCategoriesWithDefault call, sorted by ascending display
     * order. canManageSubscriptions and isCategoryListStale read it.
     */
    private static List<DsApiCategory> allCategories;
    /**
     * Built in the same loop as subscribedCategories, in the same order and with the same length.
     * Index lookups on one therefore match positions in the other.
     */
    private static List<Long> subscribedCategoryIds;

    private static List<DsApiCategory> subscribedCategories;

    /**
     * Simple holder for providing notification summary
     */
    public static class NotificationSummaryHolder {
        /**
         * Holds -1 until setUnreadCount stores a value. getUnreadCount returns it unchanged, so a
         * holder first created by setNotificationSummary reports -1.
         */
        public int unreadCount = -1;
        public DsApiUserNotificationsSummary summary;

        NotificationSummaryHolder(DsApiUserNotificationsSummary summary) {
            this.summary = summary;
        }

        /**
         * Returns false for a null summary, a null priority list or an empty one.
         */
        public boolean hasNotifications() {
            return summary != null && summary.notifications != null && summary.notifications.size() > 0;
        }
    }

    /**
     * Tells the listeners of one comment thread whether its before and after cursors still point
     * somewhere (Changed) or have reached zero (Empty). setDiscussionCursors, appendComments and
     * prependComments trigger these calls.
     */
    public static class CommentCursorObservable extends SafeObservable<ContentCache.CommentCursorListener> {
        public void notifyBeforeChanged() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentCursorListener) mObservers.get(i)).onBeforeChanged();
                    }
                }
            });
        }

        public void notifyAfterChanged() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentCursorListener) mObservers.get(i)).onAfterChanged();
                    }
                }
            });
        }

        public void notifyAfterEmpty() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentCursorListener) mObservers.get(i)).onAfterEmpty();
                    }
                }
            });
        }

        public void notifyBeforeEmpty() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentCursorListener) mObservers.get(i)).onBeforeEmpty();
                    }
                }
            });
        }
    }

    /**
     * Carries changes to one comment list. Each method captures its arguments and delivers them
     * later on the main thread, so listeners see those objects as they are when the posted task
     * runs.
     */
    public static class CommentObservable extends SafeObservable<ContentCache.CommentListener> {
        public void notifyCommentsLoaded(String postId, Long parentCommentId, int offset, List<DsApiDiscussionComment> newComments) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i > -1; i--) {
                        ((ContentCache.CommentListener) mObservers.get(i)).onCommentsLoaded(postId, parentCommentId, offset, newComments);
                    }
                }
            });
        }

        public void notifyCommentsCleared() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentListener) mObservers.get(i)).onCommentsCleared();
                    }
                }
            });
        }

        public void notifyCommentChanged(DsApiDiscussionComment comment, int index, String action) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentListener) mObservers.get(i)).onCommentChanged(comment, index, action);
                    }
                }
            });
        }

        public void notifyCommentAdded(int index, DsApiDiscussionComment comment) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentListener) mObservers.get(i)).onCommentAdded(comment, index);
                    }
                }
            });
        }

        /**
         * postId and parentId are accepted here, but only the response and the request code are
         * passed on to listeners.
         */
        public void notifyCommentResponse(int requestCode, String postId, long parentId, DsApiResponse response) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.CommentListener) mObservers.get(i)).onCommentResponse(response, requestCode);
                    }
                }
            });
        }

    }

    /**
     * Wraps a cached value together with two times. The creation time is used by the staleness
     * checks and the last-access time by evictOldest. Reading through getItem counts as an access;
     * reading getCreatedDate does not.
     */
    private static class CacheItem<T> {
        private Date createdDate;
        private Date lastAccessDate;
        private T item;

        public CacheItem(T item) {
            this.item = item;
            this.createdDate = new Date();
            this.lastAccessDate = new Date();
        }

        public Date getCreatedDate() {
            return createdDate;
        }

        /**
         * Every read refreshes the last-access time, which protects the value from onTrimMemory
         * eviction for longer.
         */
        public T getItem() {
            touch();
            return item;
        }

        public Date getLastAccessDate() {
            return lastAccessDate;
        }

        public void touch() {
            this.lastAccessDate = new Date();
        }

        @Override
        public String toString() {
            return "CacheItem{" +
                    "mItem=" + item +
                    ", mCreatedDate=" + createdDate +
                    ", mLastAccessDate=" + lastAccessDate +
                    '}';
        }
    }

    /**
     * Extends android.database.Observable, whose registerObserver throws IllegalStateException on
     * a duplicate and whose unregisterObserver throws it for an unknown observer. This class adds
     * an identity check and an unregister that tolerates unknown observers.
     */
    public static abstract class SafeObservable<T> extends Observable<T> {
        /**
         * Determines if an observer has been previously registered.
         *
         * @param observer the observer whose registration status is in question
         * @return true if the observer has been previously registered otherwise false
         */
        public boolean isObserverRegistered(T observer) {

            synchronized (mObservers) {

                for (int i = 0; i < mObservers.size(); i++) {
                    // Compares by identity, so an observer that overrides equals is still only
                    // matched against the exact instance that was registered.
                    if (observer == mObservers.get(i)) {
                        return true;
                    }
                }
            }

            return false;
        }

        // Unregisters the observer, ignoring the IllegalStateException thrown when it was not registered.
        public void unregisterSafely(T t) {
            try {
                super.unregisterObserver(t);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An item cache that expires after a certain TTL.  When this cache goes
     * unused for more than TTL milliseconds, it should be evicted.
     */
    public static class ExpiringMap<K extends Serializable, V>
            implements Iterable<Map.Entry<K,V>> {

        /**
         * Every ExpiringMap registers itself here when constructed. It stays registered until
         * clearAllCaches empties the list, and evictExpiredCaches walks this list.
         */
        static List<ExpiringMap> allCaches = new ArrayList<>();
        /**
         * 1000 × 60 × 60 = 3,600,000 ms, so a map expires after one hour without a get, put or
         * touch.
         */
        long ttlMillis = 1000 /* ms */ * 60 /* s */ * 60 /* m */;
        Map<K, V> entries;
        /**
         * Updated by get, put and touch. Iterating over the entries does not update it.
         */
        long lastAccessMillis;

        public ExpiringMap() {
            entries = new HashMap<>();
            lastAccessMillis = System.currentTimeMillis();
            allCaches.add(this);
        }

        /**
         * Drops the entries and forgets every instance. The owners' ensure methods then build
         * fresh maps on next use, and those fresh maps register themselves again.
         */
        static void clearAllCaches() {
            for (ExpiringMap c: allCaches) {
                c.clearEntries();
            }
            allCaches.clear();
        }

        /**
         * Expired maps stay registered but lose their entries. Their owners' ensure methods then
         * replace them with new instances on next use.
         */
        static void evictExpiredCaches() {
            for (ExpiringMap c: allCaches) {
                if (c.isExpired()) {
                    c.clearEntries();
                }
            }
        }

        /**
         * Callers reach get and put through an ensure method, which has already made sure entries
         * is not null.
         */
        public V get(K key) {
            touch();
            return entries.get(key);
        }

        public void put(K key, V value) {
            touch();
            entries.put(key, value);
        }

        @Override
        @NonNull
        public Iterator<Map.Entry<K, V>> iterator() {
            return entries.entrySet().iterator();
        }

        public void clearEntries() {
            // Sets the entries to null rather than emptying them. The ensure methods in
            // ContentCache test for null to decide when to rebuild.
            entries = null;
        }

        /**
         * Example: a last access 61 minutes ago gives 3,660,000 ms, which is more than 3,600,000,
         * so the map is expired. At exactly one hour it is not expired, because the comparison is
         * strict.
         */
        public boolean isExpired() {
            long nowMillis = System.currentTimeMillis();
            return (nowMillis - lastAccessMillis) > ttlMillis;
        }

        public void touch() {
            lastAccessMillis = System.currentTimeMillis();
        }
    }

    /**
     * Dispatches notification events. Listeners are called in registration order on the main
     * thread.
     */
    private static class NotificationObservable extends SafeObservable<NotificationListener> {

        void notifyNotificationResponse(DsApiResponse response, int apiMethod, Object extra) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    for (NotificationListener ll : mObservers) {
                        ll.onNotificationResponse(response, apiMethod, extra);
                    }
                }
            });
        }

        /**
         * Notifies observers that notifications have been loaded.
         * @param notifications all notifications loaded
         * @param cursors cursors returned
         * @param apiMethod API method used
         */
        void notifyNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int apiMethod) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    for (NotificationListener ll : mObservers) {
                        ll.onNotificationsLoaded(notifications, cursors, apiMethod);
                    }
                }
            });
        }

        void notifyNotificationChanged(DsApiUserNotification notification, int index, Bundle extras) {
            mainHandler.post(() -> {

                synchronized (mObservers) {
                    for (NotificationListener ll : mObservers) {
                        ll.onNotificationChanged(notification, index, extras);
                    }
                }
            });
        }

        void notifySummaryChanged(NotificationSummaryHolder holder, int apiMethod) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    for (NotificationListener ll : mObservers) {
                        ll.onSummaryChanged(holder, apiMethod);
                    }
                }
            });
        }
    }

    public interface PostListener {
        void onNotificationResponse(DsApiResponse response, int action, Object extra);

        void onPostCached(@NonNull DsApiPost post);

        void onPostUpdated(@NonNull DsApiPost post, int action, Object... extras);

        void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state);

        void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults obj);

        void onPostChanged(@NonNull DsApiPost post);

        void onPostsCleared();
    }

    public static class PostObservable extends SafeObservable<ContentCache.PostListener> {

        /**
         * The trailing data arguments are not passed on; listeners receive only the post.
         */
        public void notifyPostChanged(@NonNull DsApiPost post, Object... data) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onPostChanged(post);
                    }
                }
            });
        }

        /**
         * Fired by cachePost only when a post with the same ID was already cached, before the new
         * object replaces it.
         */
        public void notifyPostCached(@NonNull DsApiPost post) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onPostCached(post);
                    }
                }
            });
        }

        public void notifyLiveStreamStateChanged(@NonNull DsApiPost post,
                                                 @NonNull DsApiEnums.LiveStreamStateEnum newState) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onLiveStreamStateChanged(post, newState);
                    }
                }
            });
        }

        public void notifySurveyResultsChanged(@NonNull DsApiPost post,
                                               @NonNull DsApiSurveyResults data) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onSurveyResultsChanged(post, data);
                    }
                }
            });
        }

        public void notifyPostUpdated(@NonNull DsApiPost post, int action, Object... extras) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onPostUpdated(post, action, extras);
                    }
                }
            });
        }

        public void notifyPostsCleared() {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onPostsCleared();
                    }
                }
            });
        }

        /**
         * Routes to onNotificationResponse, with the request code as the action and the post,
         * which may be null if it is not cached, as the extra.
         */
        public void notifyPostResponse(int requestCode, DsApiResponse response, DsApiPost post) {
            mainHandler.post(() -> {
                synchronized (mObservers) {
                    // Notify listeners in reverse order.
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        ((ContentCache.PostListener) mObservers.get(i)).onNotificationResponse(response, requestCode, post);
                    }
                }
            });
        }
    }

    public interface NotificationListener {
        void onSummaryChanged(NotificationSummaryHolder holder, int apiMethod);

        void onNotificationResponse(DsApiResponse response, int apiMethod, Object extra);

        /**
         * Called when notifications are loaded
         */
        void onNotificationsLoaded(List<DsApiUserNotification> notifications, @Nullable DsApiCursors cursors, int type);

        /**
         * Called when a notification has changed
         */
        void onNotificationChanged(DsApiUserNotification notification, int index, Bundle extras);
    }

    public interface CommentListener {
        void onCommentsLoaded(String postId, Long parentCommentId, int offset, List<DsApiDiscussionComment> postComments);

        void onCommentsCleared();

        void onCommentAdded(DsApiDiscussionComment comment, int action);

        void onCommentChanged(DsApiDiscussionComment comment, int apiMethod, String action);

        void onCommentResponse(DsApiResponse response, int apiMethod);
    }

    public interface CommentCursorListener {
        void onBeforeChanged();

        void onAfterChanged();

        void onAfterEmpty();

        void onBeforeEmpty();
    }

    /**
     * Identifies one comment list: a post ID plus the parent comment ID, with 0 for top-level
     * comments. postId must not be null, because hashCode and equals dereference it.
     */
    private static final class CommentKey {
        public String postId;
        public long parentCommentId;
        public CommentKey(String postId, long parentCommentId) {
            this.postId = postId;
            this.parentCommentId = parentCommentId;
        }
        @Override
        public int hashCode() {
            // Example: with h = postId.hashCode(), parent 0 gives 31·h and parent 5 gives 31·h +
            // 5. The long is folded by XOR of its two halves, so large IDs still spread across
            // buckets.
            int hash = (postId.hashCode() * 31);
            hash = (int) (hash + (parentCommentId ^ (parentCommentId >>> 32)));
            return hash;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            CommentKey other = (CommentKey)obj;
            if (this.parentCommentId != other.parentCommentId) {
                return false;
            } else if (!this.postId.equals(other.postId)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Key built from four nullable filter flags. Null is a distinct value, so (true, null, null,
     * null) and (true, false, null, null) select different cached lists.
     */
    private static class RecipientKey {
        Boolean filterA;
        Boolean filterB;
        Boolean filterC;
        Boolean filterD;
        RecipientKey(Boolean a, Boolean b, Boolean c, Boolean d) {
            this.filterA = a;
            this.filterB = b;
            this.filterC = c;
            this.filterD = d;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            RecipientKey other = (RecipientKey)obj;
            if (!Objects.equals(filterA, other.filterA)) {
                return false;
            } else if (!Objects.equals(filterB, other.filterB)) {
                return false;
            } else if (!Objects.equals(filterC, other.filterC)) {
                return false;
            } else if (!Objects.equals(filterD, other.filterD)) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            // Objects.hash over the same four fields used by equals keeps equal keys in the same
            // bucket.
            return Objects.hash(filterA, filterB, filterC, filterD);
        }

        @Override
        public String toString() {
            return "BRK{" + filterA + ", " + filterB + ", " + filterC + ", " + filterD + "}";
        }
    }

    static {
        System.currentTimeMillis();
        // These maps are created once here. The clear methods empty them in place, except
        // dedicatedAreaUrls and categoryHasChildren, which their setters replace.
        bitmapCache = new HashMap<>();
        postCache = new HashMap<>();
        postCommentCache = new HashMap<>();
        matchRegionCache = new HashMap<>();
        categoryHasChildren = new SimpleArrayMap<>();
        profileCache = new HashMap<>();
        notificationCache = new HashMap<>();
        dedicatedAreaUrls = new HashMap<>();
        postObservables = new ArrayMap<>();
        discussionCommentObservables = new ArrayMap<>();
        discussionCursorObservables = new ArrayMap<>();
        // Left null on purpose. Readers then return empty or null results until the first comment
        // write creates the map.
        discussionComments = null;
        discussionCursors = null;
        // Created once and never replaced, so registered notification listeners survive clearAll.
        notificationObservable = new ContentCache.NotificationObservable();

        // Both broadcast maps are LruMap instances constructed with 5. clearAll empties them
        // without recreating them.
        broadcastDetailsCache = new LruMap<>(5);
        broadcastRecipientsCache = new LruMap<>(5);
    }

    /**
     * Clears every cache held here and in the related caches.
     */
    public static void clearAll() {
        bitmapCache.clear();
        clearPostCaches();
        postCommentCache.clear();
        // Drops every comment and cursor observable. Screens still registered to them receive no
        // further events unless they fetch and register on the new observables.
        clearDiscussionCaches();
        clearDiscussionCursorsPlaceholder();
        clearActiveSphere();
        clearSearchIds();
        clearDiscussionCommentsPlaceholder();
        clearSearchResults();
        // Besides nulling the notification fields, this leaves a new summary holder with unread
        // count 0 and posts a summary change to listeners.
        clearNotifications();
        clearUnreadCount();
        clearNotificationSummaryPlaceholder();
        clearRecentBroadcastsPlaceholder();
        clearSpheres();
        clearDivisions();
        clearCategories();
        clearBroadcastInfos();
        clearRecentBroadcasts();
        clearBroadcastDetails();
        clearBroadcastRecipients();
        AppCaches.clear();
        clearFeedPosts();
        // Nulls the entries of the type-ahead, newsletter and user overview maps. Their ensure
        // methods rebuild them on next use.
        ExpiringMap.clearAllCaches();
        MapCache.clearAll();
        MessageListCache.clear();
        clearProfiles();
        SessionCache.clear();
        PostTagCache.clear();
        CategoryCache.clear();
        MediaCache.clear();
        clearCustomLinks();
        clearCustomPageSections();
        clearDedicatedAreas();
    }

    /**
     * Gets a unique comment observable for the specified unique post ID.
     *
     * @param postId the post ID
     * @return an observable, never null
     */
    @NonNull
    public static CommentObservable getCommentObservable(String postId) {
        // The top-level comment list of a post is the thread with parent 0.
        return getDiscussionCommentObservable(postId, 0L);
    }

    @NonNull
    public static CommentObservable getDiscussionCommentObservable(String postId, long commentId) {
        CommentKey key = new CommentKey(postId, commentId);

        // Create-on-miss: the same post and parent always return the same instance until
        // clearDiscussionCaches runs. Listeners registered earlier therefore receive later events.
        CommentObservable tempObservable = discussionCommentObservables.get(key);

        if (tempObservable == null) {
            tempObservable = new CommentObservable();
            discussionCommentObservables.put(key, tempObservable);
        }

        return tempObservable;
    }

    private static void notifyDiscussionCommentsCleared(String postId, long parentCommentId) {
        getDiscussionCommentObservable(postId, parentCommentId).notifyCommentsCleared();
    }

    private static void notifyCommentAdded(String postId, long parentCommentId, int index, DsApiDiscussionComment comment) {
        getDiscussionCommentObservable(postId, parentCommentId).notifyCommentAdded(index, comment);
    }

    private static void notifyCommentsLoaded(String postId, long parentCommentId, int offset, List<DsApiDiscussionComment> comments) {
        getDiscussionCommentObservable(postId, parentCommentId).notifyCommentsLoaded(postId, Long.valueOf(parentCommentId), offset, comments);
    }

    private static void notifyCommentUpdated(String postId, long parentCommentId, int index, String action, DsApiDiscussionComment comment) {
        getDiscussionCommentObservable(postId, parentCommentId).notifyCommentChanged(comment, index, action);
    }

    /**
     * Forwards a request result to the listeners of one thread, on the main thread.
     */
    public static void notifyDiscussionCommentResponse(int requestCode, String postId, long parentCommentId, DsApiResponse response) {
        getDiscussionCommentObservable(postId, parentCommentId).notifyCommentResponse(requestCode, postId, parentCommentId, response);
    }

    public static CommentCursorObservable getCommentCursorObservable(String postId) {
        return getCursorObservableForKey(postId, 0L);
    }

    public static CommentCursorObservable getCursorObservableForKey(String postId, long commentId) {
        return getCursorObservable(new CommentKey(postId, commentId));
    }

    /**
     * Same create-on-miss rule as the comment observables, keyed by the same CommentKey.
     */
    public static CommentCursorObservable getCursorObservable(CommentKey key) {
        CommentCursorObservable tempObservable = discussionCursorObservables.get(key);

        if (tempObservable == null) {
            tempObservable = new CommentCursorObservable();
            discussionCursorObservables.put(key, tempObservable);
        }

        return tempObservable;
    }

    public static void setOfflineMode(boolean offlineMode1) {
        offlineMode = offlineMode1;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void setRefreshRequested(boolean requested) {
        refreshRequested = requested;
    }

    public static boolean isRefreshRequested() {
        return refreshRequested;
    }

    public static void setCategoriesPending(boolean pending) {
        categoriesPending = pending;
    }

    /**
     * Whether the community lets users subscribe to categories, as the user's subscriptions
     * response reports it.
     */
    public static void setCategorySubscriptionEnabled(boolean enabled) {
        categorySubscriptionEnabled = enabled;
    }

    public static void clearDedicatedAreas() {
        customPages = null;
        dedicatedAreaUrls.clear();
    }

    public static void clearCustomLinks() {
        menuLinks = null;
        quickLinks = null;
    }

    public static void clearCustomPageSections() {
        customPageSections = null;
        adaptiveCard = null;
    }

    public static Map<Long, CustomPage> getCustomPages() {
        return customPages != null ? customPages.getItem() : null;
    }

    public static List<DsApiCategory> getCategories() {
        return categoriesCache != null ? categoriesCache.getItem() : null;
    }

    /**
     * A null list clears the cache instead of wrapping null. getCategories then returns null.
     */
    public static void setCategories(List<DsApiCategory> categories) {
        if (categories == null) {
            categoriesCache = null;
        } else {
            categoriesCache = new CacheItem<>(categories);
        }
    }

    /**
     * True while a category load is flagged pending, or when either subscribed list is missing.
     * clearCategories makes it true by nulling subscribedCategories.
     */
    public static boolean needsCategoryReload() {
        return categoriesPending || subscribedCategories == null || subscribedCategoryIds == null;
    }

    public static boolean isCategoryDataMissing() {
        return needsCategoryReload();
    }

    /**
     * Counts parents and listed children alike, because both are in subscribedCategoryIds.
     */
    public static int getSubscribedCategoryCount() {
        return subscribedCategoryIds == null ? 0 : subscribedCategoryIds.size();
    }

    public static List<DsApiCategory> getSubscribedCategories() {
        return subscribedCategories;
    }

    public static long getDefaultCategoryId() {
        return defaultCategoryId;
    }

    /**
     * Whether the category is among those the feed lists (subscribed ones, the default and the
     * children of listed parents).
     */
    public static boolean isSubscribedCategory(long categoryId) {
        // Both subscribed parents and children listed under their parent match here, because the
        // ID list holds both.
        return subscribedCategoryIds != null && subscribedCategoryIds.contains(categoryId);
    }

    /**
     * Whether the user can change subscriptions: the community allows category subscription and
     * some category, or child category, can be chosen by the user and is not forced on everyone.
     */
    public static boolean canManageSubscriptions() {
        // Returns true at the first category or child that users may select and that is not
        // forced. Returns false when subscription is disabled or no categories have been set.
        if (!categorySubscriptionEnabled || allCategories == null) {
            return false;
        }
        for (DsApiCategory category : allCategories) {
            if (category.isUserSelectable && !category.isForced) {
                return true;
            }
            if (category.childCategories != null) {
                for (DsApiCategory child : category.childCategories) {
                    if (child.isUserSelectable && !child.isForced) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static List<DsApiBroadcastInfo> getBroadcastInfos() {
        return broadcastInfos != null ? broadcastInfos.getItem() : null;
    }

    /**
     * Linear scan of the cached list. No age check is made here; isBroadcastsStale handles expiry.
     */
    public static DsApiBroadcastInfo getBroadcastInfo(long broadcastId) {
        if (broadcastInfos == null) {
            return null;
        }
        for (DsApiBroadcastInfo info : broadcastInfos.getItem()) {
            if (info.id == broadcastId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds or replaces divisions by divisionId and keeps the ones already cached, so calls
     * accumulate.
     */
    public static void cacheDivisions(List<DsApiDivision> divisions) {
        ensureDivisionCache();
        for (DsApiDivision d: divisions) {
            ContentCache.divisions.getItem().put(d.divisionId, d);
        }
    }

    private static void ensureDivisionCache() {
        if (divisions == null) {
            Map<Long, DsApiDivision> d;
            d = new HashMap<>();
            divisions = new CacheItem<>(d);
        }
    }

    public static DsApiDivision getDivision(long divisionId) {
        if (divisions != null) {
            return divisions.getItem().get(divisionId);
        }
        return null;
    }

    /**
     * IDs that are not cached are skipped, and the result follows input order. The division map
     * must already exist, because it is read without a null check.
     */
    public static List<DsApiDivision> getDivisions(List<Long> divisionIds) {
        List<DsApiDivision> result = new ArrayList<>();
        for (Long id : divisionIds) {
            if (divisions.getItem().containsKey(id)) {
                result.add(getDivision(id.longValue()));
            }
        }
        return result;
    }

    public static List<DsApiBroadcastInfo> getRecentBroadcasts() {
        return recentBroadcasts != null ? recentBroadcasts.getItem() : null;
    }

    public static void setRecentBroadcasts(List<DsApiBroadcastInfo> newBroadcasts) {
        if (newBroadcasts == null) {
            return;
        }
        recentBroadcasts = new CacheItem<>(newBroadcasts);
    }

    public static void clearRecentBroadcasts() {
        recentBroadcasts = null;
    }

    /**
     * Reports stale when the list is missing or more than an hour old. Unlike isBroadcastsStale,
     * it leaves the stale list in place.
     */
    public static boolean isRecentBroadcastsStale() {
        if (recentBroadcasts == null
                || isOlderThan(recentBroadcasts.getCreatedDate(), DateUtils.HOUR_IN_MILLIS)) {
            return true;
        }
        return false;
    }

    /**
     * Has a side effect: an hour-old list is cleared before true is returned, so getBroadcastInfos
     * returns null afterwards.
     */
    public static boolean isBroadcastsStale() {
        if (broadcastInfos != null) {
            if (isOlderThan(broadcastInfos.getCreatedDate(), DateUtils.HOUR_IN_MILLIS)) {
                clearBroadcastInfos();
                return true;
            }
        }
        return broadcastInfos == null;
    }

    /**
     * Creates the list on the first add. Its creation time is not refreshed by later adds, so
     * staleness counts from the first item.
     */
    public static void addBroadcastInfo(DsApiBroadcastInfo b) {
        if (b == null) {
            return;
        }
        if (broadcastInfos == null) {
            List<DsApiBroadcastInfo> l = new ArrayList<>();
            broadcastInfos = new CacheItem<>(l);
        }
        broadcastInfos.getItem().add(b);
    }

    /**
     * Ignored until setRecentBroadcasts has stored a list. Appending does not reset that list's
     * creation time.
     */
    public static void addRecentBroadcasts(List<DsApiBroadcastInfo> broadcastInfos) {
        if (broadcastInfos == null) {
            return;
        }
        if (recentBroadcasts != null) {
            recentBroadcasts.getItem().addAll(broadcastInfos);
        }
    }

    public static void clearBroadcastInfos() {
        broadcastInfos = null;
    }

    public static void setFeedKey(String key1) {
        feedKey = key1;
    }

    public static String getFeedKey() {
        return feedKey;
    }

    public static void setCategoriesWithDefault(List<DsApiCategory> apiCategories, long defaultId) {

        // Stored before the null check, so a null list still updates the default while leaving the
        // previous lists untouched.
        defaultCategoryId = defaultId;
        if (apiCategories == null) {
            return;
        }
        // All four structures are rebuilt from scratch, so child markers and subscriptions from
        // earlier calls do not carry over.
        allCategories = new ArrayList<>();
        subscribedCategories = new ArrayList<>();
        subscribedCategoryIds = new ArrayList<>(apiCategories.size());
        categoryHasChildren = new SimpleArrayMap<>();

        for (DsApiCategory c: apiCategories) {
            allCategories.add(c);
        }

        // create a sort order
        Collections.sort(allCategories, new Comparator<DsApiCategory>() {
            @Override
            public int compare(DsApiCategory c1, DsApiCategory c2) {
                return c1.displayOrder - c2.displayOrder;
            }
        });

        // Example: B (order 1, not subscribed, children B1, B2) and A (order 2, subscribed)
        // produce the list B, B1, B2, A. B is listed because it has children, and
        // categoryHasChildren maps B to true.
        for (DsApiCategory c: allCategories) {
            boolean added = false;
            if (c.isSubscribed || c.id == defaultCategoryId) {
                subscribedCategories.add(c);
                subscribedCategoryIds.add(c.id);
                added = true;
            }
            // if there are any children, add this one first
            if (c.childCategories != null && !c.childCategories.isEmpty()) {
                // Children are listed whatever their own subscription flag says. A parent not yet
                // added is inserted just before its first child, so it always precedes its
                // children.
                for (DsApiCategory child: c.childCategories) {
                    if (!added) {
                        subscribedCategories.add(c);
                        subscribedCategoryIds.add(c.id);
                        added = true;
                    }
                    subscribedCategories.add(child);
                    subscribedCategoryIds.add(child.id);
                    categoryHasChildren.put(c.id, true);
                }
            }
        }

        // keep the selected category if it is still valid, otherwise fall back to the default
        if (selectedCategoryId != 0 && subscribedCategoryIds.contains(selectedCategoryId)) {
            return;
        }
        if (defaultCategoryId != 0 && subscribedCategoryIds.contains(defaultCategoryId)) {
            selectedCategoryId = defaultCategoryId;
            return;
        }
        // Reached when the selection is not listed and the default is not listed either; the first
        // listed category is then selected.
        if (selectedCategoryId == 0 || !subscribedCategoryIds.isEmpty()) {
            selectedCategoryId = subscribedCategoryIds.get(0);
        }
    }

    /**
     * Returns the index of the given category among the subscribed categories, or -1
     */
    public static int indexOfCategory(long categoryId) {
        // The returned position counts listed children too, so it matches the flattened order of
        // subscribedCategories. A negative ID returns -1.
        if (subscribedCategories == null || categoryId < 0) {
            return -1;
        }
        for (int i = 0; i < subscribedCategoryIds.size(); i++) {
            if (categoryId == subscribedCategoryIds.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return true if the category ID is zero or differs from the current selection
     */
    public static boolean setSelectedCategory(long categoryId) {
        // Example: with selection 12, calling with 12 returns false and calling with 0 returns
        // true. Either way the feed IDs and the survey cache are cleared, even when nothing
        // changed.
        boolean changed = true;
        if (categoryId != 0) {
            if ((selectedCategoryId == categoryId)
                    || Utilities.equalsNullSafe(selectedCategoryId, categoryId)) {
                changed = false;
            }
        }
        selectedCategoryId = categoryId;
        clearSearchIds();
        SurveyCache.Companion.clear();
        return changed;
    }

    /**
     * A feed ID whose post is no longer in postCache yields a null entry, because getPost returns
     * null for it.
     */
    public static List<DsApiPost> getFeedPostsFromIds() {
        if (feedPostIds == null) {
            return Collections.emptyList();
        }

        List<DsApiPost> result = new ArrayList<>();

        for (String id : feedPostIds.getItem()) {
            DsApiPost post = getPost(id);
            result.add(post);
        }
        return result;
    }

    /**
     * Searches the full feed post list, not postCache. The result is null when that list is not
     * set.
     */
    public static DsApiPost findFeedPost(String postId) {
        if (feedPosts != null) {
            for (DsApiPost post : feedPosts.getItem()) {
                if (post.postId.equals(postId)) {
                    return post;
                }
            }
        }
        return null;
    }

    public static List<DsApiPost> getFeedPosts() {
        return feedPosts != null ? feedPosts.getItem() : null;
    }

    public static void setFeedPosts(List<DsApiPost> posts) {
        feedPosts = new CacheItem<>(posts);
    }

    public static void clearFeedPosts() {
        feedPosts = null;
    }

    /**
     * The survey cache is cleared on every call. A null list clears the feed IDs instead of
     * storing an empty list.
     */
    public static void setFeedPostIds(List<DsApiPost> posts) {
        SurveyCache.Companion.clear();
        if (posts == null) {
            clearSearchIds();
            return;
        }
        List<String> ids = new ArrayList<>();

        for (DsApiPost p : posts) {
            cachePost(p);
            ids.add(p.postId);
        }
        feedPostIds = new CacheItem<>(ids);
    }

    /**
     * Appends the visible posts to the feed post IDs and caches them.
     *
     * @return the posts that were added
     */
    public static List<DsApiPost> appendFeedPosts(List<DsApiPost> posts) {
        // feedPostIds must already be set by setFeedPostIds, since it is read without a check.
        // Posts the user has hidden are neither listed nor cached.
        List<String> ids = feedPostIds.getItem();
        List<DsApiPost> added = new ArrayList<>();
        for (DsApiPost p : posts) {
            if (p.userHidden) {
                continue;
            }
            ids.add(p.postId);
            cachePost(p);
            added.add(p);
        }
        return added;
    }

    public static void setSearchQuery(@Nullable String query) {
        searchQuery = query;
    }

    public static String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Returns an immutable empty list when no search has been stored.
     */
    public static List<DsApiPost> getSearchResultPosts() {
        return searchResultPosts != null ? searchResultPosts.getItem() : Collections.emptyList();
    }

    /**
     * Only results that carry a post are kept. Each such post is cached and its match regions
     * stored; a null results list stores an empty list.
     */
    public static void setSearchResults(List<DsApiSearchResult> results) {
        List<DsApiPost> posts = new ArrayList<>();
        if (results != null) {
            for (DsApiSearchResult result : results) {
                if (result.post != null) {
                    posts.add(result.post);
                    cachePost(result.post);
                    cacheMatchRegions(result.post, result.matches);
                }
            }
        }
        searchResultPosts = new CacheItem<>(posts);
    }

    /**
     * setSearchResults must have run first. These posts are added to the result list but not to
     * postCache, and their match regions are not stored.
     */
    public static List<DsApiPost> appendSearchResults(List<DsApiSearchResult> results) {
        List<DsApiPost> cached = searchResultPosts.getItem();
        List<DsApiPost> added = new ArrayList<>();
        if (results != null) {
            for (DsApiSearchResult result : results) {
                if (result.post != null) {
                    cached.add(result.post);
                    added.add(result.post);
                }
            }
        }
        return added;
    }

    public static long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    /**
     * Sorts the links in ascending sort order.
     *
     * @param links list of Custom Links
     */
    private static void sortLinks(List<DsApiCustomLink> links) {
        // Ascending sortOrder by subtraction. Equal orders keep their relative position, because
        // the sort is stable.
        Collections.sort(links, (first, second) -> first.sortOrder - second.sortOrder);
    }

    /**
     * @return the selected category name, or null if not found
     */
    public static String getSelectedCategoryName() {
        // subscribedCategories must be set. The child loop looks only at children of listed
        // parents, which are also listed themselves.
        for (DsApiCategory list : subscribedCategories) {
            if (selectedCategoryId == list.id) {
                return list.name;
            }
            // if it has children, look them up
            if (list.childCategories != null && list.childCategories.size() != 0) {
                for (DsApiCategory kid : list.childCategories) {
                    if (selectedCategoryId == kid.id) {
                        return kid.name;
                    }
                }
            }
        }
        return null;
    }

    public static int getSelectedCategoryIndex() {
        return indexOfCategory(selectedCategoryId);
    }

    public static void clearSearchResults() {
        searchResultPosts = null;
        searchQuery = null;
        matchRegionCache.clear();
    }

    public static void clearSearchIds() {
        feedPostIds = null;
    }

    public static String getActiveSphere() {
        return activeSphere;
    }

    public static boolean updateActiveSphere(@Nullable String sphereId) {
        // The reference check handles two nulls and identical instances; equalsNullSafe handles
        // equal strings. Example: "a" to "a" returns false, and null to "a" returns true.
        boolean isDifferent = activeSphere != sphereId && !Utilities.equalsNullSafe(activeSphere, sphereId);
        activeSphere = sphereId;
        return isDifferent;
    }

    private static void clearProfiles() {
        if (profileCache != null) {
            profileCache.clear();
        }
    }

    public static void unregisterNotificationListener(NotificationListener notificationListener) {
        // Checking registration first avoids the IllegalStateException that
        // Observable.unregisterObserver throws for unknown observers.
        if (notificationObservable.isObserverRegistered(notificationListener)) {
            notificationObservable.unregisterObserver(notificationListener);
        }
    }

    /**
     * Adds a comment to the list keyed by post and parent, creating the map and the list if
     * needed. It then updates the parent's reply count and the post's comment count and notifies
     * each level.
     */
    public static void addComment(String postId, Long parentCommentId, DsApiDiscussionComment comment, boolean add) {

        Map<CommentKey, List<DsApiDiscussionComment>> comments;
        if (discussionComments == null) {
            comments = new ArrayMap<>();
            discussionComments = new CacheItem<>(comments);
        } else {
            comments = discussionComments.getItem();
        }

        CommentKey coordinates = new CommentKey(postId, parentCommentId);
        List<DsApiDiscussionComment> updatedComments = comments.get(coordinates);

        if (updatedComments == null) {
            updatedComments = new ArrayList<>();
            comments.put(coordinates, updatedComments);
        }

        // With add false the comment goes to the front (index 0). With add true it goes to the
        // end. Example: three cached comments and add true give index 3.
        int index = !add ? 0 : updatedComments.size();

        updatedComments.add(index, comment);

        notifyCommentAdded(postId, parentCommentId, index, comment);

        // A reply's parent is looked up only in the post's top-level list (parent 0). Missing it
        // throws IllegalStateException after the reply has already been stored and announced.
        if (parentCommentId != 0) {
            Pair<Integer, DsApiDiscussionComment> parentCommentPosition = findCommentPosition(postId, 0, parentCommentId);

            if (parentCommentPosition == null) {
                throw new IllegalStateException("Cannot find comment for comments (" + postId + "/" + parentCommentId);
            }

            parentCommentPosition.second.numberOfReplies++;

            notifyCommentUpdated(
                    postId,
                    0,
                    parentCommentPosition.first,
                    "ADDED_REPLY",
                    parentCommentPosition.second
            );
        }

        // The post must be cached, since it is dereferenced. Action code 2 is sent to post
        // listeners even when the post has no statistics to update.
        DsApiPost post = getPost(postId);
        DsApiPostStatistics originalStats = post.statistics;
        if (originalStats != null) {
            originalStats.commentCount++;
        }
        getPostObservable(postId).notifyPostUpdated(post, 2);
    }

    public static int getNotificationIndex(DsApiUserNotification n) {
        // Position of the notification's first ID in the cached ID list, or -1 when absent.
        return notificationIds.getItem().indexOf(getNotificationId(n));
    }

    public static Long getNotificationId(DsApiUserNotification notification) {
        // The notification's first ID stands for the whole notification. The list must hold at
        // least one ID.
        return notification.notificationIds.get(0);
    }

    /**
     * Only displayable notifications are cached and passed on. Listeners are notified even when
     * none qualify, unlike cacheNotificationsIfAny.
     */
    public static void cacheNotifications(@NonNull DsApiResponse<DsApiUserNotifications> response, int apiMethod) {
        // ensure that everything returned is available
        List<DsApiUserNotification> notifications = new ArrayList<>();
        for (DsApiUserNotification n : response.result.notifications) {
            if (isDisplayable(n)) {
                notificationCache.put(getNotificationId(n), new CacheItem<>(n));
                notifications.add(n);
            }
        }
        ContentCache.notificationObservable.notifyNotificationsLoaded(notifications, response.result.cursors, apiMethod);
    }

    /**
     * @return true if the notification represents something that can be displayed
     */
    public static boolean isDisplayable(DsApiUserNotification notification) {
        // A missing type is treated as Unknown, which falls to the default branch and returns
        // false.
        DsApiEnums.NotificationEventType type = notification.getNotificationType();
        if (type == null) {
            type = DsApiEnums.NotificationEventType.Unknown;
        }

        switch (type) {
            case ArticleCommentLike:
            case ArticleCommentReply:
            case Birthday:
            case PostApproval:
            case WorkAnniversary:
            case UserMention:
                return true;
            case ArticleBroadcast:
            case PostAutoNotification:
                // Broadcast types count as displayable when any content is present: a post,
                // images, a standard survey, a newsletter or a non-empty headline. The broadcast
                // itself must be non-null.
                return notification.broadcast.post != null
                        || notification.broadcast.images != null
                        || (notification.broadcast.survey != null && notification.broadcast.survey.getType() == DsApiEnums.SurveyType.Standard)
                        || notification.broadcast.newsletter != null
                        || !TextUtils.isEmpty(notification.broadcast.headline)
                        ;
            case Unknown:
            default:
                return false;

        }
    }

    public static List<DsApiCustomPageSection> getCustomPageSections(String pageId) {
        return customPageSections != null ? customPageSections.getItem().get(pageId) : null;
    }

    public static boolean hasCustomPageSections(String pageId) {
        return getCustomPageSections(pageId) != null;
    }

    /**
     * A null argument clears every page's sections. Otherwise the cache is rebuilt with only this
     * page, and the feed key is updated from its token.
     */
    public static void setCustomPageSections(DsApiCustomPageSections pageSection) {
        if (pageSection == null) {
            customPageSections = null;
        } else {
            Map<String, List<DsApiCustomPageSection>> m = new HashMap<>();
            m.put(pageSection.id, pageSection.sections);
            customPageSections = new CacheItem<>(m);
            setFeedKey(pageSection.scriptExecutionToken);
        }
    }

    /**
     * Fetches the AdaptiveCard object in the cache.
     *
     * @return an AdaptiveCard
     */
    public static AdaptiveCard getAdaptiveCard() {
        return adaptiveCard != null ? adaptiveCard.getItem() : null;
    }

    /**
     * Sets the AdaptiveCard object in the cache.
     *
     * @param card the card, or null to clear it
     */
    public static void setAdaptiveCard(AdaptiveCard card) {
        if (card == null) {
            adaptiveCard = null;
        } else {
            adaptiveCard = new CacheItem<>(card);
        }
    }

    public static void setCustomPages(Map<Long, CustomPage> pages) {
        if (pages == null) {
            customPages = null;
        } else {
            customPages = new CacheItem<>(pages);
        }
    }

    public static String getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum area) {
        if (dedicatedAreaUrls.containsKey(area)) {
            return dedicatedAreaUrls.get(area);
        }
        return null;
    }

    /**
     * Replaces the URL map on every call. Only the MobileFeedShowcase and MobileHomeTab keys,
     * matched by their enum names, are kept. The caller's map is emptied as it is read.
     */
    public static void setDedicatedAreas(HashMap<String, String> map) {
        dedicatedAreaUrls = new HashMap<>();

        if (map == null) {
            return;
        }

        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> sourceEntry = it.next();

            if (sourceEntry.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase))) {
                dedicatedAreaUrls.put(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase, sourceEntry.getValue());
            }
            if (sourceEntry.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileHomeTab))) {
                dedicatedAreaUrls.put(DsApiEnums.DedicatedAreaEnum.MobileHomeTab, sourceEntry.getValue());
            }
            it.remove();
        }
    }

    public static boolean hasMobileHomeTab() {

        return getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum.MobileHomeTab) != null;
    }

    /**
     * Stale when no IDs are cached, when the list is over ten minutes old, or when the stale flag
     * is set.
     */
    public static boolean isNotificationIdsStale() {
        return notificationIds.getItem().size() < 1
                || isOlderThan(notificationIds.getCreatedDate(), 10 * DateUtils.MINUTE_IN_MILLIS)
                || notificationsStale;
    }

    public static void setNotificationsStale(boolean b) {
        notificationsStale = b;
    }

    public static void setNotificationSettings(UserNotificationsFragment.PreferenceResult result) {
        notificationSettings = new CacheItem<>(result);
    }

    public static UserNotificationsFragment.PreferenceResult getNotificationSettings() {
        return notificationSettings != null ? notificationSettings.getItem() : null;
    }

    public static boolean isSettingsStale() {
        return notificationSettings == null
                || isOlderThan(notificationSettings.getCreatedDate(), 10 * DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Reads the total stored under the name of the New state; that entry must be present. Negative
     * totals are clamped to 0 by setUnreadCount.
     */
    public static void updateUnreadCount(DsApiResponse<DsApiUserNotificationsCount> response) {
        if (DsApiUtilities.hasResult(response)) {
            setUnreadCount(response.result.totals.get(DsApiEnums.UserNotificationState.New.name()).intValue());
        }
    }

    /**
     * Responses without a notifications list are ignored. The cached holder keeps its unread count
     * and only receives the new summary, and listeners get code 7.
     */
    public static void setNotificationSummary(DsApiResponse<DsApiUserNotificationsSummary> response) {
        if (DsApiUtilities.hasResult(response) && response.result.notifications != null) {
            if (notificationSummary == null) {
                notificationSummary = new CacheItem<>(new NotificationSummaryHolder(null));
            }
            notificationSummary.getItem().summary = response.result;
            notificationObservable.notifySummaryChanged(notificationSummary.getItem(), 7);
        }
    }

    /**
     * Copies only the summary into the cached holder. The passed holder's unread count is not
     * used, and its summary must be non-null.
     */
    public static void setNotificationSummaryHolder(NotificationSummaryHolder holder) {
        if (holder != null && holder.summary.notifications != null) {
            if (notificationSummary == null) {
                notificationSummary = new CacheItem<>(new NotificationSummaryHolder(null));
            }
            notificationSummary.getItem().summary = holder.summary;
            notificationObservable.notifySummaryChanged(notificationSummary.getItem(), 7);
        }

    }

    public static int getUnreadCount() {
        return notificationSummary == null ? 0 : notificationSummary.getItem().unreadCount;
    }

    /**
     * Negative values become 0; for example -3 is stored as 0. The holder is created if missing,
     * and listeners always receive code 6, even when the value is unchanged.
     */
    public static void setUnreadCount(int newState) {
        if (newState < 0) {
            newState = 0;
        }
        if (notificationSummary == null) {
            notificationSummary = new CacheItem<>(new NotificationSummaryHolder(null));
        }
        notificationSummary.getItem().unreadCount = newState;
        notificationObservable.notifySummaryChanged(notificationSummary.getItem(), 6);
    }

    public static void clearUnreadCount() {
        setUnreadCount(0);
    }

    /**
     * Stale when no holder or summary exists, when the holder is more than ten minutes old, or
     * when a refresh is forced. Creating the holder through setUnreadCount alone still leaves it
     * stale.
     */
    public static boolean isSummaryStale() {
        return notificationSummary == null
                || notificationSummary.getItem().summary == null
                || isOlderThan(notificationSummary.getCreatedDate(), 10 * DateUtils.MINUTE_IN_MILLIS)
                || forceSummaryRefresh;
    }

    public static void setSummaryForced(boolean b) {
        forceSummaryRefresh = b;
    }

    /**
     * Assumes a holder exists. clearNotifications and setUnreadCount both leave one in place.
     */
    public static NotificationSummaryHolder getNotificationSummaryHolder() {
        return notificationSummary.getItem();
    }

    /**
     * clearUnreadCount runs last, so after this call the summary field holds a new holder with
     * count 0 rather than null, and listeners receive code 6.
     */
    public static void clearNotifications() {
        notificationIds = null;
        notificationSummary = null;
        notificationCursors = null;
        notificationsStale = true;
        notificationSettings = null;
        clearUnreadCount();
    }

    /**
     * Collects the IDs of every Urgent summary entry that has at least one ID, then hands each ID
     * to NotificationReceiver.sendNotificationBroadcast.
     */
    public static void clearUrgentNotifications(DsApiUserNotificationsSummary summary) {
        if (summary == null) {
            return;
        }
        List<Long> nextIds = new ArrayList<>();
        for(DsApiUserNotificationsPrioritySummary entry : summary.notifications) {
            if ((entry.ids != null && entry.ids.size() >= 1) &&
                    (entry.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
                nextIds.addAll(entry.ids);
            }
        }
        for (Long id : nextIds) {
            NotificationReceiver.sendNotificationBroadcast(VoiceStormApp.getInstance(), id);
        }
    }

    /**
     * Creates the map on first use and replaces any sphere with the same ID.
     */
    public static void cacheSphere(DsApiAuthGetSphere sphere) {
        if (spheres == null) {
            Map<Long, DsApiAuthGetSphere> map = new HashMap<>();
            spheres = new CacheItem<>(map);
        }
        spheres.getItem().put(sphere.id, sphere);
    }

    public static void clearSpheres() {
        spheres = null;
    }

    public static void clearActiveSphere() {
        activeSphere = null;
    }

    public static void clearDivisions() {
        divisions = null;
    }

    /**
     * Rebuilds the map after expiry or clearAll before storing.
     */
    public static void cacheTypeAheadResult(DsApiTypeAheadResult d) {
        ensureTypeAheadCache();
        typeAheadResults.put(d.id, d);
    }

    private static void ensureTypeAheadCache() {
        if (typeAheadResults == null || typeAheadResults.entries == null) {
            typeAheadResults = new ExpiringMap<>();
        }
    }

    public static DsApiTypeAheadResult getTypeAheadResult(String typeAheadId) {
        ensureTypeAheadCache();
        return typeAheadResults.get(typeAheadId);
    }

    /**
     * Keys are strings, so each numeric ID is converted first (42 becomes "42"). IDs not found are
     * skipped, and null or empty input returns an immutable empty list.
     */
    public static List<DsApiTypeAheadResult> getTypeAheadResults(List<Long> ids) {
        if (Utilities.isNullOrEmpty(ids)) {
            return Collections.emptyList();
        }
        ensureTypeAheadCache();
        List<DsApiTypeAheadResult> results = new ArrayList<>(ids.size());
        for (Long id : ids) {
            DsApiTypeAheadResult result = typeAheadResults.get(String.valueOf(id));
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

    public static void cacheNewsletter(DsApiNewsletter newsletter) {
        ensureNewsletterCache();
        newsletters.put(newsletter.id, newsletter);
    }

    private static void ensureNewsletterCache() {
        if (newsletters == null || newsletters.entries == null) {
            newsletters = new ExpiringMap<>();
        }
    }

    public static DsApiNewsletter getNewsletter(String newsletterId) {
        ensureNewsletterCache();
        return newsletters.get(newsletterId);
    }

    public static DsApiUserOverview getUserOverview(Long id) {
        ensureUserOverviewCache();
        return userOverviews.get(id);
    }

    private static void ensureUserOverviewCache() {
        if (userOverviews == null || userOverviews.entries == null) {
            userOverviews = new ExpiringMap<>();
        }
    }

    /**
     * Stores under the user ID and returns that ID, so callers can keep the ID instead of the
     * object.
     */
    public static Long cacheUserOverviewAndGetId(DsApiUserOverview userOverview) {
        ensureUserOverviewCache();
        userOverviews.put(userOverview.userId, userOverview);
        return userOverview.userId;
    }

    /**
     * Null entries are skipped. The returned IDs follow input order, one per stored overview.
     */
    public static List<Long> cacheUserOverviews(List<DsApiUserOverview> userIds) {
        ensureUserOverviewCache();
        List<Long> result = new ArrayList<>();
        for (DsApiUserOverview u: userIds) {
            if (u == null) {
                continue;
            }
            userOverviews.put(u.userId, u);
            result.add(u.userId);
        }
        return result;
    }

    /**
     * A null date always counts as older. The comparison is strict, so an age of exactly ms is not
     * older.
     */
    private static boolean isOlderThan(Date date, long ms) {
        if (date == null) {
            return true;
        }
        Date now = new Date();
        return now.getTime() - date.getTime() > ms;
    }

    /**
     * Picks a trim share from the Android trim level. Levels up to TRIM_MEMORY_RUNNING_MODERATE
     * (5) drop 30 percent of bitmaps, levels up to TRIM_MEMORY_MODERATE (60) drop 70 percent, and
     * anything higher drops 90 percent. Search results are cleared at every level.
     */
    public static void onTrimMemory(int level) {
        // reduce cache memory by a fraction depending on how bad our level is
        if (level <= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            evictOldest(bitmapCache, 30);
            clearSearchResults();
        } else if (level <= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            evictOldest(bitmapCache, 70);
            clearSearchResults();
        } else {
            evictOldest(bitmapCache, 90);
            clearSearchResults();
        }
        ExpiringMap.evictExpiredCaches();
        MessageListCache.trim();
        MapCache.trimAll();
    }

    /**
     * Orders entries by last access in a TreeMap, oldest first, then removes keys until the
     * computed count is used up.
     */
    private static void evictOldest(Map <? extends Comparable, ? extends CacheItem> cache, int percent) {
        // sort the values by last access so we can let go of n% of the oldest
        SortedMap<Date, Comparable> temp = new TreeMap<>();
        for (Map.Entry<? extends Comparable, ? extends CacheItem> e: cache.entrySet()) {
            temp.put(e.getValue().getLastAccessDate(), e.getKey());
        }
        // how many items to release?  Entry 0 is the oldest
        int size = cache.size();
        // Example: 10 entries at 30 percent give 3 removals. With 2 entries at 30 percent the
        // count is 0, yet the first entry is still removed before the check stops the loop.
        size = (size * percent / 100);
        for (Map.Entry<Date, Comparable> e: temp.entrySet()) {
            cache.remove(e.getValue());
            size--;
            if (size <= 0) {
                break;
            }
        }
    }

    /**
     * Also drops every post observable, so listeners registered on them receive no later post
     * events.
     */
    public static void clearPostCaches() {
        postCache.clear();
        postObservables.clear();
    }

    /**
     * Logs at error level when observables still exist, then clears observables, comment lists and
     * cursors. The map wrappers themselves stay non-null.
     */
    public static void clearDiscussionCaches() {

        if (!discussionCommentObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments with " + discussionCommentObservables.size() + " existing DiscussionCommentsObservables");
        }

        if (!discussionCursorObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments cursor with " + discussionCursorObservables.size() + " existing DiscussionCommentsCursorsObservables");
        }

        discussionCommentObservables.clear();
        discussionCursorObservables.clear();

        if (discussionComments != null) {
            discussionComments.getItem().clear();
        }

        if (discussionCursors != null) {
            discussionCursors.getItem().clear();
        }
    }

    public static void cachePosts(List<DsApiPost> posts) {
        if (posts == null) {
            return;
        }
        for (DsApiPost p : posts) {
            cachePost(p);
        }
    }

    /**
     * When a post with the same ID is already cached, listeners are notified with the new object.
     * The new object then replaces the old one in the cache.
     */
    public static void cachePost(DsApiPost post) {
        if (post == null) {
            return;
        }
        if (isPostCached(post.postId)) {
            getPostObservable(post.postId).notifyPostCached(post);
        }
        postCache.put(post.postId, new CacheItem<>(post));
    }

    /**
     * Sets the like state of a post and notifies any subscribers.
     *
     * @param postId the post id
     * @param isLiked true if user liked the post, otherwise false
     */
    public static void setPostLiked(String postId, boolean isLiked) {
        // The like count changes only on a real transition. Example: liked with 5 likes, set to
        // false, gives 4; false to false leaves 5. Action code 0 is sent even when nothing
        // changed.
        DsApiPost post = getPost(postId);

        if (post != null && post.statistics != null) {
            if (post.isLikedByUser && !isLiked) {
                post.statistics.likeCount--;
            } else if (!post.isLikedByUser && isLiked) {
                post.statistics.likeCount++;
            }

            post.isLikedByUser = isLiked;
            getPostObservable(postId).notifyPostUpdated(post, 0);
        }
    }

    /**
     * Sets the bookmark state of a post and notifies any subscribers if it changed.
     */
    public static void setPostBookmarked(String postId, boolean isBookmarked) {
        DsApiPost post = getPost(postId);

        // No notification is sent when the bookmark state is already the requested one.
        if (post != null && post.isBookmarkedByUser != isBookmarked) {
            post.isBookmarkedByUser = isBookmarked;
            getPostObservable(postId).notifyPostChanged(post);
        }
    }

    /**
     * Records that a post has been shared and notifies any subscribers.
     *
     * @param postId the post id
     */
    public static void recordPostShare(String postId) {
        // The post must be cached with non-null statistics and share info. Both share counters
        // rise by one on every call.
        DsApiPost post = getPost(postId);

        post.statistics.shareCount++;
        post.userShareInfo.shareCount++;
        post.userShareInfo.mostRecentShareDate = Calendar.getInstance().getTime();

        getPostObservable(post.postId).notifyPostUpdated(post, 1);
    }

    /**
     * Marks a post as viewed and notifies any subscribers.
     *
     * @param postId the post id
     */
    public static void markPostViewed(String postId) {
        DsApiPost post = getPost(postId);

        // Returns early for uncached or already viewed posts, so listeners hear of a view at most
        // once.
        if (post == null || post.isViewedByUser) {
            return;
        }

        post.isViewedByUser = true;

        getPostObservable(post.postId).notifyPostChanged(post);
    }

    public static void markPostShared(String postId) {
        DsApiPost post = getPost(postId);

        if (post == null) {
            return;
        }

        // Unlike markPostViewed, this notifies with action code 1 even when the post was already
        // marked shared.
        post.isSharedByUser = true;

        getPostObservable(post.postId).notifyPostUpdated(post, 1);
    }

    public static void notifyPostResponse(int requestCode, String postId, DsApiResponse response) {
        getPostObservable(postId).notifyPostResponse(requestCode, response, getPost(postId));
    }

    public static boolean isPostCached(String postId) {
        // Null or empty IDs are never treated as cached.
        return !TextUtils.isEmpty(postId) && postCache.containsKey(postId);
    }

    public static DsApiPost getPost(String postId) {

        return isPostCached(postId) ? postCache.get(postId).getItem() : null;
    }

    public static PostObservable getPostObservable(String postId) {

        // Create-on-miss keeps one observable per post until clearPostCaches, so early listeners
        // receive later updates.
        PostObservable observable = postObservables.get(postId);

        if (observable == null) {

            observable = new PostObservable();
            postObservables.put(postId, observable);
        }
        return observable;
    }

    public static void unregisterPostListener(PostListener listener) {
        // Walks every post observable, because a listener may be registered on several posts.
        for (String postId : postObservables.keySet()) {
            PostObservable observable = postObservables.get(postId);
            if (observable.isObserverRegistered(listener)) {
                observable.unregisterObserver(listener);
            }
        }
    }

    public static void likeComment(String postId, long parentCommentId, long commentId, boolean isLikedByUser) {

        // Throws IllegalStateException when the comment is not in the thread keyed by post and
        // parent.
        Pair<Integer, DsApiDiscussionComment> postCommentPair =
                findCommentPosition(postId, parentCommentId, commentId);

        if (postCommentPair == null) {
            throw new IllegalStateException(
                    "Cannot find comment for comments ("
                            + postId
                            + "/"
                            + parentCommentId
                            + ") and comment ID "
                            + commentId
            );
        }

        // The count changes only on a transition, as in setPostLiked. Listeners of the thread
        // always receive the "LIKE" change.
        if (postCommentPair.second.isLikedByUser && !isLikedByUser) {
            postCommentPair.second.numberOfLikes--;
        } else if (!postCommentPair.second.isLikedByUser && isLikedByUser) {
            postCommentPair.second.numberOfLikes++;
        }

        postCommentPair.second.isLikedByUser = isLikedByUser;

        notifyCommentUpdated(
                postId,
                parentCommentId,
                postCommentPair.first,
                "LIKE",
                postCommentPair.second
        );
    }

    /**
     * The thread key comes from the comment's own post and parent IDs. The index must be valid for
     * that list, which must exist. Post listeners receive code 2 and thread listeners receive
     * "MODIFIED".
     */
    public static void updateCommentInCache(Pair<Integer, DsApiDiscussionComment> indexCommentPair) {

        Map<CommentKey, List<DsApiDiscussionComment>> comments =
                discussionComments.getItem();

        CommentKey coordinates = new CommentKey(
                indexCommentPair.second.postId,
                indexCommentPair.second.parentCommentId
        );

        List<DsApiDiscussionComment> updatedComments = comments.get(coordinates);
        updatedComments.set(indexCommentPair.first, indexCommentPair.second);

        getPostObservable(indexCommentPair.second.postId).notifyPostUpdated(getPost(indexCommentPair.second.postId), 2);

        notifyCommentUpdated(
                indexCommentPair.second.postId,
                indexCommentPair.second.parentCommentId,
                indexCommentPair.first,
                "MODIFIED",
                indexCommentPair.second
        );
    }

    /**
     * Replaces a cached comment and notifies the observers of its thread and its parent.
     */
    public static void updateComment(String postId, DsApiDiscussionComment comment) {
        // The thread list for the comment's parent must exist. When the comment ID is not found,
        // index stays 0 and the first entry is replaced.
        List<DsApiDiscussionComment> comments =
                discussionComments.getItem().get(new CommentKey(postId, comment.parentCommentId));

        // the first entry is replaced when the comment is not found
        int index = 0;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).commentId == comment.commentId) {
                index = i;
                break;
            }
        }

        comments.set(index, comment);
        // This notification goes to the observable keyed by the comment's own ID, that is, the
        // listeners of its reply thread.
        notifyCommentUpdated(postId, comment.commentId, index, "MODIFIED", comment);

        // Looks the comment up again in the list that holds it and notifies that list's listeners.
        // This lookup must succeed, because position is dereferenced.
        Pair<Integer, DsApiDiscussionComment> position =
                findCommentPosition(postId, comment.parentCommentId, comment.commentId);
        notifyCommentUpdated(postId, comment.parentCommentId, position.first, "MODIFIED", position.second);
    }

    public static DsApiDiscussionComment findComment(String postId, long commentId) {

        // Searches only top-level comments. Use findThreadComment for replies.
        for (DsApiDiscussionComment potentialComment : getDiscussionComments(postId)) {

            if (potentialComment.commentId == commentId) {
                return potentialComment;
            }
        }

        return null;
    }

    public static DsApiDiscussionComment findThreadComment(String postId, long parentCommentId, long commentId) {
        // Parent 0 means a top-level comment, so the lookup is handed to findComment.
        if (parentCommentId == 0L) {
            return findComment(postId, commentId);
        }
        if (discussionComments == null) {
            return null;
        }
        if (discussionComments.getItem() == null) {
            return null;
        }
        for (DsApiDiscussionComment comment : getThreadComments(postId, parentCommentId)) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    /**
     * Returns the comment with its index in the thread, or null when the map, the thread or the
     * comment is missing.
     */
    public static Pair<Integer, DsApiDiscussionComment> findCommentPosition(
            String postId, long parentCommentId, long commentId) {
        if (discussionComments == null) {
            return null;
        }
        Map<CommentKey, List<DsApiDiscussionComment>> lookup = discussionComments.getItem();
        if (lookup == null) {
            return null;
        }
        List<DsApiDiscussionComment> commentList =
                lookup.get(new CommentKey(postId, parentCommentId));

        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                DsApiDiscussionComment comment = commentList.get(i);
                if (comment.commentId == commentId) {
                    return new Pair<>(i, comment);
                }
            }
        }

        return null;
    }

    /**
     * Leaves subscribedCategoryIds and allCategories in place. needsCategoryReload becomes true
     * because subscribedCategories is now null.
     */
    public static void clearCategories() {
        categoriesCache = null;
        subscribedCategories = null;
    }

    /**
     * Returns false before categories are loaded or while nothing is selected. Otherwise it
     * returns true when feed IDs are missing or more than five minutes old.
     */
    public static boolean isCategoryListStale() {
        if (subscribedCategories == null || allCategories == null) {
            return false;
        }
        if (selectedCategoryId == 0) {
            return false;
        }
        return (feedPostIds == null
                || isOlderThan(feedPostIds.getCreatedDate(), 5 * DateUtils.MINUTE_IN_MILLIS));
    }

    public static boolean isCategoryExpanded(long categoryId) {

        // Only parents that had children listed map to true. Unknown IDs and an empty map give
        // false.
        if (categoryHasChildren != null) {
            if (categoryHasChildren.size() != 0) {
                if (categoryHasChildren.containsKey(categoryId)) {
                    return categoryHasChildren.get(categoryId);
                }
            }
        }

        return false;
    }

    /**
     * True when the only subscribed category is the one with id 0.
     */
    public static boolean isOnlyHomeCategory() {
        // The ID list holds Long values; comparing with 0L unboxes the first element.
        return getSubscribedCategoryCount() == 1 && subscribedCategoryIds.get(0) == 0L;
    }

    public static void cacheMatchRegions(DsApiPost post, HashMap<String, DsApiMatchRegion> regionMap) {

        // A missing region map is ignored, so earlier regions for the same post are kept.
        if (regionMap == null) {
            return;
        }

        matchRegionCache.put(post.postId, new CacheItem<>(regionMap));
    }

    public static HashMap<String, DsApiMatchRegion> getMatchRegions(String postId) {
        return hasMatchRegions(postId) ? matchRegionCache.get(postId).getItem() : null;
    }

    private static boolean hasMatchRegions(String postId) {
        return !TextUtils.isEmpty(postId) && matchRegionCache.containsKey(postId);
    }

    public static List<Contact> getContacts() {
        return contacts != null ? contacts.getItem() : null;
    }

    /**
     * A null list keeps the previous contacts rather than clearing them.
     */
    public static void setContacts(List<Contact> contacts1) {
        if (contacts1 != null) {
            contacts = new CacheItem<>(contacts1);
        }
    }

    public static List<Long> getNotificationIds() {
        return notificationIds.getItem();
    }

    /**
     * Replaces the ID list and its creation time, which resets the ten-minute staleness window.
     * Each notification must carry at least one ID.
     */
    public static void setNotificationIds(List<DsApiUserNotification> notifications) {
        List<Long> ids = new ArrayList<>();
        for (DsApiUserNotification n : notifications) {
            ids.add(getNotificationId(n));
        }
        notificationIds = new CacheItem<>(ids);
    }

    public static void appendNotificationIds(List<DsApiUserNotification> notifications) {
        // Ignored when no ID list exists. Appending does not reset the list's creation time.
        if (notificationIds != null && notificationIds.getItem() != null) {
            for (DsApiUserNotification n : notifications) {
                notificationIds.getItem().add(getNotificationId(n));
            }
        }
    }

    public static DsApiCursors getNotificationCursors() {
        return notificationCursors;
    }

    public static void setNotificationCursors(DsApiCursors cursors) {
        notificationCursors = cursors;
    }

    /**
     * Creates an empty ID list and fresh cursors only when no list exists. Existing IDs and
     * cursors are left alone.
     */
    public static void ensureNotificationIds() {
        if (notificationIds == null) {
            List<Long> ids = new ArrayList<>();

            notificationIds = new CacheItem<>(ids);
            notificationCursors = new DsApiCursors();
        }
    }

    /**
     * Caches a notification if it can be displayed and notifies the listeners.
     *
     * @return true if the notification was cached
     */
    public static boolean addNotification(DsApiUserNotification notification) {
        // Listeners receive change code 3 with no index meaning and no extras.
        if (isDisplayable(notification)) {
            notificationCache.put(getNotificationId(notification), new CacheItem<>(notification));
            notificationObservable.notifyNotificationChanged(notification, 3, null);
            return true;
        }
        return false;
    }

    /**
     * Marks the notification's read confirmation and removes it from the summary.
     */
    public static void confirmNotificationRead(DsApiUserNotification notification) {
        // Acts only on a cached notification without a read confirmation. The listener receives
        // the passed object with code 0, but the cached copy is the one that gets the date.
        Long id = getNotificationId(notification);
        DsApiUserNotification cached = getNotificationById(id);
        if (cached != null && cached.readConfirmationDate == null) {
            cached.readConfirmationDate = new Date();
            notificationObservable.notifyNotificationChanged(notification, 0, null);
            NotificationSummaryHolder holder = getNotificationSummaryHolder();
            if (!holder.hasNotifications()) {
                return;
            }
            // Removes the ID from the first summary entry that holds it, whatever the priority,
            // and then stops. Each entry's ID list must be non-null.
            for (DsApiUserNotificationsPrioritySummary entry : holder.summary.notifications) {
                if (entry.ids.remove(id)) {
                    notificationObservable.notifySummaryChanged(holder, 7);
                    return;
                }
            }
        }
    }

    /**
     * Marks the notification as read and removes it from the summary entry of its priority.
     */
    public static void markNotificationRead(DsApiUserNotification notification) {
        // Acts only on a cached notification not yet grouped as read. Listeners get code 1. For
        // article broadcasts, cached details and every recipient list for that broadcast are
        // dropped.
        Long id = getNotificationId(notification);
        DsApiUserNotification cached = getNotificationById(id);
        if (cached != null && cached.groupedReadDate == null) {
            cached.groupedReadDate = new Date();
            notificationObservable.notifyNotificationChanged(cached, 1, null);
            if (notification.getNotificationType() == DsApiEnums.NotificationEventType.ArticleBroadcast) {
                DsApiNotificationBroadcast broadcast = notification.broadcast;
                if (broadcast != null) {
                    removeBroadcastDetails(broadcast.broadcastId);
                    removeBroadcastRecipients(notification.broadcast.broadcastId);
                }
            }
            // An urgent notification that requests read confirmation stays in the summary here.
            // confirmNotificationRead removes it later.
            if (!notification.readConfirmationRequested
                    || notification.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                NotificationSummaryHolder holder = getNotificationSummaryHolder();
                if (holder.hasNotifications()) {
                    for (DsApiUserNotificationsPrioritySummary entry : holder.summary.notifications) {
                        // Only the summary entry with the same priority is searched. The loop
                        // stops at the first removal.
                        if (entry.getPriority() == notification.getPriority() && entry.ids.remove(id)) {
                            notificationObservable.notifySummaryChanged(holder, 7);
                            return;
                        }
                    }
                }
            }
        }
    }

    public static DsApiUserNotification getNotificationById(Long key) {
        return notificationCache.containsKey(key) ? notificationCache.get(key).getItem() : null;
    }

    public static List<DsApiCustomLink> getCustomLinksMenu() {
        return (menuLinks != null && !menuLinks.isEmpty()) ? menuLinks : null;
    }

    /**
     * Both lists are reset to empty on every call, so a null argument leaves empty lists and both
     * getters return null.
     */
    public static void setCustomLinks(DsApiCustomLinks customLinks) {
        menuLinks = new ArrayList<>();
        quickLinks = new ArrayList<>();

        if (customLinks != null) {
            new CacheItem<>(customLinks);

            // Links are copied only when both the menu and the quick links are present. If either
            // is missing, both lists stay empty.
            if (customLinks.menu != null && customLinks.quickLinks != null) {
                menuLinks.addAll(customLinks.menu);
                quickLinks.addAll(customLinks.quickLinks);
            }

            sortLinks(menuLinks);
            sortLinks(quickLinks);
        }
    }

    public static List<DsApiCustomLink> getCustomQuickLinks() {

        return (quickLinks != null && !quickLinks.isEmpty()) ? quickLinks : null;
    }

    /**
     * Same filtering as cacheNotifications, but listeners are notified only when at least one
     * notification passed it.
     */
    public static void cacheNotificationsIfAny(DsApiResponse<DsApiUserNotifications> response, int apiMethod) {
        // ensure that everything returned is available
        List<DsApiUserNotification> notifications = new ArrayList<>();
        for (DsApiUserNotification n : response.result.notifications) {
            if (isDisplayable(n)) {
                notificationCache.put(getNotificationId(n), new CacheItem<>(n));
                notifications.add(n);
            }
        }

        if (notifications.size() > 0) {
            ContentCache.notificationObservable.notifyNotificationsLoaded(notifications, response.result.cursors, apiMethod);
        }
    }

    public static void registerNotificationListener(NotificationListener notificationListener) {
        // Observable.registerObserver throws IllegalStateException if the listener is already
        // registered and IllegalArgumentException for null.
        notificationObservable.registerObserver(notificationListener);
    }

    public static void notifyNotificationResponse(DsApiResponse response, int apiMethod, Object extra) {
        notificationObservable.notifyNotificationResponse(response, apiMethod, extra);
    }

    /**
     * Empty body, so calls have no effect.
     */
    public static void onDebugFlagChanged(boolean enabled) {

    }

    public static void onTrackingChanged(boolean enabled) {

    }

    /**
     * Fetches the comments of a thread from cache.
     *
     * @param id              the post ID for which comments belong
     * @param parentCommentId the parent comment of the thread
     * @return comments, or an empty list if none cached
     */
    @NonNull
    public static List<DsApiDiscussionComment> getThreadComments(String id, long parentCommentId) {

        // Read into a local once, so the checks and the lookup use the same item.
        CacheItem<Map<CommentKey, List<DsApiDiscussionComment>>> discussionCommentsCacheItem = discussionComments;

        if (discussionCommentsCacheItem == null) {
            return Collections.emptyList();
        }

        Map<CommentKey, List<DsApiDiscussionComment>> lookup = discussionCommentsCacheItem.getItem();

        if (lookup == null) {
            return Collections.emptyList();
        }

        List<DsApiDiscussionComment> comments = lookup.get(new CommentKey(id, parentCommentId));
        // A missing thread gives an immutable empty list. A cached thread is returned as the live
        // list, so changes made by the caller change the cache.
        return comments == null ? Collections.emptyList() : comments;
    }

    /**
     * Fetches the top level comments of a post from cache.
     *
     * @param postId the post ID for which comments belong
     * @return comments, or an empty list if none cached
     */
    @NonNull
    public static List<DsApiDiscussionComment> getDiscussionComments(String postId) {
        return getThreadComments(postId, 0L);
    }

    public static void clearDiscussionComments(String postId, Long parentCommentId) {
        // Empties the cached list in place without notifying any listener.
        getThreadComments(postId, parentCommentId.longValue()).clear();
    }

    public static void setDiscussionComments(String postId, long parentCommentId, DsApiDiscussionComments comments, DsApiCursors cursors) {
        setDiscussionComments(postId, parentCommentId, comments.comments, cursors);
    }

    /**
     * Stores the given list as the thread itself, so later appends and prepends modify that same
     * list. The map is created on first use.
     */
    public static void setDiscussionComments(String postId, long parentCommentId, List<DsApiDiscussionComment> comments, DsApiCursors cursors) {
        Map<CommentKey, List<DsApiDiscussionComment>> lookup;
        if (discussionComments == null) {
            lookup = new ArrayMap<>();
            discussionComments = new CacheItem<>(lookup);
        } else {
            lookup = discussionComments.getItem();
        }
        CommentKey key = new CommentKey(postId, parentCommentId);
        lookup.put(key, comments);
        // Listeners are told the thread was cleared after the new list is stored, and the cursors
        // and their notifications follow.
        notifyDiscussionCommentsCleared(postId, parentCommentId);
        setDiscussionCursors(key, cursors);
    }

    /**
     * Appends older comments to a thread and updates its before cursor.
     */
    public static void appendComments(String postId, Long parentCommentId, List<DsApiDiscussionComment> comments, DsApiCursors cursors) {
        // Used for older comments. The thread must already exist, and only the before cursor is
        // replaced.
        CommentKey key = new CommentKey(postId, parentCommentId);
        getOrCreateCursors(key).beforeId = cursors.beforeId;
        List<DsApiDiscussionComment> cached = discussionComments.getItem().get(key);
        for (DsApiDiscussionComment comment : comments) {
            cached.add(cached.size(), comment);
        }
        // The offset is the index of the first appended comment. Example: 10 cached plus 5 new
        // gives size 15, so the offset is 10.
        notifyCommentsLoaded(postId, parentCommentId.longValue(), cached.size() - comments.size(), comments);
        CommentCursorObservable observable = getCursorObservable(key);
        // A before cursor of 0 tells listeners there is nothing further back to load.
        if (cursors.beforeId == 0L) {
            observable.notifyBeforeEmpty();
        } else {
            observable.notifyBeforeChanged();
        }
    }

    /**
     * Prepends newer comments to a thread and updates its after cursor.
     */
    public static void prependComments(String postId, Long parentCommentId, List<DsApiDiscussionComment> comments, DsApiCursors cursors) {
        // Used for newer comments. Only the after cursor is replaced, and its notification is
        // posted before the list changes.
        CommentKey key = new CommentKey(postId, parentCommentId);
        getOrCreateCursors(key).afterId = cursors.afterId;
        CommentCursorObservable observable = getCursorObservable(key);
        if (cursors.afterId == 0L) {
            observable.notifyAfterEmpty();
        } else {
            observable.notifyAfterChanged();
        }
        List<DsApiDiscussionComment> cached = discussionComments.getItem().get(key);
        // Inserting from the last new comment to the first at index 0 keeps their order. Example:
        // [a, b] prepended to [c] gives [a, b, c].
        for (int i = comments.size() - 1; i > -1; i--) {
            cached.add(0, comments.get(i));
        }
        notifyCommentsLoaded(postId, parentCommentId.longValue(), 0, comments);
    }

    /**
     * Replaces both cursors of a thread. Listeners then receive the after state first and the
     * before state second, each as Empty when its ID is 0.
     */
    public static void setDiscussionCursors(CommentKey key, DsApiCursors cursors) {
        Map<CommentKey, DsApiCursors> lookup;
        if (discussionCursors == null) {
            lookup = new ArrayMap<>();
            discussionCursors = new CacheItem<>(lookup);
        } else {
            lookup = discussionCursors.getItem();
        }
        lookup.put(key, cursors);
        CommentCursorObservable observable = getCursorObservable(key);
        if (cursors.afterId == 0L) {
            observable.notifyAfterEmpty();
        } else {
            observable.notifyAfterChanged();
        }
        if (cursors.beforeId == 0L) {
            observable.notifyBeforeEmpty();
        } else {
            observable.notifyBeforeChanged();
        }
    }

    /**
     * Fetches the discussion cursors of a thread, creating empty ones if none are cached.
     *
     * @param id              the post ID for which comments belong
     * @param parentCommentId the parent comment of the thread
     * @return cursors, never null
     */
    @NonNull
    public static DsApiCursors getDiscussionCursors(String id, Long parentCommentId) {
        return getOrCreateCursors(new CommentKey(id, parentCommentId.longValue()));
    }

    @NonNull
    private static DsApiCursors getOrCreateCursors(CommentKey key) {
        Map<CommentKey, DsApiCursors> lookup;
        if (discussionCursors == null) {
            lookup = new ArrayMap<>();
            discussionCursors = new CacheItem<>(lookup);
            discussionCursors.getItem().put(key, new DsApiCursors());
        } else {
            lookup = discussionCursors.getItem();
            if (!lookup.containsKey(key)) {
                lookup.put(key, new DsApiCursors());
            }
        }
        return lookup.get(key);
    }

    /**
     * Returns null when nothing is cached or the entry is more than an hour old. The old entry is
     * removed on that read.
     */
    public static DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
        if (broadcastDetailsCache == null) {
            return null;
        }

        CacheItem<DsApiBroadcastDetails> broadcastItem = broadcastDetailsCache.get(broadcastId);

        if (broadcastItem == null) {
            return null;
        }

        if (isOlderThan(broadcastItem.getCreatedDate(), DateUtils.HOUR_IN_MILLIS)) {
            broadcastDetailsCache.remove(broadcastId);
            return null;
        } else {
            return broadcastItem.getItem();
        }
    }

    /**
     * Same one-hour rule as getBroadcastDetails, and a stale entry is removed here too.
     */
    public static boolean isBroadcastDetailsStale(long broadcastId) {
        if (broadcastDetailsCache == null) {
            return true;
        }

        CacheItem<DsApiBroadcastDetails> broadcastItem = broadcastDetailsCache.get(broadcastId);

        if (broadcastItem == null) {
            return true;
        }

        if (isOlderThan(broadcastItem.getCreatedDate(), DateUtils.HOUR_IN_MILLIS)) {
            broadcastDetailsCache.remove(broadcastId);
            return true;
        }
        return false;
    }

    /**
     * Overwrites any entry for the same ID and starts a new one-hour window.
     */
    public static void cacheBroadcastDetails(DsApiBroadcastDetails details) {
        broadcastDetailsCache.put(details.id, new CacheItem<>(details));
    }

    public static void removeBroadcastDetails(long broadcastId) {
        if (broadcastDetailsCache != null && broadcastDetailsCache.remove(broadcastId) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastDetails");
        }
    }

    /**
     * Drops the recipient lists of every filter combination for this broadcast.
     */
    private static void removeBroadcastRecipients(long broadcastId) {
        if (broadcastRecipientsCache != null && broadcastRecipientsCache.remove(broadcastId) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastRecipients");
        }
    }

    public static void clearBroadcastDetails() {
        broadcastDetailsCache.clear();
    }

    /**
     * Finds the filter map of the broadcast, then the list for the exact four flags. A list older
     * than an hour is removed and null is returned.
     */
    public static DsApiBroadcastRecipientList getBroadcastRecipients(
            long broadcastId,
            Boolean read, Boolean unread,
            Boolean pending, Boolean accepted) {
        if (broadcastRecipientsCache == null) {
            return null;
        }

        Map<RecipientKey, CacheItem<DsApiBroadcastRecipientList>> broadcastRecipients =
                broadcastRecipientsCache.get(broadcastId);

        if (broadcastRecipients == null) {
            return null;
        }

        RecipientKey brk = new RecipientKey(read, unread, pending, accepted);
        CacheItem<DsApiBroadcastRecipientList> broadcastRecipientsList =
                broadcastRecipients.get(brk);

        if (broadcastRecipientsList == null) {
            return null;
        }

        if (isOlderThan(broadcastRecipientsList.getCreatedDate(), DateUtils.HOUR_IN_MILLIS)) {
            broadcastRecipients.remove(brk);
            return null;
        } else {
            return broadcastRecipientsList.getItem();
        }
    }

    /**
     * Same lookup as getBroadcastRecipients, but an old list is reported as stale without being
     * removed.
     */
    public static boolean isRecipientsStale(long broadcastId,
                                            Boolean read, Boolean unread,
                                            Boolean pending, Boolean accepted) {
        if (broadcastRecipientsCache == null) {
            return true;
        }

        Map<RecipientKey, CacheItem<DsApiBroadcastRecipientList>> broadcastRecipients =
                broadcastRecipientsCache.get(broadcastId);

        if (broadcastRecipients == null) {
            return true;
        }

        CacheItem<DsApiBroadcastRecipientList> broadcastRecipientsList =
                broadcastRecipients.get(new RecipientKey(read, unread, pending, accepted));

        if (broadcastRecipientsList == null) {
            return true;
        }

        return isOlderThan(broadcastRecipientsList.getCreatedDate(), DateUtils.HOUR_IN_MILLIS);
    }

    /**
     * The first page for a filter combination is stored as is. Later pages are appended only when
     * they directly follow the cached pages, and pages that do not fit are ignored. Appending does
     * not refresh the one-hour window.
     */
    public static void cacheBroadcastRecipients(long broadcastId, Boolean read, Boolean unread,
                                                Boolean pending, Boolean accepted,
                                                DsApiBroadcastRecipientList recipients) {
        Map<RecipientKey, CacheItem<DsApiBroadcastRecipientList>> broadcastRecipients =
                broadcastRecipientsCache.get(broadcastId);

        if (broadcastRecipients == null) {
            broadcastRecipients = new HashMap<>();
            broadcastRecipientsCache.put(broadcastId, broadcastRecipients);
        }

        RecipientKey brk = new RecipientKey(read, unread, pending, accepted);
        CacheItem<DsApiBroadcastRecipientList> broadcastRecipientsList =
                broadcastRecipients.get(brk);

        if (broadcastRecipientsList != null) {
            DsApiBroadcastRecipientList oldList = broadcastRecipientsList.getItem();
            // When next is 0 or negative, the page is the last, so its end is the total. Example:
            // cached next 20 and a 20-item page with next 40 give 40 − 20 = 20, so the page is
            // appended. A final 5-item page with total 45 gives 45 − 5 = 40.
            long end = recipients.next;
            if (end <= 0) {
                end = recipients.total;
            }
            // only append the page that directly follows the cached one
            if (oldList != null && oldList.next == end - recipients.recipients.size()) {
                oldList.recipients.addAll(recipients.recipients);
                oldList.next = recipients.next;
            }
        } else {
            broadcastRecipients.put(brk, new CacheItem<>(recipients));
        }
    }

    public static void clearBroadcastRecipients() {
        broadcastRecipientsCache.clear();
    }

    /**
     * Empty body, so calls from clearAll change nothing.
     */
    public static void clearRecentBroadcastsPlaceholder() {

    }

    /**
     * Empty body. Comment lists are cleared by clearDiscussionCaches instead.
     */
    public static void clearDiscussionCommentsPlaceholder() {

    }

    /**
     * Empty body. Cursors are cleared by clearDiscussionCaches instead.
     */
    public static void clearDiscussionCursorsPlaceholder() {

    }

    /**
     * Empty body. The summary is reset by clearNotifications instead.
     */
    public static void clearNotificationSummaryPlaceholder() {

    }
}
