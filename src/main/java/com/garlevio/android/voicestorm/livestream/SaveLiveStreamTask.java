/*
 * Collects the statistics into an ordered map when built and, on a background thread, posts that
 * map as JSON to the /stats path of the statistics host over HTTPS. With no host set nothing is
 * sent; a rejected status or any exception is logged and swallowed, so the caller never learns the
 * outcome.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;
import android.util.Log;

import com.garlevio.dsapi.v1.DsApiStatistics;
import com.garlevio.dsapi.v1.DsApiUtilities;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the playback statistics of a live stream to the stream's statistics host (the host the
 * stream's start answered, see DsApiStatistics) as one JSON object. A failure is only logged.
 */
class SaveLiveStreamTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "SaveLiveStreamTask";

    /**
     * A LinkedHashMap keeps insertion order, so the JSON fields appear in the order they are put
     * below.
     */
    private final Map<String, Object> stats = new LinkedHashMap<>();

    SaveLiveStreamTask(LiveStreamTaskFragment fragment, long networkId, long communityId, String role, String streamId,
                       Long packetCount, Long droppedPackets, Long publishBitrate, Long subscribeBitrate,
                       Date startDate, Date endDate) {
        stats.put("networkId", networkId);
        stats.put("communityId", communityId);
        stats.put("role", role);
        stats.put("streamId", streamId);
        stats.put("packetCount", packetCount);
        stats.put("droppedPackets", droppedPackets);
        stats.put("publishBitrate", publishBitrate);
        stats.put("subscribeBitrate", subscribeBitrate);
        // Both dates are written as UTC strings by formatUtcDate rather than as Date objects.
        stats.put("startDate", DsApiUtilities.formatUtcDate(startDate));
        stats.put("endDate", DsApiUtilities.formatUtcDate(endDate));
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String host = DsApiStatistics.getHost();
        // The host is read when the task runs, not when it is built.
        if (host == null || host.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://" + host + "/stats").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = DsApiUtilities.createGson().toJson(stats).getBytes(Charset.forName("UTF-8"));
            // The stream is closed before the response code is read, which ends the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 counts as not accepted.
            if (code < 200 || code >= 300) {
                Log.w(TAG, "statistics not accepted: " + code);
            }
        } catch (Exception e) {
            Log.w(TAG, "statistics not sent", e);
        } finally {
            // Disconnecting in finally releases the connection on every path once it is opened,
            // including a failed write.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
