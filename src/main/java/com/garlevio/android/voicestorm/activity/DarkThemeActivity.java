/*
 * Applies the dark theme style to this screen and hides the toolbar once the base activity has
 * created its views. The primary color is forced to white. The status bar gets the requested color
 * only when that color is dark, and black otherwise. No title resource is supplied, so the title
 * id is 0.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;

import com.garlevio.android.voicestorm.util.Utilities;
import com.uipath.hq.garlevio.R;

public class DarkThemeActivity extends BaseActivity {

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Dark;
    }

    @Override
    public void setPrimaryColor(@ColorInt Integer color) {
        // the dark theme always uses white, whatever color is requested
        binding.setPrimaryColor(Color.WHITE);
    }

    @Override
    public void applyStatusBarColor(@ColorInt Integer statusBarColor) {
        // Below Lollipop this method does nothing.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // A null or light request falls back to black, so the status bar stays dark under this
            // theme.
            if (null != statusBarColor && !Utilities.isLightColor(statusBarColor)) {
                NavigationHelper.setStatusBarColor(this, statusBarColor);
            } else {
                NavigationHelper.setStatusBarColor(this, Color.BLACK);
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().toolbar.setVisibility(View.GONE);
    }
}
