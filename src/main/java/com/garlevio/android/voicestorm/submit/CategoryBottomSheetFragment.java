/*
 * Shows the category list in a bottom sheet that opens fully expanded and edits a
 * CategorySelection model shared through the host activity. newInstance stores a Parcelable
 * Callback in the arguments, onCreate gets and initializes the activity-scoped model, onCreateView
 * reads the callback back and inflates the layout, and onViewCreated wires the adapter and the
 * buttons. Tapping a category passes it to the callback and closes the sheet. Done commits the
 * model and Cancel resets it, and both then dismiss.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.BottomSheetCategoryBinding;
import com.garlevio.android.voicestorm.submit.adapter.CategoryAdapter;
import com.garlevio.android.voicestorm.submit.adapter.CategoryListState;
import com.garlevio.android.voicestorm.submit.category.CategorySelection;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.uipath.hq.garlevio.R;

public class CategoryBottomSheetFragment extends BottomSheetDialogFragment {
  public static final String BOTTOM_SHEET_TAG = CategoryBottomSheetFragment.class.getSimpleName() + ".TAG";
  /**
   * Same key for writing the callback in newInstance and reading it in onCreateView.
   */
  private static String CALLBACK_KEY = "KEY_CALLBACK";

  private BottomSheetCategoryBinding binding;
  private CategorySelection viewModel;
  private Callback callback;

  public static CategoryBottomSheetFragment newInstance(Callback callback) {
    CategoryBottomSheetFragment fragment = new CategoryBottomSheetFragment();

    Bundle args = new Bundle();
    // Keeping the callback in the arguments rather than only in a field means the FragmentManager
    // keeps it when it recreates the fragment, so the callback type must be Parcelable.
    args.putParcelable(CALLBACK_KEY, callback);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The dialog and its window already exist at this point, so the enter and exit animation style
    // can be set on the window attributes.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoping to the activity gives this sheet the same CategorySelection instance that
    // CategorySearchFragment obtains, and initialize runs each time the fragment is created.
    viewModel = ViewModelProviders.of(getActivity()).get(CategorySelection.class);
    viewModel.initialize();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
      savedInstanceState) {
    callback = getArguments().getParcelable(CALLBACK_KEY);

    binding = BottomSheetCategoryBinding.inflate(inflater, container, false);
    // The sheet view can only be looked up once the dialog is shown, and forcing STATE_EXPANDED
    // shows the whole list instead of the collapsed peek height.
    getDialog().setOnShowListener(dialog -> {
      View bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
      BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    });
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), viewModel);
    categoryAdapter.setDisplayState(CategoryListState.DisplayState.BOTTOM_CATEGORY_STATE);
    // The category goes to the callback as the only element of an Object array, with the activity.
    // This path neither commits nor resets the model.
    categoryAdapter.setOnCategorySelectListener(category -> {
      callback.perform(getActivity(), new Object[]{category});
      dismiss();
    });
    binding.categoryList.setAdapter(categoryAdapter);
    binding.categoryList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    binding.doneButton.setBackgroundTintList(ViewUtils.enabledColorStateList(getContext(), VoiceStormApp.getAccentColor()));
    binding.doneButton.setOnClickListener(v -> {
      // Done keeps the pending selection in the model, while Cancel below throws it away.
      viewModel.commit();
      dismiss();
    });
    binding.cancelButton.setOnClickListener(v -> {
      viewModel.reset();
      dismiss();
    });
  }
}
