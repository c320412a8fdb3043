/*
 * Keeps a long-lived streaming HTTP connection to a relay server and fans its events out to
 * listeners registered per event name. openRelayConnection fetches a relay URL and token on a
 * one-thread executor, then starts a RelayReader thread that reads the stream. The reader splits
 * the stream into events with EventStreamParser and passes each to dispatchChunk. A
 * RelayConnectionChecker on the main looper reconnects when no event or heartbeat arrives for 45
 * seconds. Opening and closing both run on the same executor, so they happen in the order they
 * were requested.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiRelayAuth;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelayClient {
  private static RelayClient instance;
  /**
   * One thread, so connection setup and teardown never overlap and run in submission order.
   */
  private static Executor executor = Executors.newFixedThreadPool(1);
  private RelayReader reader;
  /**
   * Listeners per event name, held through weak references so a registration does not keep a
   * listener alive. Cleared references are pruned by hasListener.
   */
  private Map<String, List<WeakReference<RelayListener>>> listeners = new HashMap<>();

  private RelayClient() {
  }

  static void logMessage(String message) {
    logRelay(message);
  }

  private static void logRelay(String message) {
    Log.v("Relay", message);
  }

  public static RelayClient getInstance() {
    if (instance == null) {
      instance = new RelayClient();
    }
    return instance;
  }

  /**
   * Has three outcomes. With a relay auth result, the connection is opened with an AccessToken
   * header and a reader thread is started. A usage-compliance error opens the compliance screen in
   * a new task, passing the error data and a ReconnectTask to run after the user agrees. Any other
   * error is only logged.
   */
  private void openRelayConnection() {
    executor.execute(() -> {
      try {
        DsApiResponse resp = DsApiEndpoints.getRelayAuth();
        if (DsApiUtilities.hasResult(resp)) {
          final HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
              new URL(((DsApiRelayAuth) resp.result).url).openConnection()
          );
          connection.setRequestProperty(
              "Authorization",
              "AccessToken " + ((DsApiRelayAuth) resp.result).token
          );
          // RelayReader's constructor calls getOutputStream, which requires doOutput to be set.
          connection.setDoOutput(true);
          // The constructor opens both streams and may throw, which lands in the catch below.
          this.reader = new RelayClient.RelayReader(connection);
          this.reader.start();
        } else if (ErrorMessages.isUsageComplianceRequired(resp.error)) {
          VoiceStormApp app = VoiceStormApp.getInstance();
          NavigationHelper.ScreenTarget target = NavigationHelper.ScreenTarget.MemberUsageCompliance;
          BundleBuilder extras = BundleBuilder.create(new String[0]);
          extras.put(MUCActivity.EXTRA_RUN_POST_AGREE, new RelayClient.ReconnectTask());
          extras.put("com.garlevio.android.voicestorm.Data", resp.error.data.toString());
          NavigationHelper.navigate(app, target, extras.build(), Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
          DsApiUtilities.logResponseErrors("Relay", "openRelayConnection", resp);
        }
      } catch (Exception ex) {
        // Clearing the reader makes isConnected report false. The retry is posted 45 seconds later
        // on the main looper.
        this.reader = null;
        ex.printStackTrace();
        // The checker that started a reconnect is cancelled with the old connection, so the next
        // try is set here.
        new Handler(Looper.getMainLooper()).postDelayed(new RelayClient.ReconnectTask(), 45000L);
      }
    });
  }

  /**
   * Registering the same listener twice for one event throws IllegalStateException; the same
   * listener may be registered under several events. The list is put back because getListeners
   * returns a fresh, unstored list for an unknown event.
   */
  public void addListener(String event, RelayClient.RelayListener listener) {
    if (this.hasListener(event, listener)) {
      throw new IllegalStateException(listener + " is already added!");
    }
    final List<WeakReference<RelayListener>> eventListeners = this.getListeners(event);
    eventListeners.add(new WeakReference<>(listener));
    this.listeners.put(event, eventListeners);
  }

  /**
   * Walks backwards so removing cleared references does not skip entries. As a side effect, it
   * drops the event's map entry once its list is empty.
   */
  @SuppressWarnings("WeakerAccess")
  public boolean hasListener(String event, RelayListener listener) {
    final List<WeakReference<RelayClient.RelayListener>> eventListeners = this.getListeners(event);
    for (int i = eventListeners.size() - 1; i >= 0; i--) {
      final RelayClient.RelayListener l = eventListeners.get(i).get();
      if (l == listener) {
        return true;
      } else if (l == null) {
        eventListeners.remove(i);
      }
    }
    if (eventListeners.isEmpty()) {
      this.listeners.remove(event);
    }
    return false;
  }

  /**
   * Both steps are queued on the executor, so the old reader is closed before the new auth request
   * starts.
   */
  public void reconnect() {
    this.closeConnection();
    this.openRelayConnection();
  }

  /**
   * Null or cleared references are skipped here, not removed.
   */
  private void notifyListeners(@NonNull String event, @NonNull String message) {
    Utilities.forEachElement(
        this.getListeners(event),
        (WeakReference<RelayListener> r) -> {
          if (r != null) {
            RelayClient.RelayListener l = r.get();
            if (l != null) {
              l.onRelayEvent(event, message);
            }
          }
        }
    );
  }

  /**
   * True only while a reader exists and its loop has set running. A read failure clears running
   * until the top of the next pass sets it again.
   */
  public boolean isConnected() {
    RelayReader current = reader;
    return (current != null) && current.running;
  }

  public void closeConnection() {
    // Read on the executor, after any connection still being opened there is in place.
    executor.execute(() -> {
      RelayReader r = this.reader;
      if (r != null) {
        r.closeStreams();
      }
    });
  }

  /**
   * Parses one event block into name and value fields. Each line is split at its first colon plus
   * any following spaces, so "event: msg" gives event to msg. Lines with no colon are skipped, and
   * a repeated name keeps its last value. Only a block with both a non-empty event and data
   * reaches listeners, and nothing is parsed while no listener is registered.
   */
  public void dispatchChunk(String chunk) {
    if (listeners.size() == 0) {
      return;
    }
    Map<String, String> fields = new HashMap<>();
    String[] lines = chunk.split("\n+");
    Pattern pattern = Pattern.compile(": *");
    for (String line : lines) {
      Matcher matcher = pattern.matcher(line);
      if (matcher.find()) {
        fields.put(line.substring(0, matcher.start()), line.substring(matcher.end()));
      }
    }
    String event = fields.get("event");
    String data = fields.get("data");
    if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(data)) {
      notifyListeners(event, data);
    }
  }

  /**
   * Removes the weak references that point at the listener from that event's stored list. An
   * unknown event only touches a temporary list.
   */
  @SuppressWarnings("unused")
  public void removeListener(String event, RelayListener listener) {
    final List<WeakReference<RelayListener>> eventListeners = this.getListeners(event);
    for (int i = 0; i < eventListeners.size(); i++) {
      final WeakReference<RelayClient.RelayListener> l = eventListeners.get(i);
      if (l.get() == listener) {
        eventListeners.remove(l);
      }
    }
  }

  /**
   * Never returns null: an unknown event yields a new empty list that is not stored in the map.
   */
  private List<WeakReference<RelayClient.RelayListener>> getListeners(String event) {
    final List<WeakReference<RelayClient.RelayListener>> list = this.listeners.get(event);
    return list != null ? list : new LinkedList<>();
  }

  public interface RelayListener {
    void onRelayEvent(@NonNull String event, @NonNull String message);
  }

  /**
   * Reads the relay stream on its own thread. The loop sets running, and closeStreams sets closed
   * to stop it.
   */
  class RelayReader extends Thread {
    private final URLConnection connection;
    private final OutputStream output;
    private final InputStream input;
    private final RelayConnectionChecker checker;
    private boolean running;
    private boolean closed;
    @SuppressWarnings("CanBeFinal")
    private byte[] chunk;

    /**
     * Opening the streams here connects, so a connection failure surfaces in openRelayConnection's
     * catch rather than on this thread.
     */
    RelayReader(@NonNull URLConnection connection) throws IOException {
      this.connection = connection;
      this.output = connection.getOutputStream();
      this.input = connection.getInputStream();
      this.checker = new RelayClient.RelayConnectionChecker();
    }

    @Override
    public void run() {
      // Reads up to 1024 bytes at a time and decodes each read separately with the platform
      // default charset.
      this.chunk = new byte[1024];
      RelayClient.EventStreamParser parser = new RelayClient.EventStreamParser();
      int exceptionCount;
      // Stops after more than five consecutive read failures, at the end of the stream or once
      // closed
      for (exceptionCount = 0; exceptionCount <= 5 && !this.closed; ) {
        this.running = true;
        try {
          int length = this.input.read(this.chunk);
          if (length == -1) {
            break; // the stream has ended
          }
          String msgTemp = new String(this.chunk, 0, length);
          // A successful read resets the failure count, so only consecutive failures count toward
          // the limit.
          exceptionCount = 0;
          RelayClient.logMessage(
              "run(); isRunning->" + this.running + "; exceptionCount->" + exceptionCount + "; relayMessageChunkTemp->" + msgTemp
          );
          // Only a read that is exactly a heartbeat line, ignoring case, just delays the checker.
          // A heartbeat merged with other data goes to the parser.
          if (": heartbeat\n".equalsIgnoreCase(msgTemp)) {
            this.checker.postponeCheck();
          } else {
            parser.append(msgTemp);
            // One read may complete several events. Each one delays the checker and is dispatched
            // before the next read.
            while (parser.isComplete()) {
              this.checker.postponeCheck();
              RelayClient.this.dispatchChunk(parser.takeEvent());
            }
          }
        } catch (SocketTimeoutException e) {
          if (!this.closed) {
            e.printStackTrace();
          }
        } catch (Exception e) {
          // Counts 1 to 5 keep the loop going; the sixth consecutive failure exceeds the limit and
          // ends it.
          exceptionCount++;
          e.printStackTrace();
          this.running = false;
          RelayClient.logMessage(
              "Cancelled running because of " + e.getLocalizedMessage() + "; exceptionCount->" + exceptionCount
          );
        }
      }

      this.running = false;
    }

    @WorkerThread
    protected void closeStreams() {
      RelayClient.logMessage("close()");
      this.closed = true;

      try {
        if (this.input != null) {
          this.input.close();
        }

        if (this.input != null) {
          this.output.close();
        }

        if (this.connection instanceof HttpURLConnection) {
          ((HttpURLConnection) this.connection).disconnect();
        }

        this.checker.cancelCheck();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Splits the stream into events by counting JSON braces. A braceDepth of -1 means no event has
   * started, and 0 means the buffered event is complete. Text before the first opening brace is
   * buffered too, which keeps the "event:" and "data:" lines together for dispatchChunk. Example:
   * "event: m\ndata: {"a":{}}" reaches depths 1 and 2, then back to 1 and 0.
   */
  private class EventStreamParser {
    private int braceDepth = -1;
    private StringBuilder buffer;
    // What was read after the end of the current event: the start of the next one.
    private final StringBuilder next = new StringBuilder();
    private boolean inString;
    private boolean escaped;

    private EventStreamParser() {
      this.buffer = new StringBuilder();
    }

    private boolean isComplete() {
      return this.braceDepth == 0;
    }

    /**
     * Once an event is complete, the rest of the chunk is moved into next untouched, to be
     * replayed by takeEvent. Example: in data: {"t":"}"} the brace inside the quoted string is
     * ignored, so the depth returns to 0 only at the final brace.
     */
    private void append(String chunk) {
      for (int i = 0; i < chunk.length(); ++i) {
        if (this.isComplete()) {
          this.next.append(chunk, i, chunk.length());
          return;
        }
        char c = chunk.charAt(i);
        this.buffer.append(c);
        // Braces inside a JSON string, such as a message's text, are not counted.
        if (this.inString) {
          if (this.escaped) {
            this.escaped = false;
          } else if (c == '\\') {
            this.escaped = true;
          } else if (c == '"') {
            this.inString = false;
          }
        } else if (c == '"' && this.braceDepth > 0) {
          this.inString = true;
        } else if (chunk.charAt(i) == '{') {
          if (this.braceDepth == -1) {
            this.braceDepth = 1;
          } else {
            ++this.braceDepth;
          }
        } else if (chunk.charAt(i) == '}') {
          --this.braceDepth;
        }
      }

    }

    /**
     * Returns the complete event, resets to the no-event state and feeds the saved remainder back
     * through append. That call may complete another event, which the reader's while loop relies
     * on.
     */
    private String takeEvent() {
      String event = this.buffer.toString();
      this.braceDepth = -1;
      this.buffer.setLength(0);
      String rest = this.next.toString();
      this.next.setLength(0);
      this.append(rest);
      return event;
    }
  }

  /**
   * Watchdog on the main looper: each postponeCheck restarts a 45-second timer. If the timer fires
   * while the session is logged in, it reconnects and rearms itself for another 45 seconds, so
   * reconnects repeat until events arrive. When logged out, it stops without rearming.
   */
  static class RelayConnectionChecker implements Runnable {
    Handler handler = new Handler(Looper.getMainLooper());

    public void postponeCheck() {
      RelayClient.logMessage("RelayConnectionChecker: postponeCheck");
      // Removing first keeps at most one pending run of this checker.
      this.handler.removeCallbacks(this);
      this.handler.postDelayed(this, 45000L);
    }

    public void cancelCheck() {
      this.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
      if (SessionManager.getInstance(VoiceStormApp.getInstance()).isLoggedIn()) {
        RelayClient.logMessage("RelayConnectionChecker attempting to open relay connection");
        RelayClient.getInstance().reconnect();
        this.handler.postDelayed(this, 45000L);
      }
    }
  }

  /**
   * Serializable so it can travel in the extras bundle to the compliance screen. When run, it
   * reconnects through the singleton.
   */
  static class ReconnectTask implements Runnable, Serializable {
    @Override
    public void run() {
      getInstance().reconnect();
    }
  }
}
