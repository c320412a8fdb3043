/*
 * Plays a video full screen from a URL or local file path passed in the intent extras, and closes
 * itself when the URI is missing, playback ends, the user leaves fullscreen or a playback error
 * dialog is answered. onCreate resolves the URI, wires the player's fullscreen, error and
 * media-event listeners, fits the control bar to the window's bottom inset, then sets the media
 * source and starts playback. onPause and onResume share the resumePlayback flag so only video
 * that was playing restarts. When finishing, it broadcasts DESTROY_ACTION locally before releasing
 * the player, and media events are logged against the post id in the extras.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ImmersiveActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.BasePlayerView;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.util.Map;

public class FullscreenVideoActivity extends ImmersiveActivity implements MediaEventLogger.MediaEventListener, CustomChromeClient.ChromeSetup, ExoPlayerView.PlayerErrorListener {
	/**
	 * Sent through LocalBroadcastManager from onPause when finishing, with extra
	 * "BUNDLE_IS_VIDEO_PLAYING" holding the player state just before release.
	 */
	public static final String DESTROY_ACTION = "INTENT.ACTION_DESTROY." + FullscreenVideoActivity.class.getName();

	/**
	 * Set only when a pause that is not finishing interrupts playing video, and cleared in
	 * onResume after playback restarts, so a video the user had paused stays paused.
	 */
	private boolean resumePlayback;

	private static Uri getVideoUri(Bundle bundle) {
		Uri uri = null;
		if(null != bundle) {
			Object urlExtra = bundle.get("com.garlevio.android.voicestorm.VideoUrl");
			if(urlExtra instanceof String && !TextUtils.isEmpty((String) urlExtra)) {
				uri = Uri.parse((String) urlExtra);
			} else if(urlExtra instanceof Parcelable) {
				uri = (Uri) urlExtra;
			} else if(null != urlExtra) {
				Log.e("FullscreenVideoActivity", "getVideoUri: URL argument wrong type: " + urlExtra);
			}
			//Check if videoUri exits as a local Video Uri, it overrides Video Url.
			String videoPath = bundle.getString("com.garlevio.android.voicestorm.VideoPath");

			if (!TextUtils.isEmpty(videoPath)) {
				uri = Uri.fromFile(new File(videoPath));
			}

		}
		return uri;
	}

	private ExoPlayerView playerView;
	private PlayerControlView playbackControlView;
	/**
	 * Kept so onPause can remove the same logger instance that onCreate added.
	 */
	private BasePlayerView.PlaybackListener destroyCallback;
	/**
	 * Replaces only the bottom padding of the control view's first child, cast to LinearLayout,
	 * and keeps its other padding; it does nothing before playbackControlView is set or when there
	 * is no child.
	 */
	private void setControlsBottomPadding(int padding) {
		if (null != playbackControlView) {
			final LinearLayout controlBar = (LinearLayout) playbackControlView.getChildAt(0);
			if (null != controlBar) {
				controlBar.setPadding(controlBar.getPaddingLeft(), controlBar.getPaddingTop(), controlBar.getPaddingRight(), padding);
			}
		}
	}

	/**
	 * Reached by name through the callback that onError gives the error dialog; resultCode is
	 * ignored and the activity always closes.
	 */
	@CallbackKeep
	private void onPlaybackErrorAlert(final int resultCode) {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Drops any inset padding and restores the semi-opaque navigation bar colour that the
		// inset listener uses when no inset is needed.
		setControlsBottomPadding(0);

		FullscreenVideoActivity.this.getWindow().setNavigationBarColor(0xcc000000);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Bundle extras = getIntent().getExtras();

		Uri videoUri = getVideoUri(extras);

		if(null == videoUri) {
			Log.d("FullscreenVideoActivity", "onCreate: no videoUri");

			finish();
			return;
		}

		// extras is non-null here, because getVideoUri returns null for a null bundle and that
		// case has already finished.
		String videoMimeType = extras.getString("com.garlevio.android.voicestorm.VideoMime");
		@SuppressWarnings("unchecked")
		Map<String, String> videoCookies = (Map<String, String>) extras.getSerializable("com.garlevio.android.voicestorm.VideoCookies");
		Log.d("FullscreenVideoActivity", "onCreate: mimeType: " + videoMimeType + ", cookies: " + videoCookies + ", videoUri: " + videoUri);

		// Defaults to true when the extra is absent and is passed on to setFullscreenEnabled.
		boolean fullscreenAllowExit = extras.getBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", true);

		setHideDelayMillis(0);

		setContentView(R.layout.activity_fullscreen_video);
		playerView = findViewById(R.id.fullscreen_video);
		playerView.setFullscreenListener(this);
		playerView.setOnPlaybackErrorListener(this);
		// The logger reports events to this activity's onMediaEvent, and its end-of-playback hook
		// closes the activity after the base logging runs.
		playerView.addPlaybackListener((destroyCallback = new MediaEventLogger(this) {
			@Override
			public void onPlaybackEnded() {
				super.onPlaybackEnded();

				FullscreenVideoActivity.this.finish();
			}
		}));
		playbackControlView = playerView.getPlaybackControlView();
		setControlsBottomPadding(0);
		// 0 is View.VISIBLE: while the controls show, the system UI is hidden, and it is shown
		// again when they hide.
		playbackControlView.setVisibilityListener(visibility -> {
			if(0 == visibility) {
				hideSystemUi();
			} else {
				showSystemUi();
			}
		});
		ViewCompat.setOnApplyWindowInsetsListener(playerView.getExoPlayerView(), (v, insets) -> {
			// cssHeight is the gap between the bottom of the outer player view and its inner
			// ExoPlayer view; inset is the part of the system bottom inset not already covered by
			// that gap, never below 0. E.g. bottom inset 120 and gap 48 give 72; a gap of 150
			// gives 0.
			int cssHeight = playerView.getBottom() - playerView.getExoPlayerView().getBottom();
			int inset = Math.max(0, insets.getSystemWindowInsetBottom() - cssHeight);
			// update insets
			WindowInsetsCompat updated = applyBottomInset(insets, inset);
			// With a positive inset the navigation bar turns transparent and the controls are
			// padded by that amount so they sit above it.
			if (inset > 0) {
				getWindow().setNavigationBarColor(Color.TRANSPARENT);
			} else {
				getWindow().setNavigationBarColor(0xcc000000);
			}
			setControlsBottomPadding(inset);
			// The returned insets have bottom 0, so the bottom space comes only from the control
			// bar padding set above.
			return applyBottomInset(updated, 0);
		});

		DsApiUser user = DsApiCurrentUser.getInstance().getUser();
		// The preferred language is set only for a known user with a non-empty primary language.
		if (user != null && !TextUtils.isEmpty(user.primaryLanguage)) {
			String primaryLanguage = user.primaryLanguage;
			playerView.setPreferredLanguage(primaryLanguage);
		}
		playerView.setFullscreenEnabled(fullscreenAllowExit);
		playerView.setMediaSource(videoUri, videoMimeType, videoCookies);
		playerView.play();

		playerView.setFullscreenController(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onExitFullScreen(View view) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The broadcast is sent before release so isPlaying still reflects the player; a pause
		// that is not finishing only pauses playing video and sets resumePlayback.
		if(isFinishing()) {
			LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(new Intent(DESTROY_ACTION)
					.putExtra("BUNDLE_IS_VIDEO_PLAYING", playerView.isPlaying()));

			if(null != playerView) {
				playerView.release();
				if(null != destroyCallback) {
					playerView.removePlaybackListener(destroyCallback);
				}
			}
		} else if(playerView.isPlaying()) {
			resumePlayback = true;
			playerView.pausePlayer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(resumePlayback) {
			playerView.play();
			resumePlayback = false;
		}
	}

	/**
	 * Builds only VideoUrl, VideoMime and VideoCookies; without a PostId extra, onMediaEvent logs
	 * nothing.
	 */
	public static Bundle createArguments(DsApiPostMedia videoMedia) {
		BundleBuilder bb = BundleBuilder.create(new String[0]);
		bb.put("com.garlevio.android.voicestorm.VideoUrl", videoMedia.url);
		bb.put("com.garlevio.android.voicestorm.VideoMime", videoMedia.mimeType);
		bb.put("com.garlevio.android.voicestorm.VideoCookies", videoMedia.cookies);
		return bb.build();
	}

	/**
	 * Returns a copy of insets with left, top and right kept and the bottom replaced.
	 */
	private WindowInsetsCompat applyBottomInset(WindowInsetsCompat insets, int bottom) {
		return insets.replaceSystemWindowInsets(
				new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
						insets.getSystemWindowInsetRight(), bottom));
	}

	@Override
	public void onMediaEvent(MediaEventLogger sender, DsApiEnums.MediaViewEventTypeEnum eventType) {
		// Logs only when the extras hold a non-empty PostId; an ActivityId of 0 or below,
		// including the default when it is absent, is sent as null.
		Bundle bundle = getIntent().getExtras();
		if(null != bundle) {
			String postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
			if(!TextUtils.isEmpty(postId)) {
				DsApiEnums.UserActivityReasonEnum activityReason = BaseFragment.getEnumArg(DsApiEnums.UserActivityReasonEnum.class, bundle, "com.garlevio.android.voicestorm.Reason");
				long activityId = bundle.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
				String activityIdStr = (0 < activityId) ? String.valueOf(activityId) : null;
				MediaEventLogger.logEvent(this, eventType, postId, activityReason, activityIdStr);
			}
		}
	}

	@Override
	public boolean onEnterFullScreen(View view) {
		// Returns false without acting on the request.
		return false;
	}

	@Override
	public void onError(ExoPlaybackException error) {
		// The dialog's callback is bound to onPlaybackErrorAlert, so answering it closes the
		// activity.
		ErrorAlertDialog.Builder b = new ErrorAlertDialog.Builder();
		b.setMessage(R.string.submit_video_error_playback);
		b.setPositiveButton(R.string.ok);
		b.setCallback(createCallback("onPlaybackErrorAlert"));
		b.show(getSupportFragmentManager());
	}
}
