/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming;

import com.red5pro.streaming.config.R5Configuration;
import com.red5pro.streaming.event.R5ConnectionEvent;
import com.red5pro.streaming.event.R5ConnectionListener;
import com.red5pro.streaming.media.R5AudioController;
import com.red5pro.streaming.view.R5VideoView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A subscribing stream. There is no media engine in this build, so play reports an ERROR event,
 * and stop then reports the close as the SDK does. Events reach the listener on the stream's own
 * thread, never on the caller's.
 */
public class R5Stream {
    public enum StreamMode {
        Idle,
        Subscribe
    }

    /**
     * Counters of the stream; they stay at zero, since nothing is received.
     */
    public static class R5Stats {
        public long pkts_audio_dropped;
        public long pkts_video_dropped;
        public long pkts_received;
        public long pkts_sent;
        public double publish_bitrate;
        public double subscribe_bitrate;
    }

    static final String NO_ENGINE_MESSAGE = "Streaming is not available in this build";

    public Object client;
    public R5AudioController audioController;

    private final R5Connection connection;
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private final R5Stats stats = new R5Stats();
    private volatile R5ConnectionListener listener;
    private volatile StreamMode mode = StreamMode.Idle;
    private R5VideoView view;
    private String streamName;

    public R5Stream(R5Connection connection) {
        this.connection = connection;
    }

    public void setView(R5VideoView view) {
        this.view = view;
    }

    public void setListener(R5ConnectionListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void play(String streamName) {
        this.streamName = streamName;
        mode = StreamMode.Subscribe;
        dispatch(R5ConnectionEvent.ERROR, NO_ENGINE_MESSAGE);
    }

    public void stop() {
        if (mode == StreamMode.Idle) {
            return;
        }
        mode = StreamMode.Idle;
        dispatch(R5ConnectionEvent.DISCONNECTED, "");
        dispatch(R5ConnectionEvent.CLOSE, "");
    }

    public StreamMode getStreamMode() {
        return mode;
    }

    public R5Stats getStats() {
        return stats;
    }

    public String getDebugInfo() {
        R5Configuration config = connection.getConfiguration();
        return "R5Stream: mode=" + mode + ", stream=" + streamName
                + (config != null ? ", host=" + config.getHost() + ":" + config.getPort() + "/" + config.getContextName() : "")
                + ", view=" + (view != null);
    }

    private void dispatch(R5ConnectionEvent event, String message) {
        events.execute(() -> {
            R5ConnectionListener current = listener;
            if (current != null) {
                event.message = message;
                current.onConnectionEvent(event);
            }
        });
    }
}
