/*
 * Keeps an invisible splash view while the login start page opens in a Chrome custom tab, then
 * passes the URI the web login returns to the login task. onCreateView binds a
 * LoginCustomTabHelper; when its service connects, onServiceConnected opens the BUNDLE_URL
 * argument in a tab and starts observing app state. handleLoginCompletion, run once the fragment
 * is attached, shows a loading dialog, releases the tab binding and the app-state observer and
 * hands the URI to LoginTaskFragment. onDestroyView releases the same two resources if the
 * fragment goes away first.
 */
package com.garlevio.android.voicestorm.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.databinding.SplashBinding;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.dsapi.v1.util.Clients;
import com.uipath.hq.garlevio.R;

public class LoginSplashFragment extends RunnableQueueFragment
        implements CustomTabHelper.CustomTabListener {

    // We need a static fragment tag to find the instance.
    public static final String FRAGMENT_TAG = LoginSplashFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Attempts to use the custom tab, Chrome, if available.
     */
    private CustomTabHelper customTabHelper;

    private SplashBinding binding;

    /**
     * Opens the start URL in a custom tab to begin the login process
     */
    private void openCustomTab(String startUrl) {
        // An unbound helper opens nothing, so the login page appears only once onServiceConnected
        // runs.
        if (customTabHelper.isBound()) {
            CustomTabsIntent tab = customTabHelper.createBuilder()
                    .setToolbarColor(VoiceStormApp.getAccentColor())
                    .setCloseButtonIcon(
                            BitmapSizing.fromDrawable(getContext(),
                                    TextUtils.isEmpty(Clients.clientAdapter.getSphereMatch())
                                            ? R.drawable.ic_arrow_back
                                            : R.drawable.ic_transparent))
                    .build();
            customTabHelper.launchUrlWithFlags(getHostActivity(), tab, startUrl, 0);
            // App state is observed only while the tab is open. handleLoginCompletion or
            // onDestroyView unregisters it.
            VoiceStormApp.getInstance().getAppState().register(this);
        }
    }

    /**
     * Shows the loading dialog and tells the activity that a login task is pending.
     */
    public void pollPendingTask() {
        MessageDialogFragment.showInActivity(getHostActivity(),
                getString(R.string.progress_bar_loading), true);
        getHostActivity().beginPendingTask();
    }

    /**
     * Called when the web login has completed; hands the returned URI to the login task.
     *
     * @param uriString The URI returned by the web login
     */
    @CallbackKeep
    public void handleLoginCompletion(final String uriString) {
        // The work is queued with runWhenAttached because it needs the host activity and the
        // fragment manager.
        runWhenAttached(() -> {
            pollPendingTask();

            // Both here and in onDestroyView the unbind is guarded by isBound, so whichever of the
            // two runs second does nothing.
            if (customTabHelper.isBound()) {
                customTabHelper.unbind(getHostActivity());
            }
            VoiceStormApp.getInstance().getAppState().unregister(this);

            LoginTaskFragment.getInstance(getFragmentManager())
                    .handleWebLoginUri(uriString);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.splash, container, false);
        ImageLoader.loadAppLogo(binding.appLogo);
        // hide the splash view but keep its place in the layout
        binding.getRoot().setVisibility(View.INVISIBLE);
        // This fragment is the helper's listener, so onServiceConnected arrives here after
        // binding.
        customTabHelper = new LoginCustomTabHelper(this);
        customTabHelper.bind(getHostActivity());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (customTabHelper != null && customTabHelper.isBound()) {
            customTabHelper.unbind(getHostActivity());
        }
        // Unregistering runs even when the tab never opened.
        VoiceStormApp.getInstance().getAppState().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        openCustomTab(getFragmentArgs().getString("BUNDLE_URL"));
    }

    @Override
    public void onServiceDisconnected2() {
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onTabHidden() {
    }

    /**
     * Prefers the Chrome package for custom tabs and falls back to the base helper's choice; the
     * answer is cached in a static field for the life of the process, so later lookups skip the
     * package manager.
     */
    static class LoginCustomTabHelper extends CustomTabHelper {
        private static String chromePackageName;

        public LoginCustomTabHelper(CustomTabHelper.CustomTabListener customTabListener) {
            super(customTabListener);
        }

        @Override
        public String findCustomTabsPackage(Context context) {
            // A null cache means either no lookup yet or a lookup that found nothing, so a failed
            // lookup is repeated next time.
            if (chromePackageName != null) {
                return chromePackageName;
            }

            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo("com.android.chrome", 0);
                // An installed but disabled Chrome is skipped like a missing one, leaving the base
                // class to pick a package.
                if (info.enabled) {
                    chromePackageName = "com.android.chrome";
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("LoginCustomTabHelper", "Chrome Browser not installed or enabled.");
            }
            if (chromePackageName == null) {
                chromePackageName = super.findCustomTabsPackage(context);
            }

            return chromePackageName;
        }
    }
}
