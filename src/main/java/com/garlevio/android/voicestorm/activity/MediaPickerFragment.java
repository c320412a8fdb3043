/*
 * Runs pick, capture and resize requests through other activities and reports each outcome to one
 * pending Callback kept in a field. Public entry points store the callback, then queue work with
 * runWhenAttached so intents start only while the fragment is attached. Captures and resizes first
 * check the storage-write permission and, when it is missing, request it under the same request
 * code; onRequestPermissionsResult then resumes the deferred step. onActivityResult decodes the
 * request code and either calls the callback directly or, for video, loads metadata in the
 * background first. The callback, output file, image Uri, size limit and camera choice are saved
 * and restored across recreation.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.player.MediaMetadataHelper;
import com.garlevio.android.voicestorm.player.MediaSource;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>MediaPickerFragment</code> abstracts the steps (and permission checks) of
 * invoking the camera application (image or video) and obtaining the result as a
 * resized image <code>Uri</code> (if image) or a <code>MediaSource</code> (if video).
 * <p>
 *     Choosing an (image) file from the device's photo library doesn't require BG
 *     processing, but requesting metadata about the chosen media can be I/O intensive
 *     (depending on the media) and should also be delegated.
 *     <br>
 *     <code>onActivityResult</code> calls the <code>Callback</code> instance, which is
 *     retained and parcelable, with a <code>Uri</code> (for images) or the metadata of a
 *     <code>MediaSource</code> (for video).
 * </p>
 */
public class MediaPickerFragment extends RunnableQueueFragment {
    /**
     * Tag under which getOrAddInstance finds or adds the retained instance, so callers share one
     * fragment per FragmentManager.
     */
    public static final String FRAGMENT_TAG = MediaPickerFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Callback for the request in flight. Each new request overwrites it, and the paths that call
     * it set it back to null afterwards.
     */
    Callback callback;
    /**
     * Camera output file, used for image captures as well as video. It survives recreation through
     * its saved path and is cleared once the capture result is handled.
     */
    private File videoFile;
    /**
     * Source image for a pending resize, kept so the resize can resume after the permission grant
     * under code 32.
     */
    Uri imageUri;
    /**
     * Largest dimension for resizing captured or chosen images; captureImage stores 0 here.
     */
    int maxSize;
    /**
     * Front-camera choice for image capture, saved so it survives a permission round trip.
     */
    private boolean useFrontFacingCamera;

    public void pickImage(Callback callback) {
        startPick("image/*", 10, callback);
    }

    public void pickVideo(Callback callback) {
        startPick("video/*", 11, callback);
    }

