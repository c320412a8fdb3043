/*
 * Plays a live stream for a post. It asks a task fragment for the stream's start data, builds a
 * Red5 Pro subscriber stream from it, and shows video, audio-only or a no-connection state as the
 * SDK reports bandwidth changes. Connection events reach onConnectionEvent, which posts most of
 * its work to a main-thread Handler. An ERROR reading "No Valid Media Found" marks a restart that
 * the following CLOSE carries out after a delay, up to ten times in a row. Two pollers sample
 * stream stats on the same handler: one sends usage statistics and one drives a network-quality
 * bar.
 */
package com.garlevio.android.voicestorm.livestream;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ImmersiveActivity;
import com.garlevio.android.voicestorm.databinding.LiveStreamBaseBinding;
import com.garlevio.android.voicestorm.mediaview.MediaViewEventRequest;
import com.garlevio.android.voicestorm.jobs.MediaViewEventSender;
import com.garlevio.android.voicestorm.util.ActivityTagProvider;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiStatistics;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.red5pro.streaming.R5Stream;
import com.red5pro.streaming.config.R5Configuration;
import com.red5pro.streaming.event.R5ConnectionEvent;
import com.red5pro.streaming.event.R5ConnectionListener;
import com.red5pro.streaming.media.R5AudioController;
import com.uipath.hq.garlevio.R;

import com.birbit.android.jobqueue.JobManager;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the stream's connection listener and as its client (set in startStream), so SDK events
 * and metadata calls land on this instance.
 */
public class LiveStreamActivity extends ImmersiveActivity implements R5ConnectionListener {
	private static final String TAG = "LiveStreamActivity";

	/**
	 * Bound to the main looper. Every UI change coming from SDK callbacks and both stats pollers
	 * goes through this handler, so their runnables run in posting order.
	 */
	private Handler mainHandler;

	/**
	 * Set in onStop and cleared in onStart/onRestart. While true, a CLOSE neither shows a dialog
	 * nor finishes the activity.
	 */
	private boolean finished;
	/**
	 * Set on START_STREAMING. It decides whether a CLOSE shows the ended/error dialog or finishes
	 * with code 2, and whether stopStream reports a view-end event.
	 */
	private boolean streamStarted;
	/**
	 * Set when the publisher unpublishes and saved across recreation, so onPostCreate and
	 * onRestart don't request a stream that has already ended.
	 */
	private boolean streamEnded;
	/**
	 * Set together with errorMessage by the ERROR handler and used up by the next CLOSE, which
	 * shows errorMessage in a retry dialog.
	 */
	private boolean hasError;
	private String errorMessage;
	/**
	 * When true, the next CLOSE schedules startStream after restartDelay ms instead of ending.
	 * restartCount caps this at ten consecutive attempts.
	 */
	private boolean restarting;
	private int restartCount;
	private long restartDelay;

	private LiveStreamBaseBinding binding3;

	/**
	 * Tracks what the view shows. Only AUDIO_VIDEO attaches the stream to the video view and
	 * allows video relayout.
	 */
	private MediaMode mode = MediaMode.NONE;
	/**
	 * Start data from the server. It stays null until onLiveStreamStartView succeeds, and
	 * startStream does nothing while it is null.
	 */
	private DsApiStartLiveStream start;
	/**
	 * Last video size taken from stream metadata, already swapped for 90/270 degree orientations.
	 */
	private Size videoSize;
	private R5Configuration streamConfig;
	private R5Stream stream;

	@MainThread
	private void releaseStream() {
		// Detaches the view, client and listener before dropping the reference, so the discarded
		// stream no longer calls back into this activity.
		if (stream != null) {
			stream.setView(null);
			stream.client = null;
			stream.removeListener();
			stream = null;
			binding3.videoView.attachStream(null);
		}
	}

	private R5Configuration getStreamConfig() {
		// Built once from the start data and cached. onRestart clears it so fresh start data gets
		// a fresh configuration.
		if (streamConfig == null) {
			streamConfig = StreamFactory.createConfig(getActivityContext(), start);
		}
		return streamConfig;
	}

