package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.databinding.AboutBinding;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.uipath.hq.garlevio.R;

import java.util.Calendar;

/**
 * The About dialog: the app's name, logo and installed version.
 */
public class AboutDialogFragment extends DialogFragment {

    /**
     * Built from the fully qualified class name, so callers showing the dialog get a tag that no
     * other class produces this way.
     */
    public static final String FRAGMENT_TAG = AboutDialogFragment.class.getName() + ".FRAGMENT_TAG";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AboutBinding binding = AboutBinding.inflate(requireActivity().getLayoutInflater());
        String appName = getString(R.string.app_name);
        binding.titleText.setText(appName);
        ImageLoader.loadAppLogo(binding.logoImage);
        // The version is read from the installed package info, so it shows the build that is
        // actually running.
        binding.versionText.setText(AccountStore.getPackageInfo(requireContext()).versionName);
        // The year comes from the device clock when the dialog is built. It is followed by the app
        // name.
        binding.copyrightText.setText("\u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " " + appName);
        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
