/*
 * Loads the community's divisions and lets the signed-in user choose theirs, then saves the
 * choice. onCreateView binds the current user and registers this fragment as the DivisionsView
 * selection listener. loadDivisions runs on view creation and on pull-to-refresh, fetching through
 * DivisionViewModel with a Kotlin callback and binding the result. DivisionsView reports validity
 * through onSelectionChanged, which stores selectionValid; the Done item, the confirm-dialog check
 * and onClickSave all read that flag. Saving posts the user, updates the editor's field when the
 * host is ProfileEditActivity, and closes by popping the back stack or finishing the activity.
 */
package com.garlevio.android.voicestorm.profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.databinding.DivisionsFragmentBinding;
import com.garlevio.android.voicestorm.profile.model.ProfileRepository;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

/**
 * Lists the community's divisions with the user's own ones selected, and lets the user change
 * them. Hosted by the profile editor (the profile field is updated too) or by DivisionsActivity.
 * Done saves the selection: the user is posted with the chosen divisions plus any hidden ones the
 * user already belongs to.
 */
public class DivisionsFragment extends ConfirmChangesFragment implements DivisionsView.SelectionListener {

    private static final String FRAGMENT_TAG = DivisionsFragment.class.getName();

    @Nullable
    private DivisionsFragmentBinding binding;
    private DivisionViewModel divisionViewModel;
    /**
     * Holds the last successful response only; a failed reload leaves the previous list in place.
     */
    @Nullable
    private DsApiDivisions divisions;
    /**
     * Stays false until DivisionsView reports a valid selection; onClickSave and onClickNo reset
     * it before closing, so shouldShowConfirmDialog then returns false.
     */
    private boolean selectionValid;

    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        divisionViewModel = ViewModelProviders.of(this).get(DivisionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DivisionsFragmentBinding.inflate(inflater, container, false);
        binding.setEditState(this);
        // The user is bound before any divisions load and bound again after each successful load.
        binding.setUser(DsApiCurrentUser.getInstance().getUser());
        binding.setDisplayName(getString(R.string.profile_field_divisions));
        binding.divisionsView.setOnSelectionChangedListener(this);
        binding.divisionsView.setEditMode(true);
        binding.swipeRefresh.setOnRefreshListener(this::loadDivisions);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDivisions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void loadDivisions() {
        if (binding != null) {
            binding.swipeRefresh.setRefreshing(true);
        }
        // The callback must return Unit.INSTANCE to satisfy the Kotlin function type it
        // implements.
        divisionViewModel.getDivisions(response -> {
            onDivisionsLoaded(response);
            return Unit.INSTANCE;
        });
    }

    private void onDivisionsLoaded(DsApiResponse<DsApiDivisions> response) {
        if (binding == null) {
            return;
        }
        binding.swipeRefresh.setRefreshing(false);
        // A null response, an unsuccessful one, or one without a result all go to showError and
        // leave the bindings unchanged.
        if (response == null || !response.success || response.result == null) {
            showError(response);
            return;
        }
        divisions = response.result;
        binding.setUser(DsApiCurrentUser.getInstance().getUser());
        binding.setDivisions(divisions);
        binding.executePendingBindings();
        // A toast warns when the user currently belongs to no division; the list still shows.
        if (!DivisionsView.hasUserDivisions(divisions)) {
            Toast.makeText(requireContext(), R.string.divisions_error_none, Toast.LENGTH_SHORT).show();
        }
    }

    private void showError(@Nullable DsApiResponse<?> response) {
        DsApiError error = response != null ? response.error : null;
        // handleApiError gets the first chance; the alert appears only when it declines and an
        // activity is attached. A response without an error passes an empty array.
        if (!handleApiError(error) && getActivity() != null) {
            MessageDialogFragment.showAlert(getActivity(),
                    ErrorMessages.getErrorMessageOrDefault(getActivity(), null, error != null ? new DsApiError[]{error} : new DsApiError[]{}),
                    false);
        }
    }

    @Override
    public void onSelectionChanged(boolean isValid, @Nullable String message) {
        selectionValid = isValid;
        MenuItem done = getDoneMenuItem();
        if (done != null) {
            // onCreateOptionsMenu repeats this step using the stored flag, so a menu created after
            // the listener fired is still correct.
            done.setEnabled(isValid);
        }
        if (message != null && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem done = getDoneMenuItem();
        if (done != null) {
            done.setEnabled(selectionValid);
        }
    }

    @Override
    public boolean shouldShowConfirmDialog() {
        // hasDivisionList is evaluated first and checks binding for null, so binding is never
        // dereferenced here while it is null.
        return selectionValid && hasDivisionList() && binding.divisionsView.hasSelectionChanged();
    }

    private boolean hasDivisionList() {
        return binding != null && binding.divisionsView.getAdapter() != null;
    }

    @Override
    public void onClickNo() {
        selectionValid = false;
        close();
    }

    @Override
    public void onClickSave() {
        if (!selectionValid || !hasDivisionList()) {
            return;
        }
        // Copies the view's ordered selection so the post and the editor update share one list.
        List<DsApiDivision> selected = new ArrayList<>(binding.divisionsView.getOrderedSelectedDivisions());
        postDivisions(selected);
        BaseActivity activity = getBaseActivity();
        // Only the profile editor host gets its field updated; the DivisionsActivity host just
        // posts and closes.
        if (activity instanceof ProfileEditActivity) {
            ProfileEditViewModel profileEditViewModel = ViewModelProviders.of(activity).get(ProfileEditViewModel.class);
            profileEditViewModel.updateDivisionProfileField(selected);
        }
        selectionValid = false;
        close();
    }

    /**
     * Posts the current user with the given divisions; hidden divisions the user is already in are
     * kept, since the user cannot see or change them here.
     */
    private static void postDivisions(Collection<DsApiDivision> selected) {
        DsApiUser current = DsApiCurrentUser.getInstance().getUser();
        if (current == null) {
            return;
        }
        // Edits a copy from Utilities.deepCopy instead of the signed-in user object itself.
        DsApiUser updatedUser = Utilities.deepCopy(current);
        List<DsApiDivision> newDivisions = new ArrayList<>(selected);
        if (updatedUser.divisions != null) {
            for (DsApiDivision division : updatedUser.divisions) {
                // Example: with [A] selected and existing divisions [B (hidden), C], the post
                // sends [A, B], and C is dropped.
                if (division.memberHidden) {
                    newDivisions.add(division);
                }
            }
        }
        updatedUser.divisions = newDivisions;
        ProfileRepository.instance.postUser(updatedUser);
    }

    private void close() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            return;
        }
        // Inside a back stack only this screen is popped; otherwise the hosting activity is
        // finished.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