	private void requestLiveStream() {
		String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		// The reply is delivered to onLiveStreamStartView by name, so renaming that method means
		// changing this string too.
		LiveStreamTaskFragment.getInstance(getSupportFragmentManager()).connect(postId, ActivityTagProvider.getConnectionType(this), createCallback("onLiveStreamStartView"));
	}

	private void resetNetworkStatus() {
		// The level is zeroed before the update, so level 0 sees no prior loss and hides the bar
		// instead of showing "Connection Available".
		packetLossLevel = 0;
		updateNetworkStatus(packetLossLevel);
	}

	@MainThread
	private void updateVideoLayout() {
		// Guards layoutVideo against a missing or zero-sized video, which would make its scale
		// ratios meaningless.
		if (mode == MediaMode.AUDIO_VIDEO && videoSize != null && videoSize.getWidth() > 0 && videoSize.getHeight() > 0) {
			layoutVideo();
		}
	}

	private void showEndedMessage() {
		ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
		builder.setMessage(R.string.live_stream_message_ended);
		builder.setPositiveButton(R.string.ok);
		// Any dialog result goes to onShowEndMessage, which finishes the activity for the positive
		// button or 0.
		builder.setCallback(createCallback("onShowEndMessage"));
		builder.show(getSupportFragmentManager());
	}

	@MainThread
	private void updateViewVisibility() {
		// Whatever the mode, loading is over once this runs, so the progress bar and overlay are
		// always hidden.
		binding3.progressBar.setVisibility(View.INVISIBLE);
		binding3.overlay.setVisibility(View.INVISIBLE);

		if (mode == MediaMode.AUDIO_VIDEO) {
			binding3.videoView.setVisibility(View.VISIBLE);
			binding3.statusText.setVisibility(View.INVISIBLE);
			binding3.audioOnlyIcon.setVisibility(View.INVISIBLE);
		} else if (mode == MediaMode.AUDIO_ONLY) {
			binding3.statusText.setText(R.string.live_stream_playing_audio_only);
			binding3.statusText.setVisibility(View.VISIBLE);
			binding3.audioOnlyIcon.setVisibility(View.VISIBLE);
		} else {
			binding3.statusText.setText(R.string.live_stream_error_no_connection);
			binding3.statusText.setVisibility(View.VISIBLE);
			binding3.audioOnlyIcon.setVisibility(View.VISIBLE);
		}
	}

	private void startStatsPolling() {
		// Usage statistics are only sent when the server gave a statistics host. The
		// connection-quality poller runs either way.
		if (!TextUtils.isEmpty(start.statisticsHost)) {
			statsPoller.start();
		}
		connectionPoller.start();
	}

