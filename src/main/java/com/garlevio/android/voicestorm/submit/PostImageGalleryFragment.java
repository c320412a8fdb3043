/*
 * Shows the images held by the MediaCache singleton as a vertical list and lets the user remove
 * them. It also switches the action bar's home button between an add icon and hidden, around a
 * limit of 16 images. The working selection lives in an observable list that three sources change:
 * the adapter's delete callback, the MediaCache observer and setupAdapter. One list callback
 * forwards every change to the adapter and the action bar. A snapshot of the cache taken at setup
 * lets needsRefresh put the cache back, while done and the add button write the working selection
 * into the cache.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.ImageGalleryAdapter;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery screen for showing selected images,
 * allows for delete and adding new images
 */
public class PostImageGalleryFragment extends SubmitPostActivity.BaseSubmitFragment implements ImageGalleryAdapter.ImageDeleteListener {
    private RecyclerView galleryView;
    private ImageGalleryAdapter adapter;
    /**
     * This is the same list object handed to the adapter in setupAdapter, so edits here show up
     * through listCallback's notify calls.
     */
    private ObservableList<Uri> selectedImages = new ObservableArrayList<>();
    /**
     * Copy of the cache taken in setupAdapter; needsRefresh writes it back to the cache.
     */
    private List<Uri> originalImages = new ArrayList<>();
    private ObservableList.OnListChangedCallback<ObservableList<Uri>> listCallback;

    public static final String FRAGMENT_TAG = PostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private void setupAdapter() {
        // setupAdapter runs on every onCreateView, so the old callback is removed first. Without
        // this, two callbacks would notify the adapter twice for each change.
        if (listCallback != null) {
            selectedImages.removeOnListChangedCallback(listCallback);
        }
        originalImages.clear();
        originalImages.addAll(MediaCache.getInstance().getUris());

        // The list is refilled before the new callback is attached, so these additions send no
        // insert notifications; the adapter gets the whole list through setImageUris instead.
        selectedImages.clear();
        selectedImages.addAll(MediaCache.getInstance().getUris());
        adapter.setImageUris(selectedImages, this);

        listCallback = new ObservableList.OnListChangedCallback<ObservableList<Uri>>() {

            @Override
            public void onChanged(ObservableList<Uri> sender) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<Uri> sender, int positionStart, int itemCount) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<Uri> sender, int positionStart, int itemCount) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
                //at the image limit, so hide the add button
                if (selectedImages.size() >= 16) {
                    getSubmitActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<Uri> sender, int fromPosition, int toPosition, int itemCount) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<Uri> sender, int positionStart, int itemCount) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
                // The add button is hidden once the count reaches 16, and shown again only
                // below 16.
                if (selectedImages.size() < 16) {
                    //under the image limit, so adding images is allowed again
                    getSubmitActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSubmitActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_add);
                }
            }
        };
        selectedImages.addOnListChangedCallback(listCallback);
    }

    // Save the current selection and go to the image picker
    private void saveAndGoBack() {
        MediaCache.getInstance().setUris(selectedImages);
        showSubmitFragment(ImagePickerFragment.FRAGMENT_TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
    }

    @Override
    public boolean needsRefresh() {
        // Puts the cache back to the snapshot from setupAdapter, dropping removals that were never
        // confirmed, before deferring to the base class.
        MediaCache.getInstance().setUris(originalImages);
        return super.needsRefresh();
    }

    @Override
    protected void onBecomeActive() {
        // While this screen is active, the home button shows a back arrow; onBecomeInactive turns
        // it back into the add icon or hides it, depending on the image count.
        ActionBar toolbar = getSubmitActivity().getSupportActionBar();
        if (toolbar != null) {
            toolbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    @Override
    protected void onBecomeInactive() {
        ActionBar toolbar = getSubmitActivity().getSupportActionBar();
        if (toolbar != null) {
            if (selectedImages.size() < 16) {
                /*
                    Only allow adding images while under the image limit
                 */
                toolbar.setDisplayHomeAsUpEnabled(true);
                toolbar.setHomeAsUpIndicator(R.drawable.ic_add);
            } else {
                toolbar.setDisplayHomeAsUpEnabled(false);
            }
        }
        getSubmitActivity().hideKeyboard(galleryView);
    }

    @Override
    protected String getBackFragmentTag() {
        return SubmitPostFragment.FRAGMENT_TAG;
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    public void dismissOrFinish() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        super.dismissOrFinish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is bound to this fragment's lifecycle. The selection is replaced only when
        // the cache holds a different set of Uris, checked by containsAll both ways, so order and
        // duplicate counts are ignored. For example, [a, b] against [b, a] changes nothing. A
        // replacement fires a remove and then an insert through listCallback, once setupAdapter
        // has registered it.
        MediaCache.getInstance().observe(this.getLifecycle(), images -> {
            if (!(images.containsAll(selectedImages) && selectedImages.containsAll(images))) {
                selectedImages.clear();
                selectedImages.addAll(images);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //fragment view
        View fragment = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);

        //view holders
        galleryView = fragment.findViewById(R.id.view_post_image_gallery_recycler);
        galleryView.setItemAnimator(ViewUtils.createItemAnimator());

        //initialize the adapter
        adapter = new ImageGalleryAdapter(getContext());
        // The adapter must exist before setupAdapter, which hands it the list and registers
        // callbacks that call it.
        setupAdapter();

        //recycler view setup
        galleryView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        galleryView.setAdapter(adapter);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button saves the current selection to the cache and opens the image
                // picker, passing this fragment's tag to it.
                saveAndGoBack();
                break;
            case R.id.menu_submit_done:
                // Done commits the working selection to the cache before dismissing, so the cache
                // is left holding the edits rather than the snapshot.
                MediaCache.getInstance().setUris(selectedImages);
                dismissOrFinish();
                break;
        }
        // Every item counts as handled, so no menu item reaches the base class from here.
        return true;
    }

    @Override
    public void onImageRemoved(Uri uri) {
        // A removal fires onItemRangeRemoved, which updates the adapter and may show the add
        // button again. A Uri that is not in the list changes nothing.
        selectedImages.remove(uri);
    }
}
