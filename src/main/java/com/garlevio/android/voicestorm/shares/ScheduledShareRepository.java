/*
 * Loads, caches and updates the current user's scheduled shares and post comments from the DsApi
 * endpoints, and publishes them through LiveData. A single shared instance owns one single-thread
 * executor, so loads, reschedules and deletions run one at a time in the order they are submitted.
 * Each task fetches data, caches the related posts in ContentCache and fills ScheduledShareStore
 * or CommentStore before posting results. Shares and comments are kept only when their post is
 * found in ContentCache. Every failed request logs the response and posts its error to one shared
 * error LiveData. setUserId clears both stores whenever the user changes, and the loads send the
 * stored user id with each posts request.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.PendingTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduledShareRepository extends PendingTask {

    public static final String TAG = ScheduledShareRepository.class.getName() + ".TAG";
    /**
     * Created lazily by getInstance and reset to null by execute, after which the next getInstance
     * builds a fresh repository with empty stores.
     */
    private static ScheduledShareRepository instance = null;
//    La interfaz de usuario observa comentarios como LiveData y se registra para recibir actualizaciones.
    private MutableLiveData<List<DsApiPostComments>> commentsLiveData;
    private MutableLiveData<List<DsApiScheduledShares>> sharesLiveData;
    /**
     * Failed loads, reschedules and deletions all post to this one LiveData.
     */
    private MutableLiveData<DsApiError> errorLiveData;
    /**
     * Stays -1 until setUserId is called with another id.
     */
    private long userId = -1;
    /**
     * One worker thread, so the background tasks below run one after another in submission order.
     */
    private ExecutorService executor;
    private CommentStore commentStore;
    private ScheduledShareStore shareStore;
    /**
     * Offset of the next comment page. It resets to 0 on a first-page load and grows by
     * commentPageSize after each successful page.
     */
    private int commentOffset;
    private static int commentPageSize = 20;
    /**
     * Post id of the last share that putScheduledShares rescheduled successfully.
     */
    private String lastPostId;

    private ScheduledShareRepository() {
        executor = Executors.newSingleThreadExecutor();
        commentStore = new CommentStore();
        shareStore = new ScheduledShareStore();
        commentsLiveData = new MutableLiveData<>();
        sharesLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }

    /**
    Obtiene la instancia singleton.
     */
    public static ScheduledShareRepository getInstance() {
        if (null == instance) {
            instance = new ScheduledShareRepository();
        }
        return instance;
    }

    public DsApiScheduledShare getShare(long scheduledShareId) {
        return shareStore.getShare(scheduledShareId);
    }

    /*No debemos mezclar listas de diferentes usuarios.*/
    public boolean setUserId(long userId) {
/*         Si el usuario ha cambiado, borra las cachés */
        if (-1 != userId && this.userId == userId) {
            // Returns false and keeps the caches only when the same id other than -1 is set again.
            // For example, with 42 stored, setUserId(42) returns false, while setUserId(7) or
            // setUserId(-1) clears both stores and returns true.
            return false;
        }
        this.userId = userId;
        commentStore.clear();
        shareStore.clear();
        return true;
    }

    /*Errores de las solicitudes a la API.
     */
    public LiveData<DsApiError> getErrors() {
        return errorLiveData;
    }

    public String getLastPostId() {
        return lastPostId;
    }

    /*LiveData emitirá el cambio de las publicaciones programadas a quienes escuchen.
     */
    public MutableLiveData<List<DsApiScheduledShares>> getScheduledShares() {
        // When the store is fresh, the cached groups are set synchronously with setValue, so this
        // path must run on the main thread. When it is stale, the LiveData is filled later from
        // the executor.
        if (shareStore.isStale()) {
            loadScheduledShares();
        } else {
            sharesLiveData.setValue(shareStore.getShareGroups());
        }
        return sharesLiveData;
    }

    public MutableLiveData<List<DsApiPostComments>> getUserComments() {
        loadUserComments(false);
        return commentsLiveData;
    }

