/*
 * Routes a tapped live-stream post to the screen that fits its live-stream state: a waiting room,
 * the live player, a fullscreen replay, or a message dialog. handlePostState is the entry point;
 * it reads the state once and picks one private opener. The waiting room and the live player are
 * both started for result with request code 48265, so the host activity must pass its
 * onActivityResult calls to handleActivityResult, which claims that code and shows any error
 * message the closed screen returned.
 */
package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.uipath.hq.garlevio.R;

import java.util.Date;

public class LiveStreamHandler {

    private Activity activity;

    public LiveStreamHandler(Activity activity) {
        this.activity = activity;
    }

    private void openWaitingRoom(DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamWaitingRoomActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, 48265);
    }

    private void openFullscreenVideo(@NonNull DsApiPost post) {
        DsApiPostMedia media = MediaResolver.findVideoMedia(post);
        // With no video media found, the user gets a not-available message instead of an empty
        // player.
        if (media != null) {
            Intent intent = new Intent(activity, FullscreenVideoActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.VideoUrl", media.url);
            intent.putExtra("com.garlevio.android.voicestorm.VideoMime", media.mimeType);
            // The cookie map is copied into a HashMap so it goes into the Intent as a Serializable
            // extra; with no cookies the extra is null.
            intent.putExtra("com.garlevio.android.voicestorm.VideoCookies", media.cookies != null ? new java.util.HashMap<>(media.cookies) : null);
            intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
            intent.putExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
            activity.startActivity(intent);
        } else {
            MessageDialogFragment.showMessage(activity, activity.getString(R.string.live_stream_error_not_available), false);
        }
    }

    private void showPendingMessage(@NonNull DsApiPost post) {
        CharSequence startLabel = null;
        CharSequence endLabel = null;
        int messageResourceId;
        // Picks one of three messages by which dates are known: start and end, start only, or
        // neither. An end date without a start date is ignored.
        if (post.eventStartDate != null) {
            startLabel = DateTimes.ScheduledDateLabels.getScheduledLabel(activity, post.eventStartDate);
            if (post.eventEndDate != null) {
                endLabel = DateTimes.ScheduledDateLabels.getScheduledLabel(activity, post.eventEndDate);
                messageResourceId = R.string.live_stream_pending_start_and_end;
            } else {
                messageResourceId = R.string.live_stream_pending_start;
            }
        } else {
            messageResourceId = R.string.live_stream_pending_no_start;
        }

        // Both labels are passed as format arguments even when null; arguments the chosen string
        // does not reference are ignored by the formatter.
        MessageDialogFragment.showMessage(activity, activity.getString(messageResourceId, startLabel, endLabel), false);

    }

    public void openLiveStream(@NonNull DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, 48265);
    }

    private boolean isStartingSoon(DsApiPost post) {
        // The cutoff is now plus 10 * 60 * 1000 = 600000 ms. A start five minutes away, or one
        // already past, gives true; a start thirty minutes away or no start date gives false.
        Date date = new Date(System.currentTimeMillis() + 10 * 60 * 1000);
        if (post.eventStartDate != null && post.eventStartDate.before(date)) {
            return true;
        }
        return false;
    }

    public void handlePostState(DsApiPost post) {
        DsApiEnums.LiveStreamStateEnum status = post.getLiveStreamState();
        // A Pending post opens the waiting room only when it starts within ten minutes, otherwise
        // a dialog explains when it starts. A state with no case here opens nothing.
        switch (status) {
            case Pending:
                if (isStartingSoon(post)) {
                    openWaitingRoom(post);
                } else {
                    showPendingMessage(post);
                }
                break;
            case PreparingToRun:
                openWaitingRoom(post);
                break;
            case Running:
                openLiveStream(post);
                break;
            case Completed:
                openFullscreenVideo(post);
                break;
            case Disconnected:
                openWaitingRoom(post);
                break;
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 48265) {
            // Result code 2 with a non-empty message shows it in a dialog; any other result for
            // this request code is still reported as handled.
            if (resultCode == 2 && data != null) {
                String message = data.getStringExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE");
                if (!TextUtils.isEmpty(message)) {
                    MessageDialogFragment.showMessage(activity, message, false);
                }
            }
            return true;
        }
        return false;
    }
}
