/*
 * Builds the post request from values captured in the constructor and runs it as a background job.
 * It creates the post first, then uploads the media one request at a time in a fixed order: cover
 * image, gallery images, documents, then video. The first failed upload stops every later upload.
 * Whatever the outcome, including cancellation, a SubmitOutcome is posted to the main looper and
 * handed to the SubmitOperationCache together with this job.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One post submission, run on the app's job queue: creates the post (POST post, or POST
 * manage/post in the manager flow), then uploads its cover image, its gallery images, its
 * documents and its video. The outcome goes to the cache on the main thread. When the post was
 * created but an upload failed, the outcome is a failure that still carries the created post.
 */
public class SubmitOperation extends BaseJob {
    private static final String TAG = "SubmitOperation";

    public enum OperationState {
        OpIdle,
        OpStarted
    }

    /**
     * Receives the outcome through onFinished on the main thread; see report.
     */
    private final SubmitOperationCache cache;
    private final boolean managerFlow;
    private final String title;
    private final String description;
    private final String content;
    private final String creatorComments;
    private final Boolean isPublished;
    private final List<DsApiPostTag> tags;
    private final List<Long> categoryIds;
    private final List<Long> targetIds;
    private final DsApiPostImport postImport;
    private final Uri coverImageUri;
    private final Uri videoUri;
    private final List<Uri> galleryUris = new ArrayList<>();
    private final List<Uri> documentUris = new ArrayList<>();
    private final Boolean allowComments;

    /**
     * categories holds DsApiCategory objects (member flow) or category ids (manager flow).
     * imageUris are the picked documents, selectedUris the gallery images.
     */
    SubmitOperation(SubmitOperationCache cache, boolean managerFlow, String title, String description,
                    String content, String creatorComments, Boolean isPublished,
                    Collection<DsApiPostTag> tags, Collection<?> categories, List<Long> targetIds,
                    DsApiPostImport postImport, Uri coverImageUri, Uri videoUri, Uri[] imageUris,
                    Uri[] selectedUris, Boolean allowComments) {
        this.cache = cache;
        this.managerFlow = managerFlow;
        this.title = title;
        this.description = description;
        this.content = content;
        this.creatorComments = creatorComments;
        this.isPublished = isPublished;
        // Copied into a list; null stays null and is passed to createPost unchanged.
        this.tags = tags != null ? new ArrayList<>(tags) : null;
        this.categoryIds = new ArrayList<>();
        if (categories != null) {
            for (Object category : categories) {
                // Each element must be a DsApiCategory, whose id is taken, or a Long; any other
                // type fails the cast. For example, a category with id 7 followed by 12L gives [7,
                // 12].
                categoryIds.add(category instanceof DsApiCategory ? ((DsApiCategory) category).id : (Long) category);
            }
        }
        // Kept by reference, not copied.
        this.targetIds = targetIds;
        this.postImport = postImport;
        this.coverImageUri = coverImageUri;
        this.videoUri = videoUri;
        if (imageUris != null) {
            for (Uri uri : imageUris) {
                documentUris.add(uri);
            }
        }
        if (selectedUris != null) {
            for (Uri uri : selectedUris) {
                galleryUris.add(uri);
            }
        }
        this.allowComments = allowComments;
    }

