/*
 * Coordinates post and document actions for a screen: loading posts, sharing links or images,
 * showing the post menu, bookmarking, and opening downloaded documents. Most entry points wrap
 * their work in runWhenAttached and hand network calls to the API client's background job queue as
 * ApiTask subclasses, whose results come back through this fragment or a Callback.
 * Storage-permission requests park the post or document in pendingPost or pendingDocumentInfo and
 * replay the original call from onRequestPermissionsResult. Link sharing goes through
 * ShortenUrlTask, which calls sharePostContent back; image sharing saves files through
 * ImageShareTask and continues in onPathsToImageUri.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.BottomSheetMenu;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Added as a retained instance by findOrCreate, so the pending fields and queued work outlive
 * activity recreation on a configuration change.
 */
public class PostTaskFragment extends RunnableQueueFragment {

    public static final String FRAGMENT_TAG = PostTaskFragment.class.getName() + ".FRAGMENT_TAG";
    static final String TAG = PostTaskFragment.class.getSimpleName();

    /**
     * Set just before storage permission is requested with code 3 or 6, and read back when the
     * grant arrives.
     */
    DsApiPost pendingPost;
    /**
     * Set before the request with code 9, and replayed through openDocument once permission is
     * granted.
     */
    DsApiDocumentInfo pendingDocumentInfo;

    /**
     * Returns the instance registered under FRAGMENT_TAG, or adds a new headless, retained one.
     * commit() only schedules the add, so a new fragment is not yet attached when this returns.
     */
    public static PostTaskFragment findOrCreate(FragmentManager fragmentManager) {
        PostTaskFragment myFragment = (PostTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (null == myFragment) {
            myFragment = new PostTaskFragment();
            myFragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(myFragment, FRAGMENT_TAG).commit();
        }
        return myFragment;
    }


    /**
     * Rejects null with NullPointerException and empty with IllegalArgumentException before any
     * job is queued, so a bad id fails at the call site instead of inside a background task.
     */
    private static void checkPostId(String postId) {
        if (null == postId) {
            throw new NullPointerException("PostTaskFragment: loadPosts: postId can't be null");
        }
        if (postId.isEmpty()) {
            throw new IllegalArgumentException("PostTaskFragment: loadPosts: postId can't be empty");
        }
    }

    /**
     * The list itself must be non-null. An empty list passes and is queued as is.
     */
    private static void checkPostIds(List<String> postIds) {
        for (String postId : postIds) {
            checkPostId(postId);
        }
    }


    /**
     * Wraps the id in a one-element list and follows the same path as loadPosts.
     */
    public void loadPost(String postId, Callback callback) {
        checkPostId(postId);
        List<String> postIds = new ArrayList<>(1);
        postIds.add(postId);
        loadPosts(postIds, callback);
    }

    /**
     * Ids are checked right away on the calling thread, but the GetPostsTask is only created and
     * queued inside runWhenAttached.
     */
    public void loadPosts(List<String> postIds, @NonNull Callback callback) {
        checkPostIds(postIds);
        runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(
                new GetPostsTask(PostTaskFragment.this, postIds, callback)
        ));
    }

