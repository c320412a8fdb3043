/*
 * Base for the app's screens. It applies the chosen locale and theme, inflates a shared layout
 * with a collapsing toolbar, tabs, a drawer and a content container, and keeps a static list of
 * every live instance in creation order. onCreate adds each instance to that list and onDestroy
 * removes it, so the static lookups and recreateAll see only screens between those two calls.
 * Lifecycle callbacks go to a NavigationHelper for the finish receiver, foreground and background
 * changes, and expired sessions. An optional InputInterceptor sees touches and key-ups first, and
 * the stateSaved flag tells callers whether onSaveInstanceState has run since the last restore or
 * resume.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.android.voicestorm.databinding.ActivityBinding;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends ErrorHandlingActivity {
    /**
     * Holds every BaseActivity between its onCreate and onDestroy, oldest first; the getter hands
     * out this same list, not a copy.
     */
    private static List<AppCompatActivity> activeActivities = new ArrayList<>();
    /**
     * Returned by nonNullBundle for null input; every such caller gets the same instance, so
     * anything put into it is seen by all of them.
     */
    private static final Bundle emptyBundle = new Bundle();

    protected ActivityBinding binding;
    protected Toolbar toolbar;
    protected TabLayout tabLayout;
    protected MyCollapsingToolbarLayout collapsingToolbar;
    /**
     * Cached width in pixels; 0 means not measured yet, see getScreenWidth.
     */
    protected int screenWidth;
    private NavigationHelper helper;
    /**
     * True from onSaveInstanceState until the next onRestoreInstanceState or onResume.
     */
    private boolean stateSaved;
    /**
     * When set, gets each touch and key-up before normal handling and can consume it by returning
     * true.
     */
    protected InputInterceptor touchInterceptor;

    public static List<AppCompatActivity> getActiveActivities() {
        return activeActivities;
    }

    /**
     * Overrides this activity's configuration with the user's chosen locale; nothing happens when
     * LanguageUtils has none. It runs from the constructor, before any resources are read, which
     * applyOverrideConfiguration requires.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyLocale() {
        Locale locale = LanguageUtils.getCurrentLocale();
        if (locale != null){
            Configuration config = VoiceStormApp.getInstance().getResources().getConfiguration();
            config.setLocale(locale);
            applyOverrideConfiguration(config);
        }
    }

    /**
     * Rebuilds every live screen, but only on the main thread; from any other thread it returns
     * without doing anything. All but the last in the list are recreated in place, and the last,
     * the newest, is finished and started again from its own intent. With screens A, B, C, A and B
     * get recreate() and C is restarted.
     */
    public static void recreateAll() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
        List<AppCompatActivity> activities = BaseActivity.getActiveActivities();
        for(int i = 0; i < activities.size(); i++){
            if(i == activities.size() - 1){
                activities.get(i).finish();
                activities.get(i).startActivity(activities.get(i).getIntent());
            }else {
                activities.get(i).recreate();
            }
        }
    }

    /**
     * Applies the locale only on API 17 and above, the level Configuration.setLocale needs, and
     * creates the NavigationHelper that the lifecycle methods below call into.
     */
    public BaseActivity() {
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            applyLocale();
        }
        helper = new NavigationHelper(this);
    }

    public void setInterceptor(InputInterceptor interceptor) {
        touchInterceptor = interceptor;
    }


    @StyleRes
     protected int getThemeRes() {
        return VoiceStormApp.getThemeRes();
    }

    /**
     * Subclasses return a string resource here; setTitle treats 0 as no title.
     */
    @StringRes
    protected int getTitleRes() {
        // not defined so we do not set any title
        return 0;
    }

    public ActivityBinding getBinding(){
        return binding;
    }

    /**
     * Hook for a component that needs the screen's input first; returning true from either method
     * stops the event there, and false lets the activity handle it as usual.
     */
    public interface InputInterceptor {
        boolean interceptTouch(BaseActivity activity, MotionEvent event);
        boolean interceptKeyUp(BaseActivity activity, int keyCode, KeyEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptor != null && touchInterceptor.interceptTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public NavigationHelper getHelper() {
        return helper;
    }

    /**
     * Measures the real display width on the first call and caches it; later calls reuse the
     * cached value.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = Utilities.getRealDisplayMetrics(this).widthPixels;
        }
        return screenWidth;
    }

    /**
     * Hides the keyboard for the given view, or for the focused view if none is given.
     */
    public void hideKeyboard(View view) {
        if (view == null) view = getCurrentFocus();
        if (view == null) return;

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @return The currently used TabLayout, if available.
     */
    public TabLayout getTabLayout() {
        // Looked up again on each call while the layout has no tab view, since findViewById then
        // keeps returning null.
        if (tabLayout == null) tabLayout = (TabLayout) findViewById(R.id.activity_tabs);
        return tabLayout;
    }

    public Toolbar getToolbar() {
        if (toolbar == null) toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT && newConfig != null) {
            Locale currentLocale = LanguageUtils.getCurrentLocale();
            // When the new configuration's locale differs from the app's chosen one, the user's
            // language is applied again to the base context and every live screen is rebuilt so
            // they show it.
            if (currentLocale != null && !newConfig.locale.equals(currentLocale)) {
                LanguageUtils.updateLanguage(getBaseContext(), DsApiCurrentUser.getInstance().getLanguage());
                BaseActivity.recreateAll();
            }
        }
    }

    /**
     * Order matters: the theme is set before the layout is inflated so its views pick it up, and
     * the toolbar and tabs are found only after setContentView. The layout must contain the
     * collapsing toolbar, since configureCollapsingToolbar uses it without a null check, while the
     * toolbar and tabs may be absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.valueOf("false")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        helper.registerFinishReceiver();
        setTheme(getThemeRes());
        setTitle(getTitleRes());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout);

        // AppCompat refuses setSupportActionBar when the window theme already supplies an action
        // bar, so that case is logged before the toolbar is installed.
        ActionBar actionBar = super.getSupportActionBar();
        if (actionBar != null)
            Log.w(this.getClass().getSimpleName(), "setContentView: " + this.getClass().getSimpleName() + " already has an actionBar: " + actionBar);

        collapsingToolbar = (MyCollapsingToolbarLayout) findViewById(R.id.activity_collapsing_toolbar);
        configureCollapsingToolbar();

        // Will match an id inside the layout. Null if not included.
        toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.activity_tabs);

        // Only layouts with a toolbar get theme colours and a toolbar-backed support action bar.
        if (toolbar != null) {
            applyThemeColors();
            setSupportActionBar(toolbar);
        }
        // The drawer starts locked shut; nothing in this class unlocks it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Registered last, so a screen whose setup throws earlier never enters the list.
        activeActivities.add(this);
    }

    public Context getActivityContext() {
        return this;
    }

    public Integer getToolbarInverseColor() {
        return ResourcesCompat.getColor(getResources(), R.color.toolbar_widget_inverse_color, getTheme());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.unregisterFinishReceiver();
        // Removal keeps the static list in step with the screens that are still alive.
        activeActivities.remove(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (touchInterceptor != null && touchInterceptor.interceptKeyUp(this, keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so isStateSaved reports false again once the screen is back in front.
        stateSaved = false;
        if(getHelper().handleExpiredSession()){
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Foreground and background notifications go to the helper in step with onStart and
        // onStop.
        helper.onForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onBackground();
    }

    public void setSoftInputStateHidden() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Called when a screen shows its other share options: the soft keyboard stays hidden when the
     * screen opens, so that it does not cover them until the user touches the text.
     */
    public void onShareOptionsShown() {
        setSoftInputStateHidden();
    }

    /**
     * Lets the window shrink its content to make room for the soft keyboard.
     */
    public void setAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Takes the session's theme colour, or the app's primary colour when the session has none,
     * stores it app-wide, then reads it back and feeds it to the layout binding and the status
     * bar. tintToolbar reads the binding's colour, so this must run before it, as completeSetup
     * does.
     */
    public void applyThemeColors() {
        Integer accentColor = SessionManager.getThemeColor();
        accentColor = (accentColor == null) ? ContextCompat.getColor(getActivityContext(), R.color.primary) : accentColor;

        VoiceStormApp.setAccentColor(accentColor);
        Integer primary = VoiceStormApp.getAccentColor();

        setPrimaryColor(primary);

        applyStatusBarColor(primary);
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    @Override
    public void setTitle(int titleId) {
        // Zero, the default from getTitleRes, and negative ids clear the title instead of failing
        // a string lookup.
        if(titleId > 0){
            super.setTitle(getString(titleId));
        }else {
            super.setTitle(null);
        }
    }

    /**
     * Shows the keyboard for the given view, or for the focused view if none is given.
     */
    public void showKeyboard(View view) {
        if (view == null) view = getCurrentFocus();
        if (view == null) return;

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void configureCollapsingToolbar() {
        // Makes the collapsing toolbar scroll away with the content and stop once collapsed; the
        // cast needs an AppBarLayout parent.
        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        collapsingToolbar.setLayoutParams(p);
    }

    public void tintMenu() {
        // Menu icons are tinted only against a light accent, using the inverse colour so they stay
        // readable; the toolbar must already be found.
        if (!Utilities.isLightColor(VoiceStormApp.getAccentColor()))
            return;
        ViewUtils.tintMenuIcons(toolbar.getMenu(), ContextCompat.getColor(this, R.color.toolbar_widget_inverse_color));
    }

    public void tintToolbar() {
        if (Utilities.isLightColor(binding.getPrimaryColor())) {
            ViewUtils.tintToolbar(toolbar, getToolbarInverseColor());
        }
    }

    public void setPrimaryColor(@ColorInt Integer primaryColor) {
        binding.setPrimaryColor(primaryColor);
    }

    public void applyStatusBarColor(@ColorInt Integer accentColor) {
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // The status bar gets the accent darkened by a factor of 0.25, on API 21 and above
            // only.
            NavigationHelper.setStatusBarColor(this, Utilities.darkenColor(accentColor, 0.25f));
        }
    }

    public void setToolbarVisibility(int visibility) {
        // VISIBLE shows both the action bar and the collapsing toolbar; INVISIBLE or GONE hides
        // the action bar and passes that value on to the collapsing toolbar. A support action bar
        // must exist, which holds once onCreate has installed the toolbar.
        if (visibility == View.VISIBLE) {
            getSupportActionBar().show();
            collapsingToolbar.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().hide();
            collapsingToolbar.setVisibility(visibility);
        }
    }

    public Callback createCallback(String methodName) {
        return new ActivityCallback(methodName);
    }

    public static AppCompatActivity findActivity(Class activityClass) {
        // Matches the exact class, not subclasses, and returns the oldest live match, or null if
        // there is none.
        for (AppCompatActivity activity : activeActivities) {
            if (activity.getClass().equals(activityClass)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Will return whether or not a specific activity class is the first one in the stack.
     * @param activityClass the type of activity whose state we want to check
     * @return True or false depending on whether the specified type of activity is the first in the stack.
     */
    public static boolean isTopActivity(Class activityClass) {
        // Index 0 is the oldest screen still alive, so this is true only when that screen is
        // exactly of the given class; an empty list gives false.
        return activeActivities.size() > 0 && activeActivities.get(0).getClass() == activityClass;
    }

    /**
     * Sets the visibility of the main content view.
     */
    public void setContentVisibility(int visibility) {
        binding.contentContainer.setVisibility(visibility);
    }

    /**
     * Estimates the width of the targetView, walking up its parents while the width is MATCH_PARENT.
     */
    public int estimateViewWidth(View targetView, View rootView) {
        // Returns the pixel width left for content inside targetView. MATCH_PARENT takes the
        // parent's estimate and recurses until it reaches rootView or a non-View parent, where the
        // screen width is used, then subtracts this view's horizontal padding at each level.
        // WRAP_CONTENT gives 0, and a fixed width gives that width minus padding. A MATCH_PARENT
        // list with 16 px padding on each side, inside a fixed 400 px container with no padding,
        // gives 400 - 32 = 368.
        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            Log.d("HelperActivity", "estimateViewWidth: targetView is null or invisible: " + targetView);
            return getScreenWidth();
        }

        // An invisible rootView is only logged; the walk still runs and ends at it or at the top
        // of the hierarchy.
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            Log.d("HelperActivity", "estimateViewWidth: rootView is null or invisible: " + rootView);
        }

        ViewGroup.LayoutParams params =  targetView.getLayoutParams();
        if (params != null) {
            switch (params.width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    int width = 0;
                    if (targetView == rootView) {
                        width = getScreenWidth();
                    } else {
                        // keep going up the hierarchy
                        ViewParent parent = targetView.getParent();
                        if (parent instanceof View) {
                            width = estimateViewWidth((View)parent, rootView);
                        } else {
                            width = getScreenWidth();
                        }
                    }
                    return width - targetView.getPaddingLeft() - targetView.getPaddingRight();

                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    return 0;
                default:
                    // fixed width in pixels
                    return params.width - targetView.getPaddingLeft() - targetView.getPaddingRight();
            }

        } else {
            return getScreenWidth();
        }
    }

    /**
     * Finishes the screen's setup once its views exist: the toolbar takes the session's theme
     * colours.
     */
    public void completeSetup() {
        // Without a toolbar there is nothing to colour, so setup does nothing.
        if (toolbar != null) {
            applyThemeColors();
            tintToolbar();
        }
    }

    /**
     * Called when the screen starts waiting for a task that runs outside it, such as a login in a
     * custom tab; the result comes back through the app state. Nothing needs preparing here.
     */
    public void beginPendingTask() {
    }

    /**
     * Shows the main content once the screen has something to show.
     */
    public void onContentReady() {
        setContentVisibility(View.VISIBLE);
    }

    /**
     * Tints the toolbar and the menu just inflated into it for the current accent colour.
     */
    public void setupActionBar() {
        if (toolbar != null) {
            tintToolbar();
            tintMenu();
        }
    }

    /**
     * Gives a feed list its vertical layout and returns the width, in pixels, that its items can
     * use for media.
     */
    public int setupFeedList(RecyclerView feedList, View container) {
        // The width comes from estimateViewWidth, with the container as the point where its walk
        // up the hierarchy stops.
        feedList.setLayoutManager(new LinearLayoutManager(this));
        return estimateViewWidth(feedList, container);
    }

    /**
     * Callers get a Bundle they can read without a null check.
     */
    public static Bundle nonNullBundle(Bundle args) {
        return (args == null) ? emptyBundle : args;
    }
}
