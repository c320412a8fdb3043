/*
 * Lets the user edit the post's description as one step of the submit flow. The text box is filled
 * from the activity-scoped PostSubmitViewModel when the view is built. Pressing the done menu item
 * copies the edited text back into the same view model and then removes the fragment.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.PostDescriptionBinding;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public class PostDescriptionFragment extends SubmitPostActivity.BaseSubmitFragment {
    //fragment structure
    public static final String FRAGMENT_TAG = PostDescriptionFragment.class.getName() + ".FRAGMENT_TAG";

    //Binding
    private PostDescriptionBinding binding;

    //viewmodel
    private PostSubmitViewModel viewModel;

    public static PostDescriptionFragment newInstance() {
        return new PostDescriptionFragment();
    }

    @Override
    protected String getBackFragmentTag() {
        return SubmitPostDetailsFragment.POST_FRAGMENT_TAG;
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    protected void dismissOrFinish() {
        // The fragment removes itself through the activity's fragment manager before the base
        // class does its own dismissal, so it is not left attached after the flow moves on.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        super.dismissOrFinish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so every submit fragment fetched from the same
        // activity shares this PostSubmitViewModel instance. This must run before onCreateView,
        // which reads the post from it.
        viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PostDescriptionBinding.inflate(inflater, container, false);
        binding.descriptionInput.setText(viewModel.getPost().description);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_done) {
            // Within this class, only the done item writes the text to the view model. Every other
            // item is passed to the base class without saving the edit.
            viewModel.setDescription(binding.descriptionInput.getText().toString());
            dismissOrFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
