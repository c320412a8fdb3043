/*
 * Drives the app's start-up, sign-in, terms and session screens under Robolectric; each test
 * builds an AppHost, launches activities one at a time from the intents they start, and asserts on
 * dialogs, visible text and the server's replies. The static helpers cover the repeated steps:
 * hostWithSeed edits the seed JSON before a host is built, signedInMain and emailPage walk Main
 * into Login, drawerItem and click press controls, and call probes the server with a token.
 * fingerprintDevice replaces the platform key store with DeviceKeyStore and marks the shadow
 * sensor as enrolled, so the unlock screen can run. When a screen finishes, the test passes its
 * result by hand to the screen that started it, so started intents must be taken from the queue in
 * the order the app starts them.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.fingerprint.FingerprintActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.login.LoginTaskFragment;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.function.Consumer;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Jobs 2-13: start-up, sign-in, usage terms and the session, run from the launcher. The onboarding
 * tour and the e-mail page (with its hidden debug settings) are not reached from the launcher in
 * this build, which names its own community and turns onboarding off; they start on their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /** A stand-in whose seed the test changed first (the seed file setting the stand-in reads). */
    static AppHost hostWithSeed(Consumer<JsonObject> change) throws Exception {
        // The seed resource is parsed fresh on every call, so one test's edit never carries into
        // another host; a missing resource leaves the stream null and fails at readAllBytes.
        JsonObject seed;
        try (InputStream in = SessionJobsTest.class.getResourceAsStream("/communityserver/seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The caller's edit runs on the parsed tree before it is written out, e.g.
        // androidApp(seed).addProperty("minimumVersion", "20.5.0") adds or replaces that one
        // field.
        change.accept(seed);
        // The edited seed is written to a temporary file that is deleted when the JVM exits, and
        // its path is passed on through the communityserver.seed system property.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.toString());
        System.setProperty("communityserver.seed", file.getPath());
        // The property is set only around the AppHost constructor and is cleared in finally, even
        // if construction throws, so it is never still set after this method returns.
        try {
            return new AppHost();
        } finally {
            System.clearProperty("communityserver.seed");
        }
    }

    /**
     * Walks community.info.mobileApps.android in the seed; Gson returns null for an absent member,
     * so a seed missing any level ends in a NullPointerException instead of creating the object.
     */
    static JsonObject androidApp(JsonObject seed) {
        return seed.getAsJsonObject("community").getAsJsonObject("info").getAsJsonObject("mobileApps").getAsJsonObject("android");
    }

    /** Opens the drawer with the toolbar's menu button and touches the item labelled res. */
    static void drawerItem(Activity home, int res) {
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the caller's next AppHost.nextStarted sees only what the drawer item starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screen started by itself (its first-run tips) is behind the user now
        }
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        View root = home.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that has not been laid out
        // still gets a 1x1 frame to draw into.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Thirty steps of 20 ms let 600 ms of main-looper time pass, with the window drawn after
        // each step so the drawer's animation advances.
        for (int i = 0; i < 30; i++) {
            // the drawer slides in frame by frame, as the display draws it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        // The lookup relies on each item's adapter id being its label's string resource, so res is
        // both the id searched for and the id passed to performItemClick.
        ListView list = home.findViewById(R.id.profile_community_option_list);
        ListAdapter adapter = list.getAdapter();
        // A null adapter, or one with no matching id, falls through to the AssertionError, which
        // names the label in its message.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == res) {
                list.performItemClick(adapter.getView(i, null, list), i, res);
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(res));
    }

    /**
     * Presses the first touchable TextView (Buttons included, since Button extends TextView) whose
     * text equals text exactly; contentEquals compares characters, so styled text also matches,
     * and a miss fails with all visible text.
     */
    static void click(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + AppHost.visibleText(activity));
    }

    /** Starts the launcher, signs in on the web page and returns the launcher it comes back to. */
    static Activity signedInMain(AppHost host, String email) throws Exception {
        // setup takes Main through create, start and resume; Main starts Login, whose intent is
        // taken and launched, and after signIn the intent Login starts next is launched and
        // returned.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity login = AppHost.launch(AppHost.nextStarted(15000));
        host.signIn(login, email, "password");
        return AppHost.launch(AppHost.nextStarted(10000));
    }

    /** A device with an enrolled fingerprint, for a community that asks for it. */
    static AppHost fingerprintDevice() throws Exception {
        // Robolectric's shadow of the fingerprint service is set to report hardware and one
        // enrolled fingerprint, so checks for a sensor and for enrolment pass.
        FingerprintManager sensor = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadow = Shadow.extract(sensor);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        // Any AndroidKeyStore provider already registered is removed first (a no-op when the JVM
        // has none), so lookups by that name reach DeviceKeyStore; addProvider appends it at the
        // lowest preference.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
        // Switches the community's biometric setting on in the seed, so the signed-in launcher
        // goes to the fingerprint step.
        return hostWithSeed(seed -> seed.getAsJsonObject("community").getAsJsonObject("settings").addProperty("enableBiometricAuthentication", true));
    }

    /**
     * The device's key store, which the JVM lacks: keeps the keys the app generates under the name
     * AndroidKeyStore in memory.
     */
    static final class DeviceKeyStore extends Provider {
        /**
         * Static, so keys generated through any Generator instance are visible to every Store
         * instance and remain for the life of the test JVM, across tests.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            // Lookups use the name AndroidKeyStore, so it must match exactly; the two puts map
            // service types to class names that the security framework instantiates by reflection,
            // which is why the nested classes are public and static.
            super("AndroidKeyStore", "1.0", "device key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        /**
         * Only the spec form of init records anything: the alias comes from the
         * KeyGenParameterSpec, while key size and random source are ignored, and any other spec
         * type throws a ClassCastException.
         */
        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            /**
             * Builds a 128-bit AES key from 16 random bytes and files it under the alias from
             * init, so a later KeyStore.getKey with that alias returns this key; without a spec
             * init, the alias is null and the key is stored under null.
             */
            @Override protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        /**
         * Every query reads the shared KEYS map and certificates are never kept; load and store do
         * nothing, so KeyStore.load(null) succeeds and nothing is written out, and only the Key
         * form of setKeyEntry stores anything.
         */
        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    /** The status the stand-in answers a call made with the token. */
    static int call(AppHost host, String method, String path, String token) throws Exception {
        HttpsURLConnection connection = AppHost.open("https://" + host.server.hostWithPort() + "/v1/" + path);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "AccessToken " + token);
        // getResponseCode sends the request and returns the status the server answers with, e.g.
        // 200 for a live token or 401 for an ended one.
        return connection.getResponseCode();
    }

    /** The colour a view is drawn on: the first plain-colour background (or shape) of it or its parents. */
    static int groundOf(View view) {
        // Climbs while the parent is itself a View, which ends at the window root, whose parent is
        // not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // getCurrent resolves a state-list or similar background to the drawable for the
            // view's present state before its type is checked.
            Drawable ground = v.getBackground() == null ? null : v.getBackground().getCurrent();
            if (ground instanceof ColorDrawable) return ((ColorDrawable) ground).getColor();
            // A GradientDrawable counts only if it has a solid fill; getColor returns null for a
            // gradient or an unset fill, and the walk moves on to the parent.
            if (ground instanceof GradientDrawable && ((GradientDrawable) ground).getColor() != null) {
                return ((GradientDrawable) ground).getColor().getDefaultColor();
            }
        }
        // 0 is fully transparent black; ColorUtils.calculateContrast rejects a translucent
        // background with an IllegalArgumentException, so for a view with no coloured ancestor
        // assertReadable throws instead of failing its assertion.
        return 0;
    }

    /** The text reads on its ground: a contrast of at least 4.5:1. */
    static void assertReadable(TextView text) {
        // The ratio compares the relative luminance of the current text colour with the ground
        // found by groundOf; e.g. white on black gives 21 and black on black gives 1.
        double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), groundOf(text));
        assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
    }

    /** A control a finger can press: at least 48dp tall. */
    static void assertPressable(View control) {
        // 48dp is converted to pixels with the display density, e.g. 96 px at density 2.0; a view
        // that has not been laid out has height 0 and fails.
        assertTrue(control + " is " + control.getHeight() + "px tall", control.getHeight() >= 48 * control.getResources().getDisplayMetrics().density);
    }

    static String started(Intent intent) {
        // Returns the class name of an explicit intent's target, or null when there is no intent;
        // an intent without a component, such as a browser view, would throw here.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void anOldAppShowsTheBlockingUpdateDialogAndCancelEndsTheTask() throws Exception {
        // A minimum version above the app's makes the update dialog appear after sign-in;
        // cancelling it must finish Main and start nothing further.
        try (AppHost host = hostWithSeed(seed -> androidApp(seed).addProperty("minimumVersion", "20.5.0"))) {
            Activity main = signedInMain(host, "member@example.com");
            // The dialog appears only after sign-in returns to Main, so the test polls for
            // Robolectric's latest dialog instead of checking once.
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("This version of the app is no longer supported. Please update.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.cancel();
            // The condition never holds, so this call only uses up the wait, giving the cancel
            // listener time to run before isFinishing is read.
            AppHost.waitFor(() -> false, 100);
            assertTrue("cancelling ends the task", main.isFinishing());
            assertNull("start-up stops at the dialog", AppHost.nextStarted(500));
        }
    }

    @Test
    public void theDrawerOffersANewerAppVersion() throws Exception {
        // Setting updateMessageVersion in the seed makes the drawer show the update item, which
        // opens the host's download page.
        try (AppHost host = hostWithSeed(seed -> androidApp(seed).addProperty("updateMessageVersion", "20.5.0"))) {
            Activity home = host.signInFromStart("member@example.com", "password");
            drawerItem(home, R.string.profile_community_drawer_item_update_app);
            Intent browser = AppHost.nextStarted(2000);
            // A view intent with a URL has no component, so it is checked by action and data
            // string instead of through started.
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://" + host.server.hostWithPort() + "/download/android", browser.getDataString());
        }
    }

    @Test
    public void theOnboardingTourPagesThroughAndMainThenOpensLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            // This build's ON_BOARDING is "false", so Main goes straight to Login; the tour is
            // opened here as Main opens it (for result 105) when the build asks for it.
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Takes Main's own start of Login off the queue, so the later nextStarted returns the
            // intent Main starts after receiving the tour's result.
            AppHost.nextStarted(15000);
            // The SphereId put on the tour intent must show up on the Login intent that Main
            // starts after the tour, as checked below.
            Activity tour = AppHost.launch(NavigationHelper.createIntent(main, NavigationHelper.ScreenTarget.Onboarding,
                    BundleBuilder.create().put("com.garlevio.android.voicestorm.SphereId", 42L).build(), Intent.FLAG_ACTIVITY_CLEAR_TOP));
            ViewPager pager = tour.findViewById(R.id.onboarding_view_pager);
            // There are three pages, each with its own Next: each pass checks that the pager is on
            // that page and that Next is readable and tall enough, presses it, and waits briefly
            // for the page change.
            for (int page = 0; page < 3; page++) {
                assertEquals(page, pager.getCurrentItem());
                TextView next = (TextView) FeedJobsTest.byText(pager.getChildAt(page), "Next");
                assertReadable(next);
                assertPressable(next);
                next.performClick();
                AppHost.waitFor(() -> false, 50);
            }
            assertTrue("paging past the last page ends the tour", tour.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
            // The tour's result is handed to Main by hand, as Main would receive it for its tour
            // request.
            shadowOf(main).callOnActivityResult(105, Activity.RESULT_OK, shadowOf(tour).getResultIntent());
            Intent login = AppHost.nextStarted(2000);
            assertEquals(LoginActivity.class.getName(), started(login));
            assertEquals(42L, login.getLongExtra("com.garlevio.android.voicestorm.SphereId", 0L));
            // A second tour, with no extras and no flags, tests the Skip path on its own.
            Activity skipped = AppHost.launch(NavigationHelper.createIntent(main, NavigationHelper.ScreenTarget.Onboarding, null, null));
            assertPressable(FeedJobsTest.byText(skipped.getWindow().getDecorView(), "Skip"));
            click(skipped, "Skip");
            assertTrue("skip ends the tour", skipped.isFinishing());
        }
    }

    /**
     * The e-mail page of Login. This build names its own community, so Login goes straight to its
     * sign-in page; the e-mail page is shown here as Login shows it in a build without one.
     */
    static Activity emailPage() throws Exception {
        // Same opening as signedInMain up to Login; waiting for the WebView makes sure Login has
        // shown its own sign-in page before the e-mail page replaces it.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.nextStarted(15000));
        AppHost.waitFor(() -> AppHost.find(login.getWindow().getDecorView(), WebView.class) != null, 15000);
        // showLoginFragment(null) brings the e-mail page to the front, and waiting for the
        // EditText confirms that it is on screen.
        LoginTaskFragment.getInstance(login.getSupportFragmentManager()).showLoginFragment(null);
        AppHost.waitFor(() -> AppHost.find(login.getWindow().getDecorView(), EditText.class) != null, 2000);
        return login;
    }

    static String loadedPage(Activity login) {
        // A one-element array lets the lambda store the WebView it finds, since a lambda cannot
        // assign to a local variable.
        WebView[] web = new WebView[1];
        AppHost.waitFor(() -> (web[0] = AppHost.find(login.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 15000);
        // Null when no WebView, or no loaded URL, appeared within the wait.
        return web[0] == null ? null : shadowOf(web[0]).getLastLoadedUrl();
    }

    @Test
    public void theDirectorFindsTheCommunityByEmailOrCode() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = emailPage();
            EditText input = AppHost.find(login.getWindow().getDecorView(), EditText.class);
            assertEquals("E-mail or community code", input.getHint().toString());
            // Masking the input type down to the multi-line flag must give 0, showing the field is
            // single-line.
            assertEquals("one line", 0, input.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setText("someone@unknown.example");
            // the keyboard's action key, as the field asks for it (the dark theme shows no toolbar)
            input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            // An address the server does not know must bring up the not-found dialog, with its
            // text in the fragment's own message view.
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
            assertEquals(login.getString(R.string.em_login_sphere_not_found),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fragment_dialog_msg)).getText().toString());
            AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
            TypedValue dialogGround = new TypedValue();
            // The dialog's colorBackground is resolved through its own theme, with references
            // followed, so TypedValue.data holds the colour that the Ok button's text is measured
            // against.
            notFound.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, dialogGround, true);
            double okContrast = ColorUtils.calculateContrast(notFound.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor(), dialogGround.data);
            assertTrue("Ok reads on the dark dialog at " + okContrast + ":1", okContrast >= 4.5);
            ShadowDialog.getLatestDialog().dismiss();
            // A known address must load the community's LogIn URL with the e-mail as a query
            // parameter, encoded so that @ becomes %40.
            input.setText("casey@example.com");
            input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            String page = loadedPage(login);
            assertTrue(page, page.contains("/v1/Auth/LogIn?") && page.contains("&email=casey%40example.com"));
            host.signIn(login, "casey@example.com", "password");
            assertEquals(MainActivity.class.getName(), started(AppHost.nextStarted(10000)));
        }
    }

    @Test
    public void threeQuickTapsOpenTheDebugSettingsAndOkRefreshesTheSession() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = emailPage();
            View overlay = login.findViewById(R.id.open_debug);
            // Three taps in a row on the overlay must start DebugActivity; its intent is kept so
            // the result can be returned to Login later.
            for (int tap = 0; tap < 3; tap++) {
                overlay.performClick();
            }
            Intent debugIntent = AppHost.nextStarted(2000);
            assertEquals(DebugActivity.class.getName(), started(debugIntent));
            Activity debug = AppHost.launch(debugIntent);
            click(debug, debug.getString(R.string.debug_enable_boxer_email));
            View showLog = debug.findViewById(R.id.show_log);
            // Requires Show log to be at least 48dp tall, by the density conversion used in
            // assertPressable, and to have a background drawn behind it.
            assertTrue("Show log is a button big enough to tap", showLog.getHeight() >= 48 * showLog.getResources().getDisplayMetrics().density && showLog.getBackground() != null);
            click(debug, debug.getString(R.string.debug_show_log));
            // Show log must list the chosen e-mail app; Back must then close that log view while
            // the screen keeps running.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(debug).toString().contains("E-mail app: com.boxer.email"), 2000));
            debug.onBackPressed();
            assertTrue("Back closes the log page, not the screen", !debug.isFinishing()
                    && !AppHost.visibleText(debug).toString().contains("E-mail app: com.boxer.email"));
            click(debug, "Build server (hq.community.example)");
            TextView chosen = (TextView) FeedJobsTest.byText(debug.getWindow().getDecorView(), "Build server (hq.community.example)");
            // Only inequality is checked: the chosen row's text colour must differ from the colour
            // of its ground.
            assertNotEquals("the chosen host reads on its ground", chosen.getCurrentTextColor(), groundOf(chosen));
            View ok = debug.findViewById(R.id.confirm_button);
            assertTrue("an option was chosen", ok.isEnabled());
            click(debug, debug.getString(R.string.ok));
            assertTrue(debug.isFinishing());
            // The debug screen's result is delivered to Login against the intent that started it,
            // after which the debug host setting must be null.
            shadowOf(login).receiveResult(debugIntent, shadowOf(debug).getResultCode(), shadowOf(debug).getResultIntent());
            assertNull("the app talks to the build's server again", DsApiSettings.getInstance().getDebugHost());
        }
    }

    @Test
    public void aWrongPasswordStaysOnTheSignInPageAndStoresNoSession() throws Exception {
        try (AppHost host = new AppHost()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            Activity login = AppHost.launch(AppHost.nextStarted(15000));
            // The AssertionError is not an IllegalStateException, so it escapes the catch and
            // fails the test if signIn accepts the wrong password; a refusal arrives as an
            // IllegalStateException carrying the page's error text.
            try {
                host.signIn(login, "member@example.com", "wrong");
                throw new AssertionError("the page took a wrong password");
            } catch (IllegalStateException refused) {
                assertTrue(refused.getMessage(), refused.getMessage().contains("The e-mail address or password is not correct."));
            }
            // After the refusal, no screen may start and the account store must stay empty.
            assertNull(AppHost.nextStarted(1000));
            assertEquals(0, AccountStore.getAccounts(login).size());
        }
    }

    @Test
    public void newMemberAcceptsTheUsageTermsAndGoesHome() throws Exception {
        try (AppHost host = new AppHost()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            Activity login = AppHost.launch(AppHost.nextStarted(15000));
            host.signIn(login, "new@example.com", "password");
            // A new member is sent to the usage terms after sign-in; the intent is kept so the
            // terms screen's result can be returned to Login.
            Intent terms = AppHost.nextStarted(10000);
            Activity muc = AppHost.launch(terms);
            // The short wait lets the terms page fill in before its text is read.
            AppHost.waitFor(() -> false, 300);
            assertTrue(AppHost.visibleText(muc).contains("Community guidelines"));
            click(muc, "I agree");
            assertTrue("agreeing closes the terms", AppHost.waitFor(muc::isFinishing, 10000));
            shadowOf(login).receiveResult(terms, shadowOf(muc).getResultCode(), shadowOf(muc).getResultIntent());
            // Once Login has the result, it starts Main, which in turn starts Home; each screen is
            // launched from the queue in that order.
            Activity next = AppHost.launch(AppHost.nextStarted(10000));
            assertTrue(next instanceof MainActivity);
            Activity home = AppHost.launch(AppHost.nextStarted(15000));
            assertTrue(home instanceof HomeActivity);
            // A 200 on GET user with the current token shows that the session holds after the
            // terms were accepted.
            assertEquals("the stand-in holds the acceptance", 200, call(host, "GET", "user", DsApiCurrentUser.getInstance().getAccessToken()));
            // mid-session the community asks for the terms again (declined on another device)
            MessagingJobsTest.api(host, "new@example.com", "POST", "login/compliance", "{\"accept\":false}");
            drawerItem(home, R.string.profile_community_drawer_item_approved_posts);
            // Approved posts opens first, then the terms screen it leads to; the terms result goes
            // back to the approved-posts screen, which started it.
            Activity approved = AppHost.launch(AppHost.nextStarted(2000));
            Intent again = AppHost.nextStarted(10000);
            Activity terms2 = AppHost.launch(again);
            AppHost.waitFor(() -> false, 300);
            click(terms2, "I agree");
            assertTrue(AppHost.waitFor(terms2::isFinishing, 10000));
            shadowOf(approved).receiveResult(again, shadowOf(terms2).getResultCode(), shadowOf(terms2).getResultIntent());
            // Back from approved posts must finish it and leave Home running.
            approved.onBackPressed();
            assertTrue("back on Home", approved.isFinishing() && !home.isFinishing());
            assertEquals(200, call(host, "GET", "user", DsApiCurrentUser.getInstance().getAccessToken()));
        }
    }

    @Test
    public void declinedTermsShowTheDeclinePageAndTryAgainReturns() throws Exception {
        try (AppHost host = new AppHost()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            Activity login = AppHost.launch(AppHost.nextStarted(15000));
            host.signIn(login, "new@example.com", "password");
            Activity muc = AppHost.launch(AppHost.nextStarted(10000));
            AppHost.waitFor(() -> false, 300);
            click(muc, "Decline");
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(muc).contains("You declined"), 10000));
            click(muc, "Try again");
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(muc).contains("Community guidelines"), 5000));
        }
    }

    @Test
    public void anExpiredSessionOnResumeShowsTheDialogThenMain() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // the token's time runs out while the app is in the background
            DsApiCurrentUser.getInstance().setTokenExpiration(new Date(System.currentTimeMillis() - 1000));
            // Pausing and resuming through the instrumentation runs the lifecycle of leaving the
            // app and returning to it, which is where the expiry should be noticed.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            AppHost.waitFor(() -> false, 200);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(home.getString(R.string.error_session_expired_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Pressing Ok on the expired-session dialog must start Main.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(MainActivity.class.getName(), started(AppHost.nextStarted(2000)));
        }
    }

    @Test
    public void aTouchOfTheEnrolledFingerUnlocksAndGoesHome() throws Exception {
        try (AppHost host = fingerprintDevice()) {
            Activity main = signedInMain(host, "member@example.com");
            Intent unlock = AppHost.nextStarted(15000);
            assertEquals(FingerprintActivity.class.getName(), started(unlock));
            Activity fingerprint = AppHost.launch(unlock);
            ((ShadowFingerprintManager) Shadow.extract(fingerprint.getSystemService(FingerprintManager.class))).authenticationSucceeds();
            assertTrue(AppHost.visibleText(fingerprint).contains(fingerprint.getString(R.string.fingerprint_success)));
            // One second of main-looper time lets the screen finish after showing its success
            // message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(fingerprint.isFinishing());
            // Main receives the unlock result by hand and must then start Home.
            shadowOf(main).receiveResult(unlock, shadowOf(fingerprint).getResultCode(), shadowOf(fingerprint).getResultIntent());
            assertEquals(HomeActivity.class.getName(), started(AppHost.nextStarted(5000)));
        }
    }

    @Test
    public void leavingTheFingerprintScreenEndsTheSessionAndTheSavedAccountSignsInAgain() throws Exception {
        try (AppHost host = fingerprintDevice()) {
            Activity main = signedInMain(host, "member@example.com");
            Intent unlock = AppHost.nextStarted(15000);
            Activity fingerprint = AppHost.launch(unlock);
            // Back leaves without a match; the result passed to Main must end the session,
            // clearing the token and starting Login.
            fingerprint.onBackPressed();
            shadowOf(main).receiveResult(unlock, shadowOf(fingerprint).getResultCode(), shadowOf(fingerprint).getResultIntent());
            assertNull(DsApiCurrentUser.getInstance().getAccessToken());
            Activity login = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(login instanceof LoginActivity);
            // job 9: Up on the sign-in page lists the saved accounts; choosing one opens its sign-in
            AppHost.waitFor(() -> AppHost.find(login.getWindow().getDecorView(), WebView.class) != null, 15000);
            // Once the WebView is present, Up on the sign-in page opens the list of saved
            // accounts.
            login.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
            Activity accounts = AppHost.launch(AppHost.nextStarted(2000));
            assertTrue(AppHost.visibleText(accounts).contains("member@example.com"));
            ListView list = AppHost.find(accounts.getWindow().getDecorView(), ListView.class);
            // Choosing the first row passes position 0 and id 0 to the list's click listener,
            // which must restart Login with that account's SphereId, 42.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent again = AppHost.nextStarted(2000);
            assertEquals(LoginActivity.class.getName(), started(again));
            assertEquals(42L, again.getLongExtra("com.garlevio.android.voicestorm.SphereId", 0L));
        }
    }

    @Test
    public void aCallTheCommunityRefusesEndsTheSessionAndGoesToMain() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // the community ends the session (signed out elsewhere)
            assertEquals(200, call(host, "POST", "logout", DsApiCurrentUser.getInstance().getAccessToken()));
            // Opening leaderboards makes the app call with the ended token; the refusal must start
            // Main, finish the leaderboard screen and clear the token.
            drawerItem(home, R.string.profile_community_drawer_item_leaderboards);
            Activity leaderboards = AppHost.launch(AppHost.nextStarted(2000));
            Intent main = AppHost.nextStarted(10000);
            assertEquals(MainActivity.class.getName(), started(main));
            assertTrue(leaderboards.isFinishing());
            assertNull(DsApiCurrentUser.getInstance().getAccessToken());
        }
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // The token is kept so the test can show afterwards that the server no longer accepts
            // it.
            String token = DsApiCurrentUser.getInstance().getAccessToken();
            // The push registration must exist before sign-out, so that its removal below shows an
            // actual change.
            assertTrue("the device is registered for push", AppHost.waitFor(() -> !host.server.records("devices").isEmpty(), 10000));
            drawerItem(home, R.string.profile_community_drawer_item_sign_out);
            Intent main = AppHost.nextStarted(10000);
            assertEquals(MainActivity.class.getName(), started(main));
            // Sign-out must remove the stored account and end the session on the server, so the
            // old token now gets 401.
            assertEquals(0, AccountStore.getAccounts(home).size());
            assertEquals("the stand-in ended the session", 401, call(host, "GET", "user", token));
            assertTrue("the device registration is removed", AppHost.waitFor(() -> host.server.records("devices").isEmpty(), 10000));
            // Launching Main with no account left must lead straight to Login.
            AppHost.launch(main);
            assertEquals(LoginActivity.class.getName(), started(AppHost.nextStarted(10000)));
        }
    }

    @Test
    public void loginOpensForTheCommunityNamedByItsSphereId() throws Exception {
        try (AppHost host = new AppHost()) {
            // Login is opened directly with SphereId 42, as another screen would open it, without
            // going through Main.
            Activity login = AppHost.launch(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.Login,
                    BundleBuilder.create().put("com.garlevio.android.voicestorm.SphereId", 42L).build(), null));
            // The WebView found inside the wait is kept in the array for the URL check that
            // follows.
            WebView[] web = new WebView[1];
            assertTrue(AppHost.waitFor(() -> (web[0] = AppHost.find(login.getWindow().getDecorView(), WebView.class)) != null
                    && shadowOf(web[0]).getLastLoadedUrl() != null, 15000));
            assertTrue(shadowOf(web[0]).getLastLoadedUrl().startsWith("https://" + host.server.hostWithPort() + "/v1/Auth/LogIn?"));
            // The community's name on the sign-in page must reach a contrast of 4.5:1 against its
            // ground.
            assertReadable((TextView) FeedJobsTest.byText(login.getWindow().getDecorView(), "Example HQ"));
        }
    }

    @Test
    public void anUnknownCommunityShowsTheLoginErrorAndRetryOpensLoginAgain() throws Exception {
        try (AppHost host = new AppHost()) {
            // The server does not know SphereId 7, so Login must show its error with a Try again
            // button.
            Activity login = AppHost.launch(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.Login,
                    BundleBuilder.create().put("com.garlevio.android.voicestorm.SphereId", 7L).build(), null));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(login).contains("Try again"), 15000));
            assertReadable((TextView) FeedJobsTest.byText(login.getWindow().getDecorView(), "Try again"));
            click(login, "Try again");
            Intent retry = AppHost.nextStarted(2000);
            assertEquals(LoginActivity.class.getName(), started(retry));
            // getLongExtra returns 0 when the extra is absent, so this accepts a retry with either
            // no SphereId or 0.
            assertEquals(0L, retry.getLongExtra("com.garlevio.android.voicestorm.SphereId", 0L));
        }
    }
}
