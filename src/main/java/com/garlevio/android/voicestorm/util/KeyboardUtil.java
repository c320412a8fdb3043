package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the enabled keyboards that do not come with the system. scanKeyboards must run before the
 * other two methods, which read what the last scan found.
 */
public class KeyboardUtil {
    private static final List<CharSequence> thirdPartyKeyboards = new ArrayList<>();

    public static void scanKeyboards(Context context) {
        thirdPartyKeyboards.clear();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            ApplicationInfo appInfo = info.getServiceInfo().applicationInfo;
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                thirdPartyKeyboards.add(info.loadLabel(pm));
            }
        }
    }

    public static boolean hasThirdPartyKeyboards(Context context) {
        return !thirdPartyKeyboards.isEmpty();
    }

    /**
     * The labels of the keyboards found, separated by commas.
     */
    public static CharSequence getKeyboardNames(Context context) {
        return TextUtils.join(", ", thirdPartyKeyboards);
    }
}
