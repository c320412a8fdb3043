package com.garlevio.android.voicestorm.livestream;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.red5pro.streaming.R5Connection;
import com.red5pro.streaming.R5Stream;
import com.red5pro.streaming.R5StreamProtocol;
import com.red5pro.streaming.config.R5Configuration;

/**
 * Makes the Red5 Pro stream a live stream is watched with. The stream is served over RTSP by the
 * community's host, in the "live" application.
 */
class StreamFactory {
    private static final int RTSP_PORT = 8554;
    private static final String CONTEXT_NAME = "live";
    private static final float BUFFER_TIME_SECONDS = 1.0f;

    static R5Configuration createConfig(Context context, DsApiStartLiveStream start) {
        String host = DsApiSettings.getInstance().getHostName();
        // The host setting may carry a port, which is the web port and not the stream's.
        int portStart = host != null ? host.indexOf(':') : -1;
        if (portStart >= 0) {
            host = host.substring(0, portStart);
        }
        return new R5Configuration(R5StreamProtocol.RTSP, host, RTSP_PORT, CONTEXT_NAME, BUFFER_TIME_SECONDS);
    }

    static R5Stream createStream(R5Configuration config) {
        return new R5Stream(new R5Connection(config));
    }
}
