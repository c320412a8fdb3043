/*
 * Shows the targets beneath the selector's current selection as a plain vertical list, reusing the
 * base class's targets screen. newInstance puts TargetSearchFragment's tag under BACK_FRAGMENT_TAG
 * in the arguments. setupTargetsList hides the search box and binds a TargetAdapter over the
 * shared targetSelector, so choices made here land in the same selector the search uses. The Up
 * and done items both close the screen through dismissOrFinish. It pops the selection, removes
 * this fragment, and then lets the base class finish.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.TargetAdapter;
import com.uipath.hq.garlevio.R;

/**
 * Lists the targets below the target that TargetSearchFragment opened (the selector's current
 * selection), to choose them one by one. Closing it goes back to the search.
 */
public class SubmitTargetsDetailFragment extends BaseTargetsFragment {

    /**
     * Tag under which this fragment can be found in the fragment manager.
     */
    public static final String FRAGMENT_TAG = SubmitTargetsDetailFragment.class.getName() + ".FRAGMENT_TAG";

    public static SubmitTargetsDetailFragment newInstance() {
        Bundle args = new Bundle();
        // Names the search screen as the one to return to.
        args.putString("BACK_FRAGMENT_TAG", TargetSearchFragment.FRAGMENT_TAG);
        SubmitTargetsDetailFragment fragment = new SubmitTargetsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected @NonNull MenuState createMenuState() {
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    protected void setupTargetsList() {
        super.setupTargetsList();
        // This screen lists one target's children, so the base layout's search box has no use
        // here.
        binding.searchInput.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new TargetAdapter(getContext(), targetSelector));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the list is configured on the created view.
        setupTargetsList();
    }

    @Override
    protected void dismissOrFinish() {
        // Leaves the opened target, so the search shows the level above again.
        targetSelector.popSelection();
        // This fragment is removed before the base handling runs, so it does not stay on screen
        // over the search.
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(this)
                .commit();
        super.dismissOrFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            // Done commits nothing of its own here; choices are already in targetSelector, so it
            // closes just as Up does.
            case R.id.menu_submit_done:
                dismissOrFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