    /**
     * Queues RecordDocumentActivityTask for the document. The file transfer itself is
     * DocumentDownloadTask, which openDocument starts.
     */
    public void downloadDocument(DsApiDocumentInfo documentInfo) {
        runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(
                new RecordDocumentActivityTask(PostTaskFragment.this, documentInfo)
        ));
    }

    public void sharePost(DsApiPost post) {
        runWhenAttached(() -> {
            // Image-only posts need storage permission before the image is written. Without it,
            // the post is parked and request code 6 replays this method after the grant. Other
            // posts share a link with mode 1, which sharePostContent turns into an email chooser.
            if (post.shareImagesOnly) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingPost = post;
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    sharePostImages(post, 1);
                }
            } else {
                sharePostLink(post.postId, post.title, getShareText(post), 1, DsApiEnums.ShortUrlTypeEnum.Email);
            }
        });
    }

    public void shareImages(DsApiPost post) {
        if (null == post) {
            Log.i(TAG, "post is null");
            return;
        }

        runWhenAttached(() -> {
            // The share mode depends on what the post carries. With a local-size image, storage
            // permission is needed first (code 3 replays this method); the post then shares the
            // image alone, or a link with mode 3, which also attaches the image. Without such an
            // image, a plain link is shared with mode 2.
            if (post.images != null && post.images.get("imageSizePostLocal") != null) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingPost = post;
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    if (post.shareImagesOnly) {
                        sharePostImages(post, 3);
                    } else {
                        sharePostLink(post.postId, post.title, getShareText(post), 3, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
                    }
                }
            } else {
                sharePostLink(post.postId, post.title, getShareText(post), 2, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
            }
        });
    }

    /**
     * Prefers a random entry from suggestedShareTextList, then suggestedShareText, then
     * description. For example, a list of three texts gives each a one-in-three chance on every
     * call. A null or empty list together with empty suggested text falls through to description,
     * which is returned unchecked.
     */
    private String getShareText(DsApiPost post) {
        String shareText;
        List<String> suggestedShareTextList = post.suggestedShareTextList;
        if (suggestedShareTextList != null && !suggestedShareTextList.isEmpty()) {
            Random rand = new Random();
            int selection = rand.nextInt(post.suggestedShareTextList.size());
            shareText = post.suggestedShareTextList.get(selection);
        } else if (!TextUtils.isEmpty(post.suggestedShareText)) {
            shareText = post.suggestedShareText;
        } else {
            shareText = post.description;
        }
        return shareText;
    }

    public void showPostMenu(@NonNull DsApiPost post) {
        // Flushes pending fragment transactions, such as the add scheduled in findOrCreate, before
        // the menu is built.
        getFragmentManager().executePendingTransactions();
        showPostOptions(post, null);
    }

    @CallbackKeep
    public void onBottomSheetBuild(int selectedIndex, String postId) {
        // Ids match those added in showPostOptions (0) and addPostMenuItems (2, 4, 7); any other
        // value does nothing. Ids 0, 2 and 4 open a screen with the post id stored under the same
        // extra key that hasPostIdExtra reads.
        switch (selectedIndex) {
            case 0:
                NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.Categories,
                        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).build());
                break;

            case 2:
                NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.BroadcastCompose,
                        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).build());
                break;

            case 4:
                NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.NewMessage,
                        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).build());
                break;

            case 7:
                // The post is read from ContentCache and dereferenced without a check, so it must
                // still be cached when the report item is chosen.
                DsApiPost post = ContentCache.getPost(postId);

                final String emailSubject = getString(R.string.rpe_subject, post.title);
                final StringBuilder emailBody = new StringBuilder();
                final String LINE_SEPARATOR = System.getProperty("line.separator");

                DsApiUser currentUser = SessionManager.from(getContext()).getSession().getUser();

                // With neither a display name nor an email, the body starts with whatever
                // getNameOrAnonymous returns. Otherwise the display name is preferred and email is
                // the fallback, and the email line is appended when an email exists. For example,
                // a user with only an email gets both the user line and the continued line showing
                // that email.
                if (TextUtils.isEmpty(currentUser.displayName) && TextUtils.isEmpty(currentUser.email)) {
                    emailBody.append(DsApiUtilities.getNameOrAnonymous(getContext(), currentUser.email));
                } else {
                    String reportingUser = TextUtils.isEmpty(currentUser.displayName) ? currentUser.email : currentUser.displayName;
                    String userEmail = currentUser.email;
                    if (!TextUtils.isEmpty(reportingUser)) {
                        emailBody.append(getString(R.string.rpe_body_user_display, reportingUser));
                        if (!TextUtils.isEmpty(userEmail)) {
                            emailBody.append(getString(R.string.rpe_body_user_continued, userEmail));
                        }
                    }
                }
                emailBody.append(LINE_SEPARATOR);
                emailBody.append(getString(R.string.rpe_body_community, DsApiSettings.getInstance().getCommunity().translatedName));
                emailBody.append(LINE_SEPARATOR);
                if (!TextUtils.isEmpty(post.permaLink)) {
                    emailBody.append(getString(R.string.rpe_body_post_link, post.permaLink));
                    emailBody.append(LINE_SEPARATOR);
                }
                emailBody.append(getString(R.string.rpe_body_post_id, postId)).append(LINE_SEPARATOR);
                emailBody.append(getString(R.string.rpe_body_description)).append(LINE_SEPARATOR);

                // The recipient comes from the community feature settings. The chooser is started
                // only once the fragment is attached.
                final String[] email = {DsApiSettings.getInstance().getFeatures().reportPostEmail};
                final Intent intent = Intent.createChooser(
                        ShareIntents.createEmailIntent(getContext(), emailSubject, emailBody, email, null),
                        getString(R.string.report_post));
                runWhenAttached(() -> {
                    getActivity().startActivity(intent);
                });
                break;
            default:
                break;
        }
    }


    @CallbackKeep
    public void onPathsToImageUri(String title, String shareText, int shareMode, List<Uri> uris) {
        // setArgs on the callback supplied title, shareText and shareMode, and ImageShareTask
        // supplies the URI list; only its first entry is used. Mode 1 builds an email chooser with
        // the image attached, mode 2 builds a plain image share, and any other mode (3 from
        // shareImages and sharePostContent) builds a text share carrying an extra image intent.
        switch (shareMode) {
            case 1:
                getActivity().startActivity(Intent.createChooser(
                        ShareIntents.createEmailIntent(getContext(), title, shareText, null, uris.get(0)),
                        getString(R.string.share_sheet_image_only)));
                break;
            case 2:
                getActivity().startActivity(ShareIntents.createShareImageIntent(getActivity(), uris.get(0)));
                break;
            default:
                // ACTION_SEND image intent pinned to a single package with setPackage, with read
                // access to the URI granted; it is passed into createShareIntent alongside the
                // text share.
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.setType("image/*");
                instagramIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                instagramIntent.setPackage("com.instagram.android");

                Intent shareIntent = ShareIntents.createShareIntent(getActivity(), title, shareText, false, DsApiSettings.getInstance().getFeatures().enableNativeMobileSharing, instagramIntent);
                shareIntent = ShareIntents.createChooser(shareIntent, getString(R.string.dialog_title_share));

                getActivity().startActivity(shareIntent);
                break;
        }
    }


    /**
     * Loads each image URL through Glide off the main thread, re-encodes it as JPEG into a temp
     * file, and returns FileProvider URIs for the files. It holds the activity weakly, so a
     * pending task does not keep a finished activity alive.
     */
    private static class ImageShareTask extends AsyncTask<String, Integer, List<Uri>> {

        private final WeakReference<Activity> activityRef;
        private final FragmentCallback callback;

        public ImageShareTask(Activity activity, FragmentCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        protected List<Uri> doInBackground(String... urls) {
            List<Uri> imageUris = new ArrayList<>(urls.length);
            Bitmap bitmap;
            Drawable drawable;
            FileOutputStream outputStream;
            Uri uri;
            File file;

            for (String url : urls) {
                // Returns what was saved so far. After cancel(), AsyncTask calls onCancelled
                // rather than onPostExecute, so the callback is not run.
                if (isCancelled()) return imageUris;

                try {
                    // submit().get() blocks until Glide has the drawable, which is why this runs
                    // in doInBackground.
                    drawable = Glide.with(activityRef.get()).load(url).submit().get();
                    bitmap = BitmapSizing.fromDrawable(drawable);

                    if (bitmap == null) throw new Exception("Getting image failed : Bitmap null");

                    // The FileProvider URI plus the read grant let the receiving app open the file
                    // through a content URI.
                    file = FileUtils.createTempFile();
                    uri = FileProvider.getUriForFile(activityRef.get(), FileUtils.getFileProviderAuthority(), file);
                    FileUtils.grantReadPermission(activityRef.get(), uri);

                    outputStream = new FileOutputStream(file);
                    // JPEG at quality 90, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    imageUris.add(uri);
                    publishProgress(imageUris.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure on any URL discards every URI saved so far, so onPostExecute
                    // receives null and skips the callback.
                    return null;
                }
            }
            return imageUris;
        }

        @Override
        protected void onPostExecute(List<Uri> uris) {
            // Skips delivery when the activity has been collected or no images were saved.
            if (uris != null && activityRef.get() != null && callback != null) {
                callback.perform(activityRef.get(), uris);
            }
        }
    }

    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void sharePostImages(DsApiPost post, int shareMode) {
        // Shares only the local-size image, with empty title and text, so onPathsToImageUri
        // receives "" for both.
        new ImageShareTask(getActivity(), createCallback("onPathsToImageUri").setArgs("", "", shareMode)).execute(post.images.get("imageSizePostLocal").url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only codes 3, 6 and 9 are handled. A code such as 7 returns here, while 12 passes this
        // test but matches no branch below. A denial or an empty result drops the parked action.
        if (requestCode % 3 != 0) {
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) {
                // Replays the original call. Permission is now granted, so the call goes on to
                // share instead of asking again.
                shareImages(pendingPost);
            } else if (requestCode == 6) {
                sharePost(pendingPost);
            } else if (requestCode == 9) {
                openDocument(pendingDocumentInfo);
            }
        }
    }

    public static boolean hasPostIdExtra(Activity activity) {
        // True only when the launching intent carries a string under the post-id key that the menu
        // actions put into their bundles. A missing intent or missing extras give false.
        Intent intent = activity.getIntent();
        if (null == intent) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (null == extras) {
            return false;
        }
        return (extras.getString("com.garlevio.android.voicestorm.PostId") != null);
    }

    //-- addBookmark -----------------------------------------------------------------------------
    public void addBookmark(final Callback resultCallback, final long userId, final String postId) {
        // Queued right away, not through runWhenAttached. Success and failure both pass the raw
        // response to resultCallback once the fragment is attached, so the caller tells the
        // outcomes apart from the response itself; a null callback ignores the result.
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiEndpoints.addUserBookmark(userId,
                        DsApiEnums.BookmarkTypeEnum.Post, postId,
                        DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null);
            }

            @Override
            protected void onSuccess() {
                if (resultCallback != null) {
                    runWhenAttached(() -> {
                        resultCallback.perform(PostTaskFragment.this.getActivity(), getResponse());
                    });
                }
            }

            @Override
            protected void onFailure() {
                if (resultCallback != null) {
                    runWhenAttached(() -> {
                        resultCallback.perform(PostTaskFragment.this.getActivity(), getResponse());
                    });
                }
            }
        });
    }

    /**
     * Shows a document that has a url in a browser or the in-app web view, and records the view.
     */
    public void viewDocument(DsApiDocumentInfo documentInfo) {
        runWhenAttached(() -> {
            // downloadDocument, which queues the activity record, runs only when
            // DocumentsView.openDocument returns true.
            if (DocumentsView.openDocument(getContext(), documentInfo)) {
                downloadDocument(documentInfo);
            }
        });
    }

    public void openDocument(DsApiDocumentInfo documentInfo) {
        // The null check runs before queueing, so the attached work never sees a null document.
        if (documentInfo == null) {
            Log.i(TAG, "documentInfo is null");
            return;
        }
        runWhenAttached(() -> {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            // Rejects names that resolve outside Downloads, such as "../x.pdf", before the name is
            // used to build any path.
            if (!isInsideDirectory(downloadsDir, documentInfo.fileName)) {
                Log.i(TAG, "documentInfo fileName is outside the downloads directory");
                return;
            }
            File downloadedFile = new File(downloadsDir, documentInfo.fileName);
            if (downloadedFile.exists()) {
                openFile(downloadedFile, documentInfo.mimeType);
            } else if (ContextCompat.checkSelfPermission(VoiceStormApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingDocumentInfo = documentInfo;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            } else {
                // The toast is shown before the job is queued. DocumentDownloadTask fetches the
                // URL and hands the transfer to DownloadManager.
                ViewUtils.showToast(getContext(), getString(R.string.document_downloaded));
                VoiceStormApp.getInstance().getApiClient().addJobInBackground(new DocumentDownloadTask(this, documentInfo));
            }
        });
    }

    /**
     * Canonicalises both paths and requires the target to lie strictly under the directory. The
     * separator suffix rejects sibling directories that share a name prefix, and a name that
     * resolves to the directory itself also fails. A null name or an IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File directory, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = directory.getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File downloadedFile, String mimeType) {
        Uri uri = Uri.fromFile(downloadedFile);
        DocumentsView.openFile(getContext(), uri, mimeType);
    }

    private void showPostOptions(@NonNull final DsApiPost post, @Nullable View group) {
        // The categories item (id 0) appears only when the post has at least one category. The
        // chosen id is delivered to onBottomSheetBuild.
        runWhenAttached(() -> {
            BottomSheetMenu.Builder b = BottomSheetMenu.builder();

            if (null != post.categories && !post.categories.isEmpty()) {
                b.addItem(R.string.dialog_title_view_categories, 0);
            }
            addPostMenuItems(b, post);
            b.setCallback(createCallback("onBottomSheetBuild"));
            b.show(getFragmentManager());
        });
    }

    public void removeBookmark(final Callback resultCallback, final long userId, final String postId) {
        // Handles the response the same way as addBookmark, but calls the remove endpoint.
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiEndpoints.removePostBookmark(userId, postId);
            }

            @Override
            protected void onSuccess() {
                if (resultCallback != null) {
                    runWhenAttached(() -> {
                        resultCallback.perform(PostTaskFragment.this.getActivity(), getResponse());
                    });
                }
            }

            @Override
            protected void onFailure() {
                if (resultCallback != null) {
                    runWhenAttached(() -> {
                        resultCallback.perform(PostTaskFragment.this.getActivity(), getResponse());
                    });
                }
            }
        });
    }

    public void addPostMenuItems(BottomSheetMenu.Builder b, DsApiPost post) {
        // Broadcast (2) is added for users allowed to broadcast, forward (4) unless the post is a
        // survey or member messaging is off, and report (7) always. These ids must match the cases
        // in onBottomSheetBuild.
        if (DsApiCurrentUser.getInstance().canBroadcast()) {
            b.addItem(R.string.post_menu_broadcast, 2);
        }

        if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Survey &&
                DsApiSettings.getInstance().getFeatures().enableMemberToMemberMessages) {
            b.addItem(R.string.post_menu_forward, 4);
        }

        b.addItem(R.string.post_menu_report, 7);
        b.setPostId(post.postId);
    }

    //Share post methods
    protected void sharePostLink(String postId, String title, String shareText, int shareMode, DsApiEnums.ShortUrlTypeEnum shortenUrlType) {
        // The post must be in ContentCache. Non-sharable posts skip shortening and share the text
        // with no URL. Otherwise a MessageDialogFragment is shown while ShortenUrlTask runs, and
        // the task dismisses it on completion.
        DsApiPost post = ContentCache.getPost(postId);
        if (!post.sharable) {
            sharePostContent(postId, title, shareText, null, shareMode);
            return;
        }
        // A one-element array gives the lambda and the task a final holder whose slot the task can
        // still replace.
        final MessageDialogFragment[] dialogFragment = new MessageDialogFragment[]{MessageDialogFragment.showInActivity(getActivity(), null, true)};
        runWhenAttached(() -> {
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ShortenUrlTask(PostTaskFragment.this, shortenUrlType, postId, shareText, dialogFragment, title, shareMode));
        });
    }

    protected void sharePostContent(String postId, String title, String shareText, String shortUrl, int shareMode) {
        // The short URL goes on its own line when present. For example, text "Read this" with
        // short URL "s1" gives "Read this\ns1", while a null or empty URL gives the text alone.
        String shareString = TextUtils.isEmpty(shortUrl) ? shareText : shareText + "\n" + shortUrl;

        // Mode 1 opens an email chooser and mode 2 a share chooser. Any other mode saves the
        // post's local-size image and continues in onPathsToImageUri with mode 3 and the combined
        // text.
        switch (shareMode) {
            case 1:
                startActivity(Intent.createChooser(ShareIntents.createEmailIntent(getContext(), title, shareString, null, null), getString(R.string.dialog_title_share)));
                break;

            case 2:
                startActivity(ShareIntents.createChooser(
                        ShareIntents.createShareIntent(getActivity(), title, shareString, false, DsApiSettings.getInstance().getFeatures().enableNativeMobileSharing),
                        getString(R.string.dialog_title_share)));
                break;

            default:
                final DsApiPost post = ContentCache.getPost(postId);
                // Nothing is shared in this mode when the post is no longer cached.
                if (null != post) {
                    new ImageShareTask(getActivity(), createCallback("onPathsToImageUri").setArgs(title, shareString, 3))
                            .execute(post.images.get("imageSizePostLocal").url);
                }
                break;
        }
    }

}
