/*
 * Edits the selection for one target definition by linking an activity-scoped TargetEditViewModel
 * to a RecyclerView list. onCreate gets the view model, registers this fragment as its callback
 * and hands it the target id from the arguments. onCreateView then attaches a TargetAdapter and
 * asks the view model to load its fields. onCreateOptionsMenu sets the title and the Done state.
 * Results come back through the callback methods: new fields refill the adapter, validity enables
 * Done, a successful commit updates ProfileEditViewModel and leaves, and a failure stores a retry
 * that onMUCResult can run. onCreate must run first, because the other methods throw while
 * targetEditViewModel is unset.
 */
package com.garlevio.android.voicestorm.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.uipath.hq.garlevio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TargetEditFragment extends ConfirmChangesFragment implements TargetEditViewModel.Callback {
    private static final String TAG;
    /**
     * Retry action from the most recent failed task. Only onTaskError sets it and this class never
     * clears it, so every later OK result in onMUCResult runs the same retry again.
     */
    private Runnable errorForThisTask;
    /**
     * Null until onCreateView runs, so the callbacks that use it throw NullPointerException if the
     * view model calls them before the view exists.
     */
    private TargetAdapter targetAdapter;
    /**
     * Assigned in onCreate. Each reader checks it and throws UninitializedPropertyAccessException
     * if it is still null.
     */
    private TargetEditViewModel targetEditViewModel;
    private HashMap _$_findViewCache;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Called by the view model to indicate that a background task has
     * failed. The given runnable is kept and run again when a later
     * result comes back as OK (see onMUCResult).
     */
    @Override
    public void onTaskError(DsApiResponse<?> errorResponse, Runnable errorForThisTask) {
        Intrinsics.checkParameterIsNotNull(errorForThisTask, "errorForThisTask");
        this.errorForThisTask = errorForThisTask;
        // A null response passes a null error to handleApiError. When handleApiError reports the
        // error as unhandled, a generic alert is built with no response and an empty error array.
        if (!handleApiError(errorResponse != null ? errorResponse.error : null)) {
            MessageDialogFragment.showAlert(getBaseActivity(),
                    ErrorMessages.getErrorMessageOrDefault(getBaseActivity(), null, new DsApiError[]{}), false);
        }
    }

    @Override
    public void onTargetFieldsChanged(List<? extends CompositeTargetField<?>> compositeTargetFields) {
        Intrinsics.checkParameterIsNotNull(compositeTargetFields, "compositeTargetFields");
        TargetAdapter targetAdapter2 = this.targetAdapter;
        if (targetAdapter2 == null) {
            Intrinsics.throwNpe();
        }
        // Replaces the adapter's whole item list with the fields the view model just produced.
        targetAdapter2.setItems(compositeTargetFields);
    }

    @Override
    public boolean shouldShowConfirmDialog() {
        TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
        if (targetEditViewModel2 != null) {
            // The confirm dialog is shown only when the view model reports unsaved modifications.
            return targetEditViewModel2.isModified();
        }
        Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
        throw null;
    }

    /**
     * Called by the view-model to indicate whether the current target
     * selection is valid.
     *
     * @param isValid true if the selection may be saved, false otherwise.
     */
    @Override
    public void onModifiedChanged(boolean isValid) {
        // The menu item may not exist before onCreateOptionsMenu. That method calls this one again
        // with the current validity, so an early call that is skipped here is made up later.
        if (getDoneMenuItem() != null) {
            getDoneMenuItem().setEnabled(isValid);
        }
    }

    public final void onClickDone(View v) {
        TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
        if (targetEditViewModel2 != null) {
            // Only starts the commit. The outcome arrives later through onCommitSucceeded or
            // onTaskError.
            targetEditViewModel2.commitUserTargetSelectionChanges();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
            throw null;
        }
    }

    /**
     * Called once the selection has been committed; updates the profile
     * field and leaves the screen.
     */
    @Override
    public void onCommitSucceeded() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Because this model is scoped to the activity, telling it which target field to
            // update makes the change visible to every other user of that model after this screen
            // closes.
            ViewModel viewModel = ViewModelProviders.of(activity).get(ProfileEditViewModel.class);
            ((ProfileEditViewModel) viewModel).updateTargetProfileField(getArgumentsBundle().getLong("BUNDLE_TARGET_ID"));
            ComponentActivity activity2 = getBaseActivity();
            if (activity2 != null) {
                activity2.onBackPressed();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onClickNo() {
        TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
        if (targetEditViewModel2 != null) {
            // The view model is scoped to the activity and outlives this fragment, so the unsaved
            // selection is invalidated before leaving.
            targetEditViewModel2.invalidateUserSelectedTargets();
            ComponentActivity activity = getBaseActivity();
            if (activity != null) {
                activity.onBackPressed();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
            throw null;
        }
    }

    @Override
    public void onClickSave() {
        // Save in the confirm dialog takes the same commit path as Done. Passing null is fine
        // because onClickDone never reads its view argument.
        onClickDone(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        BaseActivity it = getBaseActivity();
        if (it != null) {
            // The activity scope lets a recreated fragment get back the same view model and its
            // current selection.
            ViewModel viewModel = ViewModelProviders.of(it).get(TargetEditViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(he\u2026ditViewModel::class.java)");
            this.targetEditViewModel = (TargetEditViewModel) viewModel;
            TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
            if (targetEditViewModel2 != null) {
                // The callback is registered before the target id is set, so calls triggered by
                // setTargetDefinitionInfoId or by the later loadTargetFields reach this fragment.
                targetEditViewModel2.setCallback(this);
                TargetEditViewModel targetEditViewModel3 = this.targetEditViewModel;
                if (targetEditViewModel3 != null) {
                    // The key is the one newInstance writes.
                    long j = getArgumentsBundle().getLong("BUNDLE_TARGET_ID");
                    targetEditViewModel3.setTargetDefinitionInfoId(j);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        Activity activity = getBaseActivity();
        if (activity != null) {
            TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
            if (targetEditViewModel2 != null) {
                activity.setTitle(targetEditViewModel2.getTitle());
                TargetEditViewModel targetEditViewModel3 = this.targetEditViewModel;
                if (targetEditViewModel3 != null) {
                    // Brings the freshly created Done item in line with the current selection
                    // validity.
                    onModifiedChanged(targetEditViewModel3.isSelectionValid());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The superclass result is discarded, and this fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_target_edit, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TargetEditViewModel targetEditViewModel2 = this.targetEditViewModel;
        if (targetEditViewModel2 != null) {
            // The adapter reads from the same view model that sends this fragment its callbacks.
            this.targetAdapter = new TargetAdapter(targetEditViewModel2);
            recyclerView.setAdapter(this.targetAdapter);
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.hideKeyboard(null);
                TargetEditViewModel targetEditViewModel3 = this.targetEditViewModel;
                if (targetEditViewModel3 != null) {
                    // The load starts only after the adapter exists, so onTargetFieldsChanged
                    // finds a non-null adapter.
                    targetEditViewModel3.loadTargetFields();
                    return recyclerView;
                }
                Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("targetEditViewModel");
        throw null;
    }

    /**
     * Refreshes the whole list when the user's target selection has been
     * cleared.
     */
    @Override
    public void onUserSelectionChanged(Set<Long> userTargetSelections) {
        Intrinsics.checkParameterIsNotNull(userTargetSelections, "userTargetSelections");
        // Only an empty selection triggers a full redraw. A non-empty selection change is left for
        // the adapter to handle and does nothing here.
        if (userTargetSelections.isEmpty()) {
            TargetAdapter targetAdapter2 = this.targetAdapter;
            if (targetAdapter2 == null) {
                Intrinsics.throwNpe();
            }
            targetAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Items with any other id go to the superclass. This id is treated like the back button.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        BaseActivity it = getBaseActivity();
        if (it != null) {
            it.onBackPressed();
            return true;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    protected boolean onMUCResult(int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The stored retry runs only when the result is OK and a task has failed before. Any other
        // result goes to the superclass.
        if (resultCode == Activity.RESULT_OK && this.errorForThisTask != null) {
            Runnable runnable = this.errorForThisTask;
            if (runnable != null) {
                runnable.run();
                return true;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return super.onMUCResult(resultCode, data);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return TargetEditFragment.TAG;
        }

        public final TargetEditFragment newInstance(long targetId) {
            TargetEditFragment fragment = new TargetEditFragment();
            BundleBuilder b = BundleBuilder.create();
            // The same key is read back in onCreate and onCommitSucceeded.
            b.putLong("BUNDLE_TARGET_ID", targetId);
            fragment.setArguments(b.build());
            return fragment;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared once the view is destroyed, so no cached entries remain from the
        // old view.
        clearViewCache();
    }

    /**
     * The editor for one target definition; same as Companion.newInstance, reachable from Kotlin
     * as TargetEditFragment.newInstance.
     */
    public static TargetEditFragment newInstance(long targetId) {
        return Companion.newInstance(targetId);
    }

    public static final String getFragmentTag() {
        return Companion.getTag();
    }

    static {
        // The tag is the fully qualified class name, for example
        // com.garlevio.android.voicestorm.profile.edit.TargetEditFragment.
        String name = TargetEditFragment.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "TargetEditFragment::class.java.name");
        TAG = name;
    }
}