/*Realiza dos solicitudes.
En el primero obtenemos todas las publicaciones programadas para compartir para el usuario.
En la segunda obtenemos todas las publicaciones para las publicaciones programadas compartidas.*/
    public void loadScheduledShares() {
        executor.execute(() -> {
            // The store is emptied first, so a failed load leaves it empty.
            shareStore.clear();
            DsApiResponse<DsApiScheduledShares> shares = DsApiEndpoints.getScheduledShares(null, null);
            if (DsApiUtilities.hasResult(shares)) {
                if (shares.result.shares.isEmpty()) {
                    // With no shares, the now-empty groups are published and the posts request is
                    // skipped.
                    sharesLiveData.postValue(shareStore.getShareGroups());
                    return;
                }
                // Posts are requested once per distinct post id, for the current userId.
                DsApiResponse<DsApiPosts> posts = DsApiEndpoints.getPosts(
                        uniquePostIds(shares.result.shares),
                        465,
                        userId);
                if (DsApiUtilities.hasResult(posts)) {
                    ContentCache.cachePosts(posts.result.posts);
                    /*Guarda las compartidas cuya publicación está en caché.*/
                    for (DsApiScheduledShare s : shares.result.shares) {
                        // Shares whose post did not reach the cache are left out of the store.
                        if (null != ContentCache.getPost(s.postId)) {
                            shareStore.putShare(s);
                        }
                    }
                    // Groups are rebuilt once after all puts, so the posted list reflects the
                    // whole batch.
                    shareStore.rebuildGroups();
                    sharesLiveData.postValue(shareStore.getShareGroups());

                } else {
                    DsApiUtilities.logResponseErrors(TAG, "getPosts", posts);
                    errorLiveData.postValue(posts.error);
                }
            } else {
                DsApiUtilities.logResponseErrors(TAG, "shareGetAllScheduled", shares);
                errorLiveData.postValue(shares.error);
            }
            // Reached after success or after an API error, so a failed load is also marked fresh.
            // getScheduledShares then serves the store until invalidateShares is called.
            shareStore.setStale(false);
        });
    }

    public void invalidateShares() {
        // Makes the next getScheduledShares call reload from the API.
        shareStore.setStale(true);
    }

    public void invalidateComments() {
        // Only sets the flag on CommentStore. getUserComments reloads whatever the flag says.
        commentStore.setStale(true);
    }

    /**
     * @param reschedule if null, the scheduled shares are deleted
     */
    public void scheduleShares(long[] shareIds, Date reschedule) {
        // A null date deletes the shares instead of rescheduling them.
        if (null == reschedule) {
            deleteScheduledShares(shareIds);
        } else {
            putScheduledShares(shareIds, reschedule);
        }
    }

    /*Para paginar comentarios, observa LiveData cuando se llama a loadUserComments(true).*/
    public void loadUserComments(boolean nextPage) {
        executor.execute(() -> {
            // A first-page load starts over by dropping the cached comments and resetting the
            // offset to 0.
            if (!nextPage) {
                commentStore.clear();
                commentOffset = 0;
            }
            DsApiResponse<DsApiPostComments> dsApiPostComments = DsApiEndpoints.getUserComments(
                    userId, commentOffset, commentPageSize, 2);
            if (DsApiUtilities.hasResult(dsApiPostComments)) {
                // An empty page republishes the comments already cached and leaves the offset
                // unchanged.
                if (dsApiPostComments.result.comments.isEmpty()) {
                    commentsLiveData.postValue(commentStore.getComments());
                    return;
                }
                List<String> postIds = new ArrayList<>();
                for (DsApiPostComment c : dsApiPostComments.result.comments) {
                    if (!postIds.contains(c.postId)) {
                        postIds.add(c.postId);
                    }
                }
                DsApiResponse<DsApiPosts> dsApiPosts = DsApiEndpoints.getPosts(
                        postIds,
                        465,
                        userId);
                if (DsApiUtilities.hasResult(dsApiPosts)) {
                    ContentCache.cachePosts(dsApiPosts.result.posts);
                    for (DsApiPostComment c : dsApiPostComments.result.comments) {
                        /*Omitir comentarios cuya publicación no está en caché.*/
                        if (null != ContentCache.getPost(c.postId)) {
                            commentStore.putComment(c);
                        }
                    }
                    commentsLiveData.postValue(commentStore.getComments());
                    // The offset advances only after a successful page, so a failed request
                    // retries the same offset. For example, pages load from 0, then 20, then 40.
                    commentOffset += commentPageSize;

                } else {
                    DsApiUtilities.logResponseErrors(TAG, "getPosts", dsApiPosts);
                    errorLiveData.postValue(dsApiPosts.error);
                }

            } else {
                DsApiUtilities.logResponseErrors(TAG, "getUserComments", dsApiPostComments);
                errorLiveData.postValue(dsApiPostComments.error);
            }
            commentStore.setStale(false);
        });
    }

    private void putScheduledShares(long[] shareIds, Date reschedule) {
        executor.execute(() -> {
            // Every share receives the same single date.
            List<Date> scheduledDates = Arrays.asList(reschedule);
            for (long s : shareIds) {
                // Each share is rescheduled with its own request. A failure posts an error, and
                // the loop continues with the next id.
                DsApiResponse<DsApiScheduledShare> postpone = DsApiEndpoints.scheduleShare(
                        s, scheduledDates);
                if (DsApiUtilities.hasResult(postpone)) {
                    // Overwritten on each success, so after the loop it holds the post of the last
                    // id that succeeded. It is set before the groups are posted.
                    lastPostId = postpone.result.postId;
                    shareStore.putShare(postpone.result);
                } else {
                    DsApiUtilities.logResponseErrors(TAG, "sharePutScheduled", postpone);
                    errorLiveData.postValue(postpone.error);
                }
            }
            // Rebuilt and posted even when some or all requests failed.
            shareStore.rebuildGroups();
            sharesLiveData.postValue(shareStore.getShareGroups());
        });
    }

    private void deleteScheduledShares(long[] shareIds) {
        executor.execute(() -> {
            for (long s : shareIds) {
                DsApiResponse<?> delete = DsApiEndpoints.deleteShare(s, null);
                if (DsApiUtilities.hasResult(delete)) {
                    // Only shares the API confirmed as deleted leave the store, and failed ids
                    // stay listed.
                    shareStore.removeShare(s);
                } else {
                    DsApiUtilities.logResponseErrors(TAG, "shareDelete", delete);
                    errorLiveData.postValue(delete.error);
                }
            }
            // Rebuilt and posted even when some or all deletions failed.
            shareStore.rebuildGroups();
            sharesLiveData.postValue(shareStore.getShareGroups());
        });
    }

    private List<String> uniquePostIds(List<DsApiScheduledShare> scheduledShares) {
        List<String> postIds = new ArrayList<>();
        for (DsApiScheduledShare s : scheduledShares) {
            // Keeps first-occurrence order, and the contains check makes this quadratic in the
            // number of shares.
            if (!postIds.contains(s.postId)) {
                postIds.add(s.postId);
            }
        }
        return postIds;
    }

    @Override
    public void execute() {
        // The next getInstance then creates a new repository with its own executor and empty
        // stores. Callers still holding this instance keep using it.
        instance = null;
    }
}
