/*
 * Tag picker screen whose TagAdapter edits the activity-scoped TagSelection. newInstance stores
 * the tag of the fragment to return to, onCreate initializes the model, and onViewCreated hides
 * the title header and attaches the adapter. Home cancels the model and Done does nothing more,
 * and both then remove the fragment, so Done keeps whatever the adapter changed.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.adapter.TagAdapter;
import com.garlevio.android.voicestorm.submit.category.TagSelection;
import com.uipath.hq.garlevio.R;

public class TagsFragment extends SubmitPostActivity.TitledSubmitFragment {
  public static final String FRAGMENT_TAG = TagsFragment.class.getName() + ".FRAGMENT_TAG";

  private TagSelection viewModel;

  public static TagsFragment newInstance(String backTag) {
    Bundle args = new Bundle();
    // Uses the same literal key that SubmitPostDetailsFragment puts in the category search
    // arguments.
    args.putString("BACK_FRAGMENT_TAG", backTag);
    TagsFragment fragment = new TagsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @StringRes
  protected int getTitleResId() {
    return R.string.submit_tags;
  }

  @NonNull
  @Override
  protected SubmitPostActivity.BaseSubmitFragment.MenuState createMenuState() {
    // Done is always enabled, with no check on the selected tags.
    return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_done, true);
  }

  @Override
  protected void dismissOrFinish() {
    getActivity().getSupportFragmentManager()
      .beginTransaction()
      .remove(this)
      .commit();
    super.dismissOrFinish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(getActivity()).get(TagSelection.class);
    viewModel.initialize();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Both handled items break out to the shared dismissOrFinish below. Other items return early,
    // so they never close this screen.
    switch (item.getItemId()) {
      case android.R.id.home:
        viewModel.cancel();
        break;

      case R.id.menu_submit_done:
        break;

      default:
        return super.onOptionsItemSelected(item);
    }
    dismissOrFinish();

    return true;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleText.setVisibility(View.GONE);
    binding.headerDivider.setVisibility(View.GONE);
    setupTagList();
  }

  private void setupTagList() {
    TagAdapter tagAdapter = new TagAdapter(getContext(), viewModel);
    // This is the androidx class, named in full, unlike the other fragments here that use the
    // app's own LinearLayoutManager with the same simple name.
    binding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
    binding.recyclerView.setAdapter(tagAdapter);
  }
}
