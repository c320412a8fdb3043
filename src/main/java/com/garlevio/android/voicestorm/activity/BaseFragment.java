/*
 * Gives fragments an active/inactive state driven by lifecycle and options-menu callbacks, and
 * tells subclasses through onBecomeActive and onBecomeInactive only when that state actually
 * changes. Between onAttach and onDetach it keeps the host BaseActivity, which getAppState reads.
 * API error handling is forwarded to the activity returned by getActivity(). Static helpers read
 * fragment arguments and turn names or stored values into enum constants.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.databinding.ActivityBinding;
import com.garlevio.dsapi.v1.DsApiError;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {

    /**
     * These are the only two states. resumeState starts at 2, which is inactive, and callers of
     * setActiveState pass only these constants.
     */
    private static final int STATE_INACTIVE = 2;
    private static final int STATE_ACTIVE   = 1;

    /**
     * Holds the value last passed to setUserVisibleHint and is false until then; onStart activates
     * the fragment only when it is true.
     */
    private boolean userVisible;

    /** host activity, set while attached */
    protected BaseActivity host;

    /** whether the fragment is currently active (STATE_ACTIVE) or inactive (STATE_INACTIVE) */
    private int resumeState = 2;

    public static FragmentCallback newFragmentCallback(final String action, final Fragment host) {
        return new FragmentCallback(action, host);
    }

    /**
     * Returns null for a null or empty name, or for a name that matches no constant exactly, since
     * Enum.valueOf is case-sensitive: parseEnum(Thread.State.class, "new") is null, while "NEW"
     * gives Thread.State.NEW.
     */
    public static <T extends Enum<T>> T parseEnum(@NonNull final Class<T> enumType, @Size(min = 1) final String name) {

        if (!TextUtils.isEmpty(name)) {
            try {
                return Enum.valueOf(enumType, name);
            }
            catch (final IllegalArgumentException ignore) {
            }
        }

        return null;
    }

    public static Bundle getArgsBundle(final Fragment frag) {

        return (frag != null) ? BaseActivity.nonNullBundle(frag.getArguments()) : null;
    }

    /**
     * Safely get a serializable enum from a bundle
     * 
     * @param enumType the enum class
     * @param args the bundle
     * @param argName name of bundle value
     * @param <T> enum Type
     * @return enum instance or null
     */
    public static <T extends Enum<T>> T getEnumArg(@NonNull final Class<T> enumType, @NonNull final Bundle args, @Size(min = 1) final String argName) {

        // Accepts two stored forms: a non-empty String is looked up by constant name, and other
        // Serializable values are cast to enumType; a missing key gives null.
        final Object ser = args.get(argName);

        if (ser instanceof String) {

            final String key = (String) ser;

            if (!key.isEmpty()) {
                return parseEnum(enumType, key);
            }
        }

        if (ser instanceof Serializable) {
            return enumType.cast(ser);
        }

        return null;
    }

    // -------------------------------------------------------
    // helpers
    // -------------------------------------------------------
    public ActivityBinding getAppState() {
        // Null whenever the fragment is detached, because host is only set between onAttach and
        // onDetach.
        return (host != null) ? host.getBinding() : null;
    }

    public FragmentCallback createCallback(final String action) {
        return newFragmentCallback(action, this);
    }

    public Bundle getFragmentArgs() {
        return getArgsBundle(this);
    }

    @Nullable
    public BaseActivity getHostActivity() {

        // Reads getActivity() rather than the host field, so a host of another type gives null
        // instead of failing.
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }

        return null;
    }

    /**
     * Mark the fragment as one with an Options Menu.
     */
    protected void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    /**
     * @return True if the fragment needs a refresh; false by default
     */
    public boolean needsRefresh() {
        return false;
    }

    public boolean handleApiErrors(final boolean showErrorMessage, final String contextMessage, final Callback errorListener, final DsApiError... apiErr) {
        // With no BaseActivity host this reports false, meaning the errors were not handled.
        final BaseActivity activity = getHostActivity();
        return activity != null && activity.handleApiErrors(showErrorMessage, contextMessage, errorListener, apiErr);
    }

    protected boolean handleErrors(final DsApiError... apiErr) {
        // Passes showErrorMessage false with no context message and no listener.
        return handleApiErrors(false, null, null, apiErr);
    }

    /**
     * Same as handleApiErrors.
     */
    public boolean handleErrors(final boolean showErrorMessage, final String contextMessage, final Callback errorListener, final DsApiError... apiErr) {
        return handleApiErrors(showErrorMessage, contextMessage, errorListener, apiErr);
    }

    public final boolean isActive() {
        return resumeState == STATE_ACTIVE;
    }

    protected void onBecomeActive() {
    }

    protected void onBecomeInactive() {
    }

    /**
     * Offered a sub-activity result that the host activity did not handle itself.
     * 
     * @param resultCode The result code
     * @param data Any data included with the result (Intent)
     * @return True if the result was handled, or false to pass the event to other fragments
     */
    protected boolean onResultHandled(final int resultCode, final Intent data) {
        // Returning true stops the host from offering the result to the remaining fragments.
        return false;
    }

    @Override
    public boolean getUserVisibleHint() {
        // The framework value is read but ignored; the result is the flag stored by
        // setUserVisibleHint.
        super.getUserVisibleHint();
        return userVisible;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; otherwise this cast throws ClassCastException.
        host = (BaseActivity) activity;
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Losing the options menu counts as leaving the active state; onPrepareOptionsMenu enters
        // it again.
        setActiveState(STATE_INACTIVE);
    }

    @Override
    public void onDetach() {
        // Cleared before deactivating, so an onBecomeInactive fired from here already sees no
        // host, and getAppState returns null.
        host = null;
        setActiveState(STATE_INACTIVE);
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Preparing the menu activates the fragment even when onStart did not, for example when
        // the visible flag was false.
        setActiveState(STATE_ACTIVE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Uses the stored flag, so a fragment never marked visible stays inactive until its
        // options menu is prepared.
        if (getUserVisibleHint()) {
            setActiveState(STATE_ACTIVE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setActiveState(STATE_INACTIVE);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        userVisible = isVisible;
    }

    /**
     * Fires a callback only on a real change; a call with the current state returns at once. The
     * state is written before the callback runs, so isActive() already reports the new value
     * inside it. Example: onStart while visible moves 2 to 1 and calls onBecomeActive, and a later
     * onPrepareOptionsMenu finds 1 equal to 1 and does nothing.
     */
    private void setActiveState(final int newState) {

        if (resumeState == newState) {
            return;
        }

        switch (resumeState) {

            case STATE_ACTIVE:
                resumeState = newState;
                onBecomeInactive();
                break;

            case STATE_INACTIVE:
                resumeState = newState;
                onBecomeActive();
                break;
        }
    }
}