    @Override
    public void onRun() throws Throwable {
        DsApiResponse<DsApiPost> created = createPost();
        // When creation gives no result nothing is uploaded, and the outcome carries the creation
        // response and its error.
        if (!DsApiUtilities.hasResult(created)) {
            DsApiUtilities.logResponseErrors(TAG, "createPost", created);
            report(created, created.error);
            return;
        }
        String postId = created.result.postId;
        // Holds the first failed upload response. Each loop checks it, so for example a failure on
        // the second of three gallery images skips the third image, every document and the video.
        DsApiResponse<?> failed = null;
        if (coverImageUri != null) {
            failed = check(uploadImage(postId, coverImageUri, false));
        }
        for (int i = 0; failed == null && i < galleryUris.size(); i++) {
            failed = check(uploadImage(postId, galleryUris.get(i), true));
        }
        for (int i = 0; failed == null && i < documentUris.size(); i++) {
            failed = check(uploadDocument(postId, documentUris.get(i)));
        }
        if (failed == null && videoUri != null) {
            failed = check(uploadVideo(postId));
        }
        if (failed != null) {
            DsApiUtilities.logResponseErrors(TAG, "upload", failed);
        }
        // The error is null when every upload succeeded. Otherwise the created post is still
        // passed along with the upload's error.
        report(created, failed != null ? failed.error : null);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        // A cancelled job still reports, with a response that has no result and the throwable
        // wrapped as an Exception if it is not one already. The separate error argument is null.
        report(new DsApiResponse<DsApiPost>(null, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)), null);
    }

    private static DsApiResponse<?> check(DsApiResponse<?> response) {
        // Maps a successful response to null, which is what lets the upload loops carry on.
        return response.success ? null : response;
    }

    private DsApiResponse<DsApiPost> createPost() {
        // An imported link supplies the large image asset and the permalink in both flows.
        String largeImageAssetId = postImport != null ? postImport.largeImageAssetId : null;
        String permaLink = postImport != null ? postImport.url : null;
        // The manager endpoint is sent the category and target ids, but not the tags, creator
        // comments, post type or comment setting.
        if (managerFlow) {
            return DsApiEndpoints.createManagePost(null, title, description, content, isPublished, permaLink, null,
                    null, null, null, null, largeImageAssetId, null, null, null, null, null,
                    categoryIds, targetIds, null, null, null);
        }
        DsApiEnums.ArticleTypeEnum postType;
        // The post type is chosen in this order: video, then gallery, then the imported type, then
        // text. A post with both a video and gallery images is therefore created as Video.
        if (videoUri != null) {
            postType = DsApiEnums.ArticleTypeEnum.Video;
        } else if (!galleryUris.isEmpty()) {
            postType = DsApiEnums.ArticleTypeEnum.Gallery;
        } else if (postImport != null) {
            postType = postImport.getPostType();
        } else {
            postType = DsApiEnums.ArticleTypeEnum.Text;
        }
        return DsApiEndpoints.createPost(description, null, content, creatorComments, null, permaLink, allowComments,
                null, title, null, postType, null, postImport != null ? postImport.provider : null, null, null,
                isPublished, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                tags, largeImageAssetId, null, null, postImport != null ? postImport.author : null, null, null,
                categoryIds, targetIds, null);
    }

    private DsApiResponse<?> uploadImage(String postId, Uri uri, boolean gallery) {
        byte[] bytes = readBytes(uri);
        // An unreadable file becomes a failed response instead of an exception, so onRun reports
        // it like any other failed upload.
        if (bytes == null) {
            return new DsApiResponse<>(null, new IOException("Cannot read " + uri));
        }
        // Uses the MIME type from the content resolver, or image/jpeg when it is null or empty.
        String type = getType(uri, "image/jpeg");
        return gallery
                ? DsApiEndpoints.uploadPostGalleryImage(postId, null, bytes, type)
                : DsApiEndpoints.uploadPostImage(postId, bytes, type);
    }

    private DsApiResponse<?> uploadDocument(String postId, Uri uri) {
        byte[] bytes = readBytes(uri);
        if (bytes == null) {
            return new DsApiResponse<>(null, new IOException("Cannot read " + uri));
        }
        // The file name is URL-encoded before it is sent. When the resolver knows no type,
        // application/octet-stream is used.
        return DsApiEndpoints.uploadPostDocument(postId, Uri.encode(SubmitPostUtils.toDocumentInfo(uri).fileName), bytes,
                getType(uri, "application/octet-stream"));
    }

    /**
     * Asks the server where to put the video, sends the file there, and completes the upload with
     * the ticket the server gave.
     */
    private DsApiResponse<?> uploadVideo(String postId) {
        byte[] bytes = readBytes(videoUri);
        if (bytes == null) {
            return new DsApiResponse<>(null, new IOException("Cannot read " + videoUri));
        }
        String type = getType(videoUri, "video/mp4");
        // The declared size is the number of bytes actually read, which must match the fixed
        // length set on the PUT.
        DsApiResponse<DsApiStartUploadPostVideo> start = DsApiEndpoints.startPostVideoUpload(postId, type, (long) bytes.length);
        if (!DsApiUtilities.hasResult(start)) {
            // When the start call fails it is returned as it is, and no bytes are sent.
            return start;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(start.result.uploadUrl).openConnection();
            try {
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                // Fixed-length streaming sends the body with a Content-Length of exactly
                // bytes.length instead of buffering it first.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                int status = connection.getResponseCode();
                // Any status outside 200 to 299 fails. For example, status 403 with the message
                // Forbidden becomes the error text "403 Forbidden".
                if (status < 200 || 300 <= status) {
                    DsApiError error = new DsApiError();
                    error.messages.add(status + " " + connection.getResponseMessage());
                    return new DsApiResponse<Void>(error);
                }
            } finally {
                // Runs on every path, including the early return for a bad status.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Failures while connecting, writing or reading the status become a failed response
            // instead of an exception.
            return new DsApiResponse<>(null, e);
        }
        // Reached only after the PUT succeeded, and uses the ticket from the start call.
        return DsApiEndpoints.completeVideoUpload(postId, start.result.ticket, null, null, type, null);
    }

    private static byte[] readBytes(Uri uri) {
        VoiceStormApp app = VoiceStormApp.getInstance();
        // file: URIs are read through their path. Every other scheme is read through the URI.
        return ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())
                ? FileUtils.readFileBytes(app, uri.getPath())
                : FileUtils.readBytes(app, uri);
    }

    private static String getType(Uri uri, String fallback) {
        String type = VoiceStormApp.getInstance().getContentResolver().getType(uri);
        // Falls back when the resolver returns null or an empty type.
        return TextUtils.isEmpty(type) ? fallback : type;
    }

    private void report(DsApiResponse<DsApiPost> response, DsApiError error) {
        SubmitPostUtils.SubmitOutcome outcome = new SubmitPostUtils.SubmitOutcome(response, error);
        // onRun runs off the main thread, so the callback is posted to the main looper. This job
        // is passed along with the outcome.
        new Handler(Looper.getMainLooper()).post(() -> cache.onFinished(this, outcome));
    }
}