	@MainThread
	private void startStream() {
		// The mode is reset to AUDIO_VIDEO on each start. Later NET_STATUS events may lower it
		// through setMode.
		mode = MediaMode.AUDIO_VIDEO;
		// Only starts when start data has arrived and no stream is live. So the early call from
		// onStart before the server replies does nothing, and a second call cannot create a
		// duplicate stream.
		if (mode != MediaMode.NONE && start != null && stream == null) {
			stream = StreamFactory.createStream(getStreamConfig());
			stream.client = this;

			stream.setListener(this);
			stream.audioController = new R5AudioController();

			// The audio controller is set up before play, so playback uses a 44100 Hz sample rate.
			stream.audioController.sampleRate = 44100;
			if (mode == MediaMode.AUDIO_VIDEO) {
				binding3.videoView.attachStream(stream);
				binding3.videoView.showDebugView(false);
			}

			stream.play(start.streamName);

			sendMediaViewEvent(start.id, DsApiEnums.MediaViewEventTypeEnum.LivestreamStarted, DsApiEnums.UserActivityReasonEnum.Organic, null);
			MediaViewEventSender.logView(start.id, DsApiEnums.UserActivityReasonEnum.Organic, null);

			// Keeps the screen awake during playback. stopStream clears the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void stopStatsPolling() {
		statsPoller.stop();
		connectionPoller.stop();
	}

	@MainThread
	private void stopStream() {
		if (stream != null) {
			// The stream reference is kept here. It is released only when the SDK later reports
			// CLOSE.
			stream.stop();
		}
		binding3.statusText.setVisibility(View.INVISIBLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A view-end event is sent only after playback actually began. It is LivestreamEnded if
		// the publisher unpublished, otherwise LivestreamStopped.
		if (start != null && streamStarted) {
			sendMediaViewEvent(start.id, streamEnded ? DsApiEnums.MediaViewEventTypeEnum.LivestreamEnded : DsApiEnums.MediaViewEventTypeEnum.LivestreamStopped, DsApiEnums.UserActivityReasonEnum.Organic, null);
		}
	}

	/**
	 * Scales the video view to fit the display while keeping the video's aspect ratio.
	 */
	@MainThread
	private void layoutVideo() {
		binding3.videoView.setStreamRotation(180);
        Size deviceSize;
        DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getActivityContext());
        deviceSize = new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);

		// Takes the smaller of the width and height ratios, so the scaled video fits both
		// dimensions. For example, if dx is 0.84375 and dy is 3.25, the factor is 0.84375, and a
		// 1280x720 video becomes 1080x608 after rounding (607.5 rounds up).
		float dx = Utilities.intRatio(deviceSize.getWidth(), videoSize.getWidth());
		float dy = Utilities.intRatio(deviceSize.getHeight(), videoSize.getHeight());
		float factor = Math.min(dx, dy);

		ViewGroup.LayoutParams layoutParams = binding3.videoView.getLayoutParams();
		layoutParams.width = Math.round(videoSize.getWidth() * factor);
		layoutParams.height = Math.round(videoSize.getHeight() * factor);

		binding3.videoView.setLayoutParams(layoutParams);
	}

	/**
	 * Used only for logging. Code 2 is the result this activity sets on errors.
	 */
	public static String resultCodeName(int resultCode) {
		switch (resultCode) {
			case RESULT_OK:
				return "RESULT_OK";
			case RESULT_CANCELED:
			case RESULT_FIRST_USER:
				return "RESULT_CANCELED";
			case 2:
				return "RESULT_ERROR";
		}
		return "unknown resultCode: " + resultCode;
	}