    public void captureVideo(Callback callback) {
        captureWithPermission(21, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes encode the operation: 10 and 11 are picks, 20 and 21 are camera captures,
        // the odd ones are video, and 40 is the multi-type pick started by pickAny.
        boolean isPick = requestCode == 10 || requestCode == 11;
        boolean isCapture = requestCode == 20 || requestCode == 21;
        boolean isVideo = requestCode == 11 || requestCode == 21;
        boolean isMulti = requestCode == 40;

        boolean ok = resultCode == Activity.RESULT_OK;
        // Multi-pick results arrive either as ClipData or as a single data Uri. Choosing three
        // files gives a three-element array, while a picker that returns only getData gives a
        // one-element array; if neither is present, the callback receives a null array.
        if (isMulti && ok) {
            Uri[] uris = null;
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                uris = new Uri[count];
                for (int i = 0; i < count; i++) {
                    uris[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }

            if (callback != null) {
                callback.perform(getActivity(), new Object[]{resultCode, uris});
                // Clearing the callback here means the single-Uri branch below finds nothing to
                // call, so code 40 is reported only once.
                callback = null;
            }
        }

        Uri uri = null;
        if (isPick) {
            // A pick returns the chosen content Uri, or null when the user cancelled or no data
            // came back.
            uri = ok && data != null ? data.getData() : null;
        } else if (isCapture) {
            if (ok) {
                // The camera wrote into videoFile, so the media scanner is told about the new file
                // before it is used.
                FileUtils.notifyMediaScanner(getContext(), videoFile);
                if (isVideo) {
                    uri = Uri.fromFile(videoFile);
                } else {
                    // Image captures are resized to maxSize. A null result means the resize
                    // produced nothing, and the captured file is then deleted.
                    uri = BitmapSizing.resize(getActivity(),
                            Uri.fromFile(videoFile), maxSize);
                    if (uri == null) {
                        videoFile.delete();
                    }
                }
                // Clearing the field keeps onSaveInstanceState from persisting a capture that has
                // already been handled.
                videoFile = null;
            } else {
                // On cancel, the output file created before the camera was launched is removed.
                videoFile.delete();
                videoFile = null;
            }
        }

        // Video results need metadata, which loadMetadata reads off the main thread. The result
        // code and Uri are first passed to the callback's setArgs. The callback is then handed
        // over and the field cleared, so no later result reaches it.
        if (isVideo && ok) {
            MediaSource mediaSource = MediaSource.fromUri(getContext(), uri);
            if (callback != null) {
                callback.setArgs(new Object[] {resultCode, mediaSource.getUri()});
            }
            loadMetadata(mediaSource, this.callback);
            callback = null;
        } else {
            // All other outcomes, including cancellations and null resize results, reach the
            // callback as {resultCode, uri}.
            if (callback != null) {
                callback.perform(getActivity(), new Object[]{resultCode, uri});
                callback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the state written by onSaveInstanceState, so a result that arrives after
        // recreation still finds its callback, output file, size limit and camera choice.
        if (savedInstanceState != null) {
            callback = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.Callback");
            imageUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
            String filename = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
            if (!TextUtils.isEmpty(filename)) {
                videoFile = new File(filename);
            }
            maxSize = savedInstanceState.getInt("BUNDLE_MAX_SIZE");
            useFrontFacingCamera =
                savedInstanceState.getBoolean("BUNDLE_USE_FRONT_FACING_CAMERA");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, because every request here asks for the single
        // storage-write permission. The request code selects the deferred step: 20 or 21 launch
        // the camera, and 32 resumes the resize with the stored imageUri and maxSize.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 20:
                case 21:
                    launchCamera(requestCode);
                    break;

                case 32:
                    resizeInBackground(imageUri, maxSize);
                    break;

                default:
                    Log.w("UploadTaskFragment", "onRequestPermissionsResult: unknown request code: "
                            + requestCode);
            }
        } else {
            // A denial, or an empty result array from an interrupted request, is reported as
            // cancelled with a null Uri.
            if (callback != null) {
                callback.perform(getActivity(), new Object[]{Activity.RESULT_CANCELED, null});
                callback = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.Callback", callback);
        }
        if (imageUri != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
        }
        if (videoFile != null) {
            outState.putString("com.garlevio.android.voicestorm.VideoPath", videoFile.getAbsolutePath());
        }
        // maxSize is written only when it is positive; a missing key reads back as 0 in onCreate.
        if (maxSize > 0) {
            outState.putInt("BUNDLE_MAX_SIZE", maxSize);
        }
        outState.putBoolean("BUNDLE_USE_FRONT_FACING_CAMERA", useFrontFacingCamera);
    }

    /**
     * Creates the output file for the capture type and hands it to the camera through a
     * FileProvider content Uri with write permission. The camera is started for a result under the
     * same request code, and an unknown code returns without doing anything.
     */
    private void launchCamera(int requestCode) {
        Intent intent;
        try {
            switch (requestCode) {
                case 20:
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    videoFile = FileUtils.createImageFile();
                    setFrontCamera(intent, useFrontFacingCamera);
                    break;

                case 21:
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    videoFile = FileUtils.createVideoFile();
                    break;

                default:
                    return;
            }

            // Because the camera writes into videoFile through EXTRA_OUTPUT, onActivityResult
            // reads that file instead of the intent data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getContext(), FileUtils.getFileProviderAuthority(),
                            videoFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // When no camera app resolves the intent, the failure is only logged.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            } else {
                Log.e("UploadTaskFragment", "doTakeMedia: can't find an activity for: " + intent);
            }
        } catch (IOException e) {
            // A failure to create the output file is logged and answered as cancelled, and no
            // camera is launched.
            Log.e("UploadTaskFragment", "java.io.IOException", e);
            if (callback != null) {
                callback.perform(getActivity(), new Object[]{Activity.RESULT_CANCELED, null});
                callback = null;
            }
        }
    }

    public void viewFile(Uri uri) {
        // The Uri is opened in an external viewer with the MIME type reported by the content
        // resolver and a read grant. If no activity matches, a short failure toast is shown
        // instead.
        String mimeType = getContext().getContentResolver().getType(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> activities =
                pm.queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void submitPost(String discussionGuid) {
        // The job is queued on the API client only once the fragment is attached; SuccessRequest
        // receives this fragment and the discussion guid.
        runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(new SuccessRequest(this, discussionGuid)));
    }

    /**
     * Ensures an instance exists (and returns the instance, if it exists).
     * @param fm <code>FragmentManager</code>
     * @return <code>MediaPickerFragment</code>
     */
    public static MediaPickerFragment getOrAddInstance(FragmentManager fm) {
        MediaPickerFragment fragment =
                (MediaPickerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        // The new instance is retained so it keeps its pending callback across configuration
        // changes. The add transaction is committed asynchronously, so a lookup made right away
        // may not find it yet.
        if (fragment == null) {
            fragment = new MediaPickerFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    public void pickAny(Callback callback) {
        startPick("*/*", 40, callback);
    }

    private void startPick(String mimeType, int requestCode, Callback callback) {
        // The callback is stored at once, but the GET_CONTENT intent is built only when the
        // fragment is attached.
        this.callback = callback;
        runWhenAttached(() -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            // For code 40 the picker allows multiple selection and is limited to the mimeTypes
            // list. From API 19 this uses EXTRA_MIME_TYPES with a wildcard base type, or the one
            // type itself if the list has a single entry.
            if (requestCode == 40) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                if (Build.VERSION.SDK_INT >= 19) {
                    intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                    if (mimeTypes.length > 0) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    }
                } else {
                    // For earlier platforms where the Intent only takes a single type, separate them with a |
                    String allMimeTypes = "";
                    for (String s : mimeTypes) {
                        allMimeTypes = allMimeTypes + s + "|";
                    }
                    // Drops the trailing separator: for types a, b and c the loop builds "a|b|c|",
                    // and this line yields "a|b|c".
                    intent.setType(allMimeTypes.substring(0, allMimeTypes.length() - 1));
                }
            }
            // If no app can handle the intent, nothing is started and the callback is not called.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(intent, requestCode);
            }
        });
    }

    public void captureImage(boolean useFrontFacingCamera, Callback callback) {
        // Delegates with maxDimension 0, which becomes maxSize and is later passed to
        // BitmapSizing.resize for the captured image.
        captureImageLimited(useFrontFacingCamera, 0, callback);
    }

    public void captureImageLimited(boolean useFrontFacingCamera, int maxDimension,
                                    Callback callback) {
        this.useFrontFacingCamera = useFrontFacingCamera;
        this.maxSize = maxDimension;
        captureWithPermission(20, callback);
    }

    /**
     * Launches the camera directly if storage-write is already granted. Otherwise the permission
     * request reuses the capture code, so a grant launches the same capture type.
     */
    private void captureWithPermission(int requestCode, Callback callback) {
        this.callback = callback;
        runWhenAttached(() -> {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                launchCamera(requestCode);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        });
    }

    public void resizeImage(Uri uri, int maxSize, Callback callback) {
        // Source, limit and callback are stored in fields first, so they survive both the
        // permission round trip under code 32 and recreation. ResizeTask reads them, calls the
        // callback and clears the fields on success.
        this.imageUri = uri;
        this.maxSize = maxSize;
        this.callback = callback;
        runWhenAttached(() -> {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                resizeInBackground(imageUri, maxSize);
            } else {
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 32);
            }
        });
    }

    private static void setFrontCamera(Intent intent, boolean useFront) {
        // Puts the front-camera choice on the capture intent as a boolean extra.
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", useFront);
    }

    private void resizeInBackground(Uri uri, int maxSize) {
        // Wrapping the work in ResizeRunnable means the task starts only when attached and can
        // report back through this fragment's fields.
        runWhenAttached(new ResizeRunnable(this, uri, maxSize));
    }

    /**
     * Load <code>MediaMetadataHelper</code> from <code>mediaSource</code> in the
     * background and call <code>callback.perform()</code> with the result,
     * safely, on the main thread, when it's available.
     *
     * @param mediaSource <code>MediaSource</code>.
     * @param callback callback.
     */
    public void loadMetadata(MediaSource mediaSource, Callback callback) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, MediaMetadataHelper>
                metadataTask =
                new AsyncTask<Void, Void, MediaMetadataHelper>() {
                    @Override
                    protected MediaMetadataHelper doInBackground(Void... params) {
                        try {
                            // Any exception while reading metadata is logged and becomes a null
                            // result, so the callback still runs.
                            return MediaMetadataHelper.create(mediaSource);
                        } catch (Exception e) {
                            Log.e("UploadTaskFragment", "MediaMetadataHelper.create: " + mediaSource, e);
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(MediaMetadataHelper result) {
                        if (callback != null) {
                            // The callback runs only while attached and receives a one-element
                            // array holding the helper or null.
                            runWhenAttached(() -> callback.perform(getActivity(), new Object[]{result}));
                        }
                    }
                };
        // The thread-pool executor lets metadata loads run in parallel instead of queueing on
        // AsyncTask's serial default executor.
        metadataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public List<Uri> queryRecentImages(Activity activity) {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATA};
        ContentResolver cr = activity.getContentResolver();
        // Queries external image rows restricted to JPEG, PNG and GIF, newest first by DATE_TAKEN.
        // Each row's file path becomes a file Uri, so the list keeps that order.
        Cursor c = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                "mime_type='image/jpeg' OR mime_type='image/png' OR mime_type='image/gif'",
                null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        List<Uri> files = new ArrayList<>();
        while (c.moveToNext()) {
            String path =
                    c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            files.add(Uri.fromFile(new File(path)));
        }
        c.close();

        return files;
    }

    /**
     * Types offered by the multi-type pick (code 40): office documents, plain text, PDF, calendar,
     * audio and common image formats.
     */
    private static final String[] mimeTypes = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf",
            "text/calendar",
            "audio/mpeg",
            "audio/aac",
            "image/png",
            "image/gif",
            "image/jpeg"
    };
}
