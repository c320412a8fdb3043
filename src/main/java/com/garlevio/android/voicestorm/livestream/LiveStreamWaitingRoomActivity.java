/*
 * Holds the user on a waiting screen for a scheduled live stream until the cached post reports the
 * Running state, then hands over to LiveStreamActivity. onCreate looks up the post in ContentCache
 * by the PostId extra, shows its scheduled time and date, registers this activity as an observer
 * of that post and may show a welcome dialog. A Running state from onPostCached or
 * onLiveStreamStateChanged schedules the switch one second later on mHandler; onDestroy cancels
 * pending switches, dismisses the dialog and unregisters the observer.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.databinding.PostBinding2;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.util.TooltipPreferences;
import com.uipath.hq.garlevio.R;

import java.util.Date;

public class LiveStreamWaitingRoomActivity extends BaseActivity implements ContentCache.PostListener {

    /**
     * Bound to the main looper so the delayed open runs on the UI thread, and kept in a field so
     * onDestroy can clear every message it posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void showWelcomeDialog() {
        ErrorAlertDialog.Builder messageDialog = new ErrorAlertDialog.Builder();
        messageDialog.setTitle(R.string.live_stream_waiting_welcome_title);
        messageDialog.setMessage(R.string.live_stream_waiting_welcome_message);
        messageDialog.setPositiveButton(android.R.string.ok);
        messageDialog.show(getSupportFragmentManager());
    }

    /**
     * Opens the stream 1000 ms later on the main looper. The posted Runnable keeps a reference to
     * this activity until it runs or onDestroy removes it.
     */
    private void openLiveStreamDelayed(@NonNull final DsApiPost post) {
        mHandler.postDelayed(
                () -> openLiveStream(post)
                , 1000);
    }

    private void openLiveStream(@NonNull final DsApiPost post) {
        Intent intent = new Intent(getActivityContext(), LiveStreamActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the live screen's result to whoever started this
        // activity for result, such as LiveStreamHandler with request code 48265; finishing right
        // after takes the waiting room off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    // True while the live stream welcome tooltip should still be shown
    private boolean applyLocale() {
        return TooltipPreferences.shouldShowTooltip(getActivityContext(), "tooltip_id_show_live_stream_welcome_dialog");
    }

    @Override
    public void onPostCached(@NonNull DsApiPost post) {
        DsApiEnums.LiveStreamStateEnum status = post.getLiveStreamState();
        // Only Running triggers the switch; every other state keeps the user waiting.
        if (status == DsApiEnums.LiveStreamStateEnum.Running) {
            openLiveStreamDelayed(post);
        }
    }

    @Override
    public void onPostsCleared() {
    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int result, Object... params) {
    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum status) {
        if (status == DsApiEnums.LiveStreamStateEnum.Running) {
            openLiveStreamDelayed(post);
        }
    }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost apiPost, @NonNull DsApiSurveyResults results) {
    }

    @Override
    public void onNotificationResponse(DsApiResponse response, int result, Object nData) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        // Without a post id or a cached post, onCreate finishes before any layout or observer is
        // set up.
        if (TextUtils.isEmpty(postId)) {
            finish();
            return;
        }
        DsApiPost post = ContentCache.getPost(postId);
        if (post == null) {
            finish();
            return;
        }
        PostBinding2 binding = DataBindingUtil.setContentView(this,
                R.layout.activity_live_stream_waiting_room);

        binding.hiddenView.setVisibility(View.GONE);
        binding.setPost(post);

        Date startDate = post.eventStartDate;
        // Time and date both come from the start date; without one, both views are hidden rather
        // than left empty.
        if (startDate != null) {
            CharSequence timeLabel = DateTimes.ScheduledDateLabels.formatTimeLabel(startDate);
            binding.timeText.setText(timeLabel);
            CharSequence monthDayLabel = DateTimes.ScheduledDateLabels.formatMonthDayLabel(post.eventStartDate);
            // The month-day label is inserted into a localized format string using the app's
            // current locale.
            binding.dateText.setText(String.format(LanguageUtils.getCurrentLocale(),
                    getString(R.string.live_stream_waiting_date_format),
                    monthDayLabel));
        } else {
            binding.timeText.setVisibility(View.GONE);
            binding.dateText.setVisibility(View.GONE);
        }


        binding.closeButton.setOnClickListener(view -> finish());
        Observable observable = ContentCache.getPostObservable(postId);
        // With no observable for this post id, no state change arrives and nothing here will open
        // the stream.
        if (observable != null) {
            observable.registerObserver(this);
        }
        if (applyLocale()) {
            showWelcomeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops a pending delayed open from starting LiveStreamActivity
        // after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        ErrorAlertDialog.dismiss(getSupportFragmentManager());
        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        if (!TextUtils.isEmpty(postId)) {
            ContentCache.PostObservable observable = ContentCache.getPostObservable(postId);
            // The registration check covers the paths where onCreate finished early or found no
            // observable, so nothing was registered.
            if (observable != null && observable.isObserverRegistered(this)) {
                observable.unregisterObserver(this);
            }
        }
    }
}