	@SuppressLint("")
	private void updateNetworkStatus(int level) {
        int displayStat = View.VISIBLE;
        String str;
        int statusButtonVis = View.INVISIBLE;
        switch (level) {
            case 2:
                str = "Low Network Connection";
                break;
            case 1:
                str = "Low Network Connection";
                statusButtonVis = View.VISIBLE;
                break;
            case 0:
                if (packetLossLevel != 0) {
                    str = "Connection Available";
                } else {
                    displayStat = View.INVISIBLE;
                    str = null;
                }
                break;
            default:
                displayStat = View.INVISIBLE;
                str = null;
                break;
        }

        // The slide animation plays only when the bar's visibility actually changes, not on every
        // 3-second sample.
        if (binding3.networkStatusBar.getVisibility() != displayStat) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.BOTTOM);
            slide.setDuration(500);
            TransitionManager.beginDelayedTransition((ViewGroup) binding3.getRoot(), slide);
            binding3.networkStatusBar.setVisibility(displayStat);
        }
        if (displayStat == View.VISIBLE) {
            binding3.networkStatusText.setText(str);
        }
        if (binding3.networkStatusButton.getVisibility() != statusButtonVis) {
            TransitionManager.beginDelayedTransition((ViewGroup) binding3.getRoot());
            binding3.networkStatusButton.setVisibility(statusButtonVis);
        }
	}

	private void updateBottomPadding(int bottom) {
		// Starts a transition before changing the padding, so the bar animates to its new bottom
		// offset.
		TransitionManager.beginDelayedTransition((ViewGroup) binding3.getRoot());
		if (binding3.networkStatusBar != null) {
            // Keeps the bar 16dp above the system bottom inset. The inset is 0 when navigation is
            // hidden.
            binding3.networkStatusBar.setPadding(binding3.networkStatusBar.getPaddingLeft(), binding3.networkStatusBar.getPaddingTop(), binding3.networkStatusBar.getPaddingRight(), bottom + Utilities.dpToPx(getActivityContext(), 16.0F));
        }
	}

    //**********************************************************************************************
    //      CALLBACKS

    @CallbackKeep
    private void onLiveStreamStartView(DsApiResponse<DsApiStartLiveStream> response) {
        // Called with the task fragment's reply. On success it stores the start data, points
        // statistics at its host and starts playback.
        binding3.progressBar.setVisibility(View.INVISIBLE);
        if (DsApiUtilities.hasResult(response)) {
            start = response.result;
            DsApiStatistics.setHost(start.statisticsHost);
            startStream();
        } else {
            // Errors already handled by handleApiErrors, and an "already_completed" stream, leave
            // the activity open with no further action. Any other failure finishes with code 2 and
            // a default message.
            if (handleApiErrors(false, null, null, response.error)) {
            } else if (response.error != null && "already_completed".equals(response.error.code)) {
            } else {
                finishWithResult(2, ErrorMessages.getErrorMessage(this, R.string.live_stream_error_default));
            }
        }
    }

    @CallbackKeep
    private void onShowEndMessage(int which) {
        // Called with the ended-message dialog's result.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            case 0:
                finishWithResult(RESULT_OK, (String) null);
                break;
        }
    }

    @CallbackKeep
    private void onShowError(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                startStream();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                finishWithResult(2, (String) null);
                break;
        }
    }

    //**********************************************************************************************
    //      BINDING

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or resize changes the display size, so the video is re-scaled.
        updateVideoLayout();
    }

	@Override
	public void onConnectionEvent(final R5ConnectionEvent event) {
		// Events may come from the SDK's own thread. UI and state changes below are posted to
		// mainHandler, except the flags set for START_STREAMING.
		Log.e(TAG, "onConnectionEvent: " + event.name() + ": \"" + event.message + "\"");
		if (stream != null) {
			Log.d(TAG, stream.getDebugInfo());
		}

		switch (event) {
			case DISCONNECTED:
				stopStatsPolling();
				break;
			case NET_STATUS:
				// NET_STATUS messages are told apart by substring. ".InSufficientBW" is tested
				// before ".SufficientBW" because it contains it as a substring. A ".Video" suffix
				// marks video bandwidth: losing it drops to audio only, regaining it restores
				// video.
				if (event.message.contains(".UnpublishNotify")) {
					streamEnded = true;
				    mainHandler.post(() -> stopStream());
				} else if (event.message.contains(".StreamDry")) {
					mainHandler.post(() -> {
						setMode(MediaMode.NONE);
						updateViewVisibility();
					});
				} else if (event.message.contains(".InSufficientBW")) {
					mainHandler.post(() -> {
						setMode(event.message.endsWith(".Video") ? MediaMode.AUDIO_ONLY : MediaMode.NONE);
						updateViewVisibility();
					});
				} else if (event.message.contains(".SufficientBW")) {
					mainHandler.post(() -> {
						setMode(event.message.endsWith(".Video") ? MediaMode.AUDIO_VIDEO : MediaMode.AUDIO_ONLY);
						updateViewVisibility();
					});
				} else {
					Log.w(TAG, "onConnectionEvent: unhandled NET_STATUS event: \"" + event.message + "\"");
				}
				break;
			case CLOSE:
				stopStatsPolling();
				mainHandler.post(() -> {
                    releaseStream();
                    // The restart flag is set by the ERROR runnable. It only takes effect if that
                    // runnable ran before this one, which the single handler's posting order
                    // provides when ERROR precedes CLOSE.
                    if (restarting) {
                        Log.w(TAG, "onConnectionEvent: restarting stream: restartCount: " + restartCount + ", restartDelay: " + restartDelay);
                        restartCount++;
                        // Schedules a fresh start, then clears the flag and delay. A later close
                        // without an error therefore ends normally.
                        mainHandler.postDelayed(this::startStream, restartDelay);
                        restarting = false;
                        restartDelay = 0L;
                    } else {
	                    // After onStop no dialog or finish happens. Otherwise a stream that played
	                    // shows either the pending error with Retry/End or the ended message, and
	                    // one that never started finishes with code 2 and any error text.
	                    if (!finished && !LiveStreamActivity.this.isFinishing()) {
		                    if (streamStarted) {
			                    if (hasError) {
				                    hasError = false;
				                    showError(errorMessage);
			                    } else {
				                    showEndedMessage();
			                    }
		                    } else {
			                    finishWithResult(2, errorMessage);
		                    }
	                    }
	                    // only a close that does not restart clears the restart count
	                    restartCount = 0;
                    }
                    // The error text is cleared on every close so it can't leak into a later one.
                    errorMessage = null;
                });
				break;
			case ERROR:
				stopStatsPolling();
		        mainHandler.post(() -> {
                    stopStream();
                    if (event.message.equals("No Valid Media Found")) {
                        // restartCount counts 0 to 9 here, so at most ten consecutive restarts. A
                        // successful START_STREAMING resets the count.
                        if (restartCount < 10) {
                            restarting = true;
                            restartDelay = 1000L;
                            Log.d(TAG, "onConnectionEvent: restarting stream on close");
                        } else {
		                    Log.d(TAG, "onConnectionEvent: too many restarts");
			                hasError = true;
                            errorMessage = event.message;
	                    }
                    } else {
                        Log.d(TAG, "onConnectionEvent: some other error: " + event.message);
                        hasError = true;
                        errorMessage = event.message;
                    }
                });
				break;
			case VIDEO_RENDER_START:
				// Stats polling starts only once video renders, so both pollers see a stream that
				// is producing frames.
				mainHandler.post(this::updateViewVisibility);
				startStatsPolling();
				break;
			case START_STREAMING:
		        // These flags are set directly on the event's thread, not posted.
		        streamStarted = true;
                streamEnded = false;
                restartCount = 0;
				break;
			case STOP_STREAMING:
				stopStatsPolling();
                break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		// Without a post id there is nothing to play, so the activity finishes with code 2 before
		// any view is built.
		if (TextUtils.isEmpty(postId)) {
			finishWithResult(2, (String) null);
			return;
		}

		if (savedInstanceState != null) {
			// Restores the ended flag across recreation, so onPostCreate skips the request for a
			// stream that already ended.
			streamEnded = savedInstanceState.getBoolean(SAVE_ENDED);
		}

		mainHandler = new Handler(Looper.getMainLooper());

		binding3 = DataBindingUtil.setContentView(this, R.layout.activity_live_stream);

		binding3.getRoot().setOnClickListener((view) -> toggleSystemUi());
		binding3.networkStatusBar.setOnClickListener((view) -> {
		});
		// The button appears only at level 1. Tapping it hides the bar until the next sample
		// changes the level.
		binding3.networkStatusButton.setOnClickListener((view) -> {
			resetNetworkStatus();
		});
		binding3.closeButton.setOnClickListener((view) -> {
			finishWithResult(RESULT_OK, (String) null);
		});

		ViewCompat.setOnApplyWindowInsetsListener(binding3.getRoot(), new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				Window window = LiveStreamActivity.this.getWindow();
				View decorView = window.getDecorView();
				int flags = decorView.getSystemUiVisibility();
				int insetBottom = insets.getSystemWindowInsetBottom();
				// With navigation hidden, the inset is treated as 0 so the status bar sits at the
				// screen edge.
				if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
					insetBottom = 0;
				}
				updateBottomPadding(insetBottom);
				return insets;
			}
		});
	}

	@Keep
	public void onMetaData(String serialized) {
		Map<String, String> pairs = parseMetadata(serialized);
		int orientation = parseOrientation(pairs);
		Size resolution = parseResolution(pairs);
		if (orientation == 90 || orientation == 270) {
			resolution = new Size(resolution.getHeight(), resolution.getWidth());
		}
		// The size is ignored unless video is shown. onVideoSizeChanged posts the relayout to the
		// main thread.
		if (mode == MediaMode.AUDIO_VIDEO) {
			onVideoSizeChanged(resolution);
		}
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onStart on first creation, so playback begins only when onLiveStreamStartView
		// calls startStream.
		if (!streamEnded) {
			requestLiveStream();
		}
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        finished = false;
        // Drops the old start data, configuration and stream so the request that follows rebuilds
        // them. onStart, which runs next, finds start null and waits for the reply.
        start = null;
        streamConfig = null;
        stream = null;
        if (!streamEnded) {
            requestLiveStream();
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVE_ENDED, streamEnded);
	}

	@Override
	public void onStart() {
        super.onStart();
        finished = false;
        startStream();
	}

	@Override
	public void onStop() {
		// Set before stopStream, so the CLOSE that follows the stop neither shows a dialog nor
		// finishes.
		finished = true;
		stopStream();
		super.onStop();
	}

    //**********************************************************************************************
    //      STREAM LAYOUT

    private void onVideoSizeChanged(final Size resnew) {
        mainHandler.post(() -> {
            // Relays out only when the size really changes, since metadata may repeat the same
            // size.
            if (videoSize == null || !videoSize.equals(resnew)) {
                videoSize = resnew;
                layoutVideo();
            }
        });
    }

    private static Map<String, String> parseMetadata(String metadata) {
        Map<String, String> map = new TreeMap<>();
        // The split limit of 2 keeps any '=' inside a value. A pair without '=' maps to an empty
        // value, and a repeated key keeps its last value.
        String[] pairs = metadata.split(";");
        String[] element;
        for (String pair : pairs) {
            element = pair.split("=", 2);
            map.put(element[0], element.length > 1 ? element[1] : "");
        }
        return map;
    }

    private static int parseOrientation(Map<String, String> pairs) {
        String orientation = pairs.get("orientation");
        // Missing or non-numeric orientation counts as 0, so no width/height swap.
        int angle = 0;
        if (!TextUtils.isEmpty(orientation)) {
            try {
                angle = Integer.parseInt(orientation);
            } catch (NumberFormatException ex) {
                Log.e(TAG, ex.getClass().getName(), ex);
            }
        }
        return angle;
    }

    private static Size parseResolution(Map<String, String> pairs) {
        String resolution = pairs.get("resolution");
        // Missing or malformed resolution yields 0x0, which updateVideoLayout skips. If only the
        // height fails to parse, the parsed width is kept with height 0.
        int w = 0;
        int h = 0;
        if (!TextUtils.isEmpty(resolution)) {
            String[] element = resolution.split(",");
            if (2 <= element.length && !TextUtils.isEmpty(element[0]) && !TextUtils.isEmpty(element[1])) {
                try {
                    w = Integer.parseInt(element[0]);
                    h = Integer.parseInt(element[1]);
                } catch (NumberFormatException ex) {
                    Log.e(TAG, ex.getClass().getName(), ex);
                }
            }
        }
        return new Size(w, h);
    }

    @MainThread
    private void setMode(MediaMode newMode) {
        // The stream is attached to the video view only for AUDIO_VIDEO and detached otherwise. A
        // repeated mode does nothing.
        if (mode != newMode) {
            mode = newMode;
            if (mode == MediaMode.AUDIO_VIDEO) {
                binding3.videoView.attachStream(stream);
                binding3.videoView.showDebugView(false);
            } else {
                binding3.videoView.attachStream(null);
            }
        }
    }

    private void showError(String message) {
        Log.i(TAG, "showError: message: " + message);
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setMessage(message);
        builder.setPositiveButton(R.string.live_stream_button_retry);
        builder.setNegativeButton(R.string.live_stream_button_end);
        // The positive button retries and the negative button ends with code 2, both through
        // onShowError.
        builder.setCallback(createCallback("onShowError"));
        builder.show(getSupportFragmentManager());
    }

    private enum MediaMode {NONE, AUDIO_ONLY, AUDIO_VIDEO}

	//**********************************************************************************************
	//      STATS

	abstract class StatsPoller implements Runnable {
		/**
		 * Delay between samples. A sample reschedules itself only when the stream is active and
		 * returned stats, so one missed sample stops the loop until start is called again.
		 */
		private long intervalMillis;

		/**
		 * This and the counters below are never reset by stop, so a later start measures deltas
		 * from the last sample it took.
		 */
		private int sampleCount = 0;
        private long lastDroppedPackets = 0;
        private long lastTotalPackets = 0;
        private Date startDate = null;

        public StatsPoller(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

		public void start() {
			// Removing before posting means repeated start calls leave a single pending run.
			mainHandler.removeCallbacks(this);
			mainHandler.post(this);
		}

		public void stop() {
			mainHandler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (stream != null && stream.getStreamMode() != R5Stream.StreamMode.Idle) {
				R5Stream.R5Stats stats = stream.getStats();
				if (stats != null) {
					Date now = new Date();
					logStats(stats, now);
					sampleCount++;
					// Recorded after logStats, so each interval reports the previous sample's time
					// as its start and this sample's time as its end.
					startDate = now;
					mainHandler.postDelayed(this, intervalMillis);
				}
			} else {
				Log.e("LiveStreamActivity.StatsProcessor" + getClass().getSimpleName(), "startStats: no stream");
			}
		}

		private void logStats(@NonNull R5Stream.R5Stats stats, Date endDate) {
			final String TAG = "LiveStreamActivity.StatsProcessor";

            // LOG CUMULATIVE STATS
            Log.i(TAG, "onStats: cumulative: "
                    + "\npkts_audio_dropped: " + stats.pkts_audio_dropped
                    + "\npkts_video_dropped: " + stats.pkts_video_dropped
                    + "\npkts_received: " + stats.pkts_received
                    + ""
                    + stats.pkts_sent
            );

            // LOG VALUES AS DELTAS SINCE LAST TIME
            long droppedPackets = stats.pkts_audio_dropped + stats.pkts_video_dropped;
            // The total counts received plus dropped packets, so the loss ratio is dropped over
            // all packets.
            long totalPackets = stats.pkts_received + droppedPackets;

            long droppedDelta = droppedPackets - lastDroppedPackets;
            lastDroppedPackets = droppedPackets;
            long totalPacketsDelta = totalPackets - lastTotalPackets;
            lastTotalPackets = totalPackets;

			Log.i(TAG, "onStats: during interval:" + "\npackets dropped: " + droppedDelta + "\ntotal packets: " + totalPacketsDelta);
            // The first sample only sets the baseline (the deltas are measured from zero), so
            // reporting begins with the second sample.
            if (1 < sampleCount) {
                onStatsInterval(
                        sampleCount,
                        totalPacketsDelta,
                        droppedDelta,
                        Math.round(stats.publish_bitrate),
                        Math.round(stats.subscribe_bitrate),
                        startDate,
                        endDate
                );
            }
        }

        abstract void onStatsInterval(int sampleCount, long packetCount, long droppedPackets, long publishBitrate, long subscribeBitrate, Date startDate, Date endDate);
    }

    private void sendStats(long packetCount, long droppedPackets, long publishBitrateBytes, long subscribeBitrateBytes, Date startDate, Date endDate) {
        // Reads start.id, so it relies on start data being present. Polling only starts after
        // video renders, which needs that data.
        LiveStreamTaskFragment.getInstance(getSupportFragmentManager()).saveLiveStream(DsApiCurrentUser.getInstance().getNetworkId(), DsApiSettings.getInstance().getCommunityId(), DsApiStatistics.Role.Subscriber.name(), start.id, packetCount, droppedPackets, publishBitrateBytes, subscribeBitrateBytes, startDate, endDate);
    }

    /**
     * Every 30 seconds, sends per-interval packet and bitrate figures as Subscriber statistics.
     */
    private final StatsPoller statsPoller = new StatsPoller(30 * DateUtils.SECOND_IN_MILLIS) {
        @Override
        void onStatsInterval(int sampleCount, long packetCount, long droppedPackets, long publishBitrate, long subscribeBitrate, Date startDate, Date endDate) {
            sendStats(packetCount, droppedPackets, publishBitrate, subscribeBitrate, startDate, endDate);
        }
    };

    /**
     * Every 3 seconds, turns packet loss into the network status bar's level.
     */
    private final StatsPoller connectionPoller = new StatsPoller(3 * DateUtils.SECOND_IN_MILLIS) {
        @Override
        void onStatsInterval(int sampleCount, long packetCount, long droppedPackets, long publishBitrate, long subscribeBitrate, Date startDate, Date endDate) {
            onPacketStats(packetCount, droppedPackets);
        }
    };

    /**
     * Last shown loss level. updateNetworkStatus reads it before onPacketStats overwrites it.
     */
    private int packetLossLevel = 0;

    final void onPacketStats(long packetCount, long droppedPackets) {
        int packetLossPercent = calculatePacketLoss(droppedPackets, packetCount);
        // Update first, then store, so updateNetworkStatus can compare the new level with the
        // previous one.
        updateNetworkStatus(packetLossPercent);
        packetLossLevel = packetLossPercent;
    }

    /**
     * @param droppedPackets dropped packet count
     * @param packetCount    total packet count, including dropped packets
     * @return packet loss level: 0 below 1%, 1 from 1% to below 5%, 2 from 5% up.
     */
    private int calculatePacketLoss(long droppedPackets, long packetCount) {
        int p = 0;
        // With no packets in the interval the level stays 0. For example, a ratio of 0.03 gives p
        // of 3 and level 1, and 0.07 gives level 2.
        if (0 < packetCount) {
            float ratio = Utilities.longRatio(droppedPackets, packetCount);
            // Truncation drops the fraction, so a ratio of 0.0099 counts as 0% and level 0.
            p = (int) (ratio * 100f);
            if (0 < p) {
                Log.i(TAG, "percent dropped packets: " + p + "%");
            }
            if (5 <= p) {
                p = 2;
            } else if (1 <= p) {
                p = 1;
            } else {
                p = 0;
            }
        }
        return p;
    }

    //**********************************************************************************************
    //      HELPERS

    private void sendMediaViewEvent(String postId, DsApiEnums.MediaViewEventTypeEnum eventType, DsApiEnums.UserActivityReasonEnum activityReason, String eventData) {
        JobManager client = VoiceStormApp.getInstance().getApiClient();
        // A null reason defaults to Organic. The request is queued in the background on the app's
        // job manager.
        MediaViewEventRequest request = new MediaViewEventRequest(getActivityContext(), postId, eventType, activityReason == null ? DsApiEnums.UserActivityReasonEnum.Organic : activityReason, eventData);
        client.addJobInBackground(request);
    }

    //  finishing

    private void finishWithResult(int code, String potentialError) {
        Log.d(TAG, "finish: resultCode: " + resultCodeName(code) + ", potentialError: \"" + potentialError + "\"");
        // The error extra is attached only for non-empty text. Otherwise just the code is set.
        if (!TextUtils.isEmpty(potentialError)) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE", potentialError);
            setResult(code, intent);
        } else {
            setResult(code);
        }
        finish();
    }

    /**
     * Bundle key for streamEnded, written in onSaveInstanceState and read in onCreate.
     */
    private static final String SAVE_ENDED = "SAVE_ENDED";

}
