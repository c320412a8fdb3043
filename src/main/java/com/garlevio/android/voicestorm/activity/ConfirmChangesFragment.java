package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garlevio.dsapi.v1.DsApiError;
import com.uipath.hq.garlevio.R;

/**
 * Base of the edit screens. Its menu has a Done item that saves. When the user leaves with
 * unsaved changes (shouldShowConfirmDialog), the host's back press is turned into a question:
 * save the changes, drop them, or stay.
 */
public abstract class ConfirmChangesFragment extends BaseFragment {

    @Nullable
    private MenuItem doneMenuItem;

    /**
     * Whether there are changes that leaving would lose.
     */
    public boolean shouldShowConfirmDialog() {
        return false;
    }

    /**
     * The user chose to drop the changes.
     */
    public void onClickNo() {
    }

    /**
     * The user chose to save the changes (or pressed Done).
     */
    public void onClickSave() {
    }

    /**
     * Called by the host on a back press; returns true when the press was taken (the question is
     * showing) and the host must not leave.
     */
    public boolean onBackPressed() {
        if (!shouldShowConfirmDialog() || getActivity() == null) {
            return false;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.confirm_changes_message)
                .setPositiveButton(R.string.confirm_changes_save, (dialog, which) -> onClickSave())
                .setNegativeButton(R.string.confirm_changes_discard, (dialog, which) -> onClickNo())
                .setNeutralButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    @NonNull
    public Bundle getArgumentsBundle() {
        return getFragmentArgs();
    }

    /**
     * The menu's Done item, or null before the menu was created.
     */
    @Nullable
    public MenuItem getDoneMenuItem() {
        return doneMenuItem;
    }

    /**
     * Handles the error as the host does (usage compliance, expired session); returns whether it
     * was handled.
     */
    public boolean handleApiError(@Nullable DsApiError error) {
        return handleApiErrors(false, null, null, error);
    }

    /**
     * Handles the errors as the host does, showing a message when asked; returns whether they were
     * handled.
     */
    public boolean onDsApiError(boolean showDialog, @Nullable String defaultErrorMsg, @Nullable Callback resumeAtMethod, DsApiError... errors) {
        return handleApiErrors(showDialog, defaultErrorMsg, resumeAtMethod, errors);
    }

    /**
     * Shows the progress dialog with message, or removes it.
     */
    public void showProgress(@Nullable String message, boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show) {
            MessageDialogFragment.showInActivity(getActivity(), message, true);
        } else {
            MessageDialogFragment.dismissDialog(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * The usage compliance screen returned; returns whether the result was used.
     */
    protected boolean onMUCResult(int resultCode, Intent data) {
        return false;
    }

    @Override
    protected boolean onResultHandled(int resultCode, Intent data) {
        return onMUCResult(resultCode, data);
    }

    /**
     * Drops views a subclass keeps for quick lookup.
     */
    public void clearViewCache() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
        doneMenuItem = menu.findItem(R.id.menu_done);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            onClickSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
