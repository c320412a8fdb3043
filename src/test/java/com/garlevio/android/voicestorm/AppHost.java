package com.garlevio.android.voicestorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.bumptech.glide.request.target.ViewTarget;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ChatManager;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.garlevio.dsapi.v1.AuthHelper;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;

import communityserver.CommunityServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part around the app under Robolectric: starts the community stand-in, points the
 * app at it through the app's own debug settings, follows the activities the app starts, plays the
 * browser for the web sign-in page, and shows each screen (its visible text and a screenshot).
 */
public class AppHost implements AutoCloseable {
    public final CommunityServer server;
    private final File shots;
    /** The app's jobs that were added and have not ended. */
    private final AtomicInteger jobs = new AtomicInteger();
    private int shotCount;

    public AppHost() throws Exception {
        // A device with no managed configuration answers an empty set of restrictions.
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(new Bundle());
        // The system creates the content providers the manifest declares as the app's process starts
        // (Firebase's set-up among them); Robolectric creates one only when it is first asked for.
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).release();
        }
        server = CommunityServer.start(0);
        DsApiSettings.getInstance().setDebugHost(server.hostWithPort());
        DsApiSettings.getInstance().setAllowInvalidSsl(true);
        trustStandInCertificate();
        shots = new File("target/screens");
        shots.mkdirs();
        ((VoiceStormApp) RuntimeEnvironment.getApplication()).getApiClient().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(Job job) {
                jobs.incrementAndGet();
            }

            @Override
            public void onDone(Job job) {
                jobs.decrementAndGet();
            }
        });
    }

    /**
     * Trusts the stand-in's self-signed certificate for every HTTPS connection of this process, as a
     * device with the stand-in's CA installed does: the app's image loads (Glide) use the default.
     */
    private void trustStandInCertificate() throws Exception {
        HttpsURLConnection probe = open("https://" + server.hostWithPort() + "/v1/");
        probe.connect();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setCertificateEntry("community-stand-in", probe.getServerCertificates()[0]);
        probe.disconnect();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /** Runs the main looper until the condition holds; background jobs and HTTP run meanwhile. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * The next activity the app asked to start, waiting for it. The urgent broadcast's popup, which the
     * feed starts whenever it becomes active, is passed over; its own test waits for it by name.
     */
    public static Intent nextStarted(long timeoutMs) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && !isPopup(next[0]), timeoutMs);
        return next[0] == null || isPopup(next[0]) ? null : next[0];
    }

    private static boolean isPopup(Intent intent) {
        return intent.getComponent() != null && BroadcastPopupActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The controller of each activity launch started, to stop and start it as the system does while another screen covers it. */
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.put(controller.get(), controller);
        return controller.setup().get();
    }

    /** The text a user sees on the activity's window, one line a view. */
    public static List<String> visibleText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Prints the screen's text and saves what it shows under target/screens. */
    public File show(Activity activity) throws IOException {
        waitFor(() -> false, 200);
        String name = String.format("%02d-%s", ++shotCount, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        for (String line : visibleText(activity)) {
            System.out.println("   " + line);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(shots, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays the browser for the web sign-in page the app loaded into its WebView: submits the
     * user's e-mail and password and hands the link the page answers with to the WebView's client,
     * as a real WebView does on a redirect.
     */
    public String signIn(Activity activity, String email, String password) throws Exception {
        WebView[] webView = new WebView[1];
        waitFor(() -> (webView[0] = find(activity.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(webView[0]).getLastLoadedUrl() != null, 10000);
        String page = shadowOf(webView[0]).getLastLoadedUrl();
        HttpURLConnection get = open(page);
        String html = read(get.getInputStream());
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
        URL target = action.find() ? new URL(new URL(page), action.group(1).replace("&amp;", "&")) : new URL(page);
        StringBuilder form = new StringBuilder();
        Matcher hidden = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8")).append('&');
        }
        form.append("email=").append(URLEncoder.encode(email, "UTF-8")).append("&password=").append(URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection post = open(target.toString());
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        String location = post.getHeaderField("Location");
        if (location == null) {
            throw new IllegalStateException("sign-in refused: " + read(post.getErrorStream() != null ? post.getErrorStream() : post.getInputStream()));
        }
        shadowOf(webView[0]).getWebViewClient().shouldOverrideUrlLoading(webView[0], location);
        return location;
    }

    /**
     * Starts the launcher as a user does and signs in through the web sign-in page; returns the
     * first screen after sign-in that is not the launcher (HomeActivity, or what the account must
     * see first, such as the usage terms).
     */
    public Activity signInFromStart(String email, String password) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity screen = null;
        boolean signedIn = false;
        for (int step = 0; step < 6; step++) {
            Intent next = nextStarted(15000);
            if (next == null) {
                break;
            }
            screen = launch(next);
            if (screen instanceof LoginActivity && !signedIn) {
                signIn(screen, email, password);
                signedIn = true;
            } else if (signedIn && !(screen instanceof MainActivity)) {
                waitFor(() -> false, 500);
                return screen;
            }
        }
        return screen;
    }

    /** A connection to the stand-in that trusts its self-signed certificate and does not follow redirects. */
    static HttpsURLConnection open(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) { }
            public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        connection.setHostnameVerifier((host, session) -> true);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws Exception {
        // The app's jobs post their results to process-wide LiveData. The main looper is emptied between
        // tests, and a LiveData whose posted value was dropped there swallows every later post: the jobs
        // end and their results are delivered before the next test.
        waitFor(() -> jobs.get() == 0, 10000);
        // The test's windows close, as its screens would: a layout of them in the next test would read
        // the caches cleared below.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        server.stop();
        controllers.clear();
        // The next test starts the app anew in this process, as a fresh install: its onCreate sets
        // Glide's view tag once more, and the session singletons the last test signed in are dropped
        // (ChatManager with the conversations and the never-destroyed screens' listeners it holds, and the
        // relay client that calls it).
        AuthHelper.SessionManager.clearSession(RuntimeEnvironment.getApplication());
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            for (Class<?> type : new Class<?>[] {DsApiCurrentUser.class, DsApiSettings.class, AuthHelper.SessionManager.class, ChatManager.class,
                    RelayClient.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field loaded = AuthHelper.AccountStore.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.setBoolean(null, false);
            // The local broadcast manager keeps the first test's application as the context it hands its receivers.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // FileProvider keeps each authority's roots for the process; each test's app has its own files.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // A test's screens are never destroyed and stay observing the submit caches.
            for (String cache : new String[] {"CategoryCache", "CategorySubCountCache", "ManagedCategoryCache", "MediaCache",
                    "OpenCategoryCache", "PostImportCache", "PostTagCache", "SelectionCache", "SubmitOperationCache"}) {
                Field instance = Class.forName("com.garlevio.android.voicestorm.submit.cache." + cache).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ContentCache.clearAll();
        SyncManager.getInstance().setSynced(false);
        // The app's hook that drops its repository singletons (shares, profile), as a new process has none.
        PendingTask.runAll();
    }
}
