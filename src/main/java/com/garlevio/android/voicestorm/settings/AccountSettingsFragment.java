/*
 * Builds the account settings screen from one inflated layout and decides which entries to show
 * from the current user and the community settings. Visible entries open the email, password,
 * language and notification screens through NavigationHelper. Nothing is kept beyond the view
 * binding, so every visibility choice is made again on each onCreateView call.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.SettingsFragmentBinding;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.List;

public class AccountSettingsFragment extends Fragment {
    public static final String FRAGMENT_TAG = AccountSettingsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Assigned on every onCreateView; the click listeners below are attached to the views of this
     * binding.
     */
    private SettingsFragmentBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingsFragmentBinding.inflate(inflater, container, false);

        // The current user drives two entries: a null handle hides the email entry, and an SSO
        // account hides the password entry.
        final DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        if (user.handle == null) {
            binding.generalSection.setVisibility(View.GONE);
            // Clears any earlier listener so the hidden entry cannot navigate.
            binding.generalSection.setOnClickListener(null);
        } else {
            binding.generalSection.setVisibility(View.VISIBLE);
            binding.generalSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.openScreen(
                            getContext(),
                            NavigationHelper.ScreenTarget.EmailSetting,
                            null
                    );
                }
            });
        }

        if (user.isSso) {
            binding.accountSection.setVisibility(View.GONE);
        } else {
            binding.accountSection.setVisibility(View.VISIBLE);
            binding.accountSection.setOnClickListener(v -> NavigationHelper.openScreen(
                    AccountSettingsFragment.this.getContext(),
                    NavigationHelper.ScreenTarget.PasswordSetting,
                    null
            ));
        }

        // The view bound as notificationsSection opens the language screen. It shows when more
        // than one language supports the interface, or when a language override is already set, so
        // a user with an override can still reach it. Example: languages A, B and C with interface
        // support on A and C count 2, so the entry shows.
        if (countInterfaceLanguages() > 1 || DsApiSettings.getInstance().hasLanguageOverride()) {
            binding.notificationsSection.setVisibility(View.VISIBLE);
            binding.notificationsSection.setOnClickListener(v -> NavigationHelper.openScreen(
                    AccountSettingsFragment.this.getContext(),
                    NavigationHelper.ScreenTarget.LanguageSetting,
                    null
            ));
        } else {
            binding.notificationsSection.setVisibility(View.GONE);
        }

        // The entry bound as privacySection is shown with no condition and opens the notification
        // settings screen.
        binding.privacySection.setOnClickListener(v -> NavigationHelper.openScreen(
                AccountSettingsFragment.this.getContext(),
                NavigationHelper.ScreenTarget.NotificationSettings,
                null
        ));

        return binding.getRoot();
    }

    /**
     * Counts the community languages whose interfaceSupport flag is set; an empty list gives 0,
     * which hides the language entry unless an override exists.
     */
    private int countInterfaceLanguages() {
        int numValidLanguages = 0;
        List<DsApiLanguage> languages = DsApiSettings.getInstance().getLanguages();
        for (DsApiLanguage language : languages) {
            if (language.interfaceSupport) {
                numValidLanguages++;
            }
        }
        return numValidLanguages;
    }
}
