/*
 * Lets the user pick images for a post from the device's recent images, shown in a three-column
 * grid. onCreateView first calls setupImageList. That copies the current selection out of
 * MediaCache and loads the recent-image URIs and their thumbnail scales, and only then is the
 * ImageAdapter built from them. Taps come back through the adapter listener, which edits the
 * observable selection. A change callback on that list flips the adapter's selection mode at 16
 * entries. The done item writes the selection back to MediaCache, and both done and up leave the
 * screen.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.adapter.ImageAdapter;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown from another submit screen, whose tag is passed to newInstance so that back returns there.
 */
public class ImagePickerFragment extends SubmitPostActivity.BaseSubmitFragment {
    public static final String FRAGMENT_TAG = ImagePickerFragment.class.getName() + ".FRAGMENT_TAG";

    private RecyclerView recyclerView;
    private List<Uri> recentImages = new ArrayList<>();
    private List<Float> thumbnailSizes = new ArrayList<>();
    private ImageAdapter pickerAdapter;
    /**
     * Observable so the callback in setupImageList can react when the count crosses the 15/16
     * boundary.
     */
    private ObservableList<Uri> selectedUris = new ObservableArrayList<>();
    private String backFragmentTag;

    /**
     * Must run before the adapter is created, because the adapter is built from recentImages,
     * thumbnailSizes and selectedUris.
     */
    private void setupImageList() {
        // copy contents and register callback to see when we either fill up or become available this set
        selectedUris.clear();
        // Filling the list before the callback is registered keeps this initial copy from firing
        // the callback while pickerAdapter is still unassigned.
        selectedUris.addAll(MediaCache.getInstance().getUris());
        selectedUris.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Uri>>() {
            @Override
            public void onChanged(ObservableList<Uri> sender) {
            }

            @Override
            public void onItemRangeChanged(ObservableList<Uri> sender, int positionStart, int itemCount) {
            }

            @Override
            public void onItemRangeInserted(ObservableList<Uri> sender, int positionStart, int itemCount) {
                // Only the insert that brings the count to exactly 16 switches the mode on. For
                // example, going from 15 to 16 turns it on, while inserts at other counts leave it
                // alone.
                if (selectedUris.size() == 16) {
                    pickerAdapter.setSelectionMode(true);
                    pickerAdapter.setSelectedImages(selectedUris);
                    pickerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<Uri> sender, int fromPosition, int toPosition, int itemCount) {
            }

            @Override
            public void onItemRangeRemoved(ObservableList<Uri> sender, int positionStart, int itemCount) {
                // Mirrors the insert case: only the removal that drops the count from 16 to 15
                // switches the mode off again.
                if (selectedUris.size() == 15) {
                    pickerAdapter.setSelectionMode(false);
                    pickerAdapter.setSelectedImages(selectedUris);
                    pickerAdapter.notifyDataSetChanged();
                }
            }
        });
        MediaPickerFragment mediaPicker = MediaPickerFragment.getOrAddInstance(getFragmentManager());
        recentImages = mediaPicker.queryRecentImages(getActivity());
        // Each thumbnail is sized to a third of the screen width to match the three-column grid,
        // e.g. 1080 px / 3 = 360 px per cell.
        thumbnailSizes = BitmapSizing.computeThumbnailScales(recentImages, getHostActivity().getScreenWidth() / 3, getHostActivity().getScreenWidth() / 3, getContext());
    }

    public static ImagePickerFragment newInstance(String backFragmentTag) {
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        ImagePickerFragment imagePickerFragment = new ImagePickerFragment();
        imagePickerFragment.setArguments(args);
        return imagePickerFragment;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionbar = getHostActivity().getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
        getHostActivity().hideKeyboard(recyclerView);
        // Overrides the base behaviour without calling it, so the title is the formatted selection
        // count rather than a resolved title.
        getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedUris.size()));
    }

    @Override
    protected String getBackFragmentTag() {
        return backFragmentTag;
    }

    @Override
    protected @NonNull MenuState createMenuState() {
        // Keeps the done item visible and enabled regardless of how many images are selected.
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    public void dismissOrFinish() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Removes this picker before the base method shows the back fragment or finishes the
        // activity, so it does not stay hidden in the fragment manager.
        fm.beginTransaction()
                .remove(this)
                .commit();
        super.dismissOrFinish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backFragmentTag = getFragmentArgs().getString("BACK_FRAGMENT_TAG");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_picker, container, false);
        setupImageList();

        recyclerView = rootView.findViewById(R.id.image_picker_recycler);
        pickerAdapter = new ImageAdapter(recentImages, selectedUris, getContext(), thumbnailSizes);
        // Matches the callback's threshold for a selection restored from MediaCache: 16 or more
        // entries start with the mode on.
        pickerAdapter.setSelectionMode(selectedUris.size() > 15);
        pickerAdapter.setListener((uri, isSelected) -> {
            if (isSelected) {
                selectedUris.add(uri);
            } else {
                selectedUris.remove(uri);
            }
            // Refreshes the count in the title after every tap.
            getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedUris.size()));
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(pickerAdapter);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_submit_done:
                // Only done commits the selection to MediaCache; up skips this write, so the
                // earlier cached selection stays.
                MediaCache.getInstance().setUris(selectedUris);
                // fall through
            case android.R.id.home:
                dismissOrFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
