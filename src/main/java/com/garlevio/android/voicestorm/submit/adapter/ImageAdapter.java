/*
 * Image picker adapter that loads each Uri with Glide. Tapping an image selects it and tapping its
 * checkbox deselects it, and each change is reported to ImageSelectListener. The caller's lists
 * are kept by reference. selectedImages is only read while binding, to set each row's initial
 * checked state, and is never changed by the adapter. When images is empty, a single text row of a
 * separate view type is shown instead.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ImagePickerItemBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * This adapter handles the displaying of images,
 * however, in this case, this is one step above just displaying,
 * this adapter also allows for the user to be able to multi-select
 * images in the list.
 */
public class ImageAdapter extends RecyclerView.Adapter {
    private List<Uri> images;
    private List<Uri> selectedImages;
    /**
     * Holds one Glide thumbnail multiplier per image, at the same position as in images, so it
     * must be at least as long as images.
     */
    private List<Float> thumbnailScales;
    /**
     * When true, the overlay is shown on every bound image, selected or not.
     */
    private boolean selectionMode;
    private Context context;

    //Listener
    private ImageSelectListener listener;

    public interface ImageSelectListener {
        void onImageSelectionChanged(Uri uri, boolean select);
    }

    public ImageAdapter(List<Uri> uris, List<Uri> selectedImages, Context context, List<Float> scales) {
        this.images = uris;
        this.selectedImages = selectedImages;
        this.context = context;
        this.thumbnailScales = scales;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImagePickerItemBinding binding;

        /**
         * UI interaction logic for the adapter.
         * The checkbox is shown (and filled in) for selected images
         * also when there are images selected, the overlay is automatically
         * shown to allow for additional selections to occur
         */
        public ImageViewHolder(@NonNull ImagePickerItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            itemBinding.checkbox.setBackgroundColor(VoiceStormApp.getAccentColor());
        }

        public void bind(Uri uri, boolean selected, boolean isSelectionMode, float thumbnailScale) {
            binding.checkbox.setChecked(selected);
            binding.checkbox.setVisibility(selected ? View.VISIBLE : View.GONE);
            binding.overlay.setVisibility((selected || isSelectionMode) ? View.VISIBLE : View.GONE);
            RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
            builder.thumbnail(thumbnailScale);
            builder.into(binding.image);
            // Tapping the image always marks it selected and reports true, even if it was already
            // selected. Deselecting happens only through the checkbox, which is visible only on
            // selected images.
            binding.image.setOnClickListener((v -> {
                binding.checkbox.setChecked(true);
                listener.onImageSelectionChanged(uri, true);
                binding.checkbox.setVisibility(View.VISIBLE);
                binding.overlay.setVisibility(View.VISIBLE);
            }));
            binding.checkbox.setOnClickListener((v -> {
                // The listener is called without a null check, so setListener must have been
                // called before any row is tapped. This path always reports false and hides the
                // checkbox and overlay.
                listener.onImageSelectionChanged(uri, false);
                binding.checkbox.setVisibility(View.GONE);
                binding.overlay.setVisibility(View.GONE);
            }));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row makes room for the empty-view message. For example, 0 images gives 1 row
        // of type 301, and 3 images give 3 rows of type 302.
        return images.isEmpty() ? 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 301: empty view, 302: image item
        if (images.isEmpty() && position == 0) {
            // Type 301 is used only for position 0 of an empty list; onCreateViewHolder builds a
            // text view for it.
            return 301;
        } else {
            return 302;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-view holder needs no binding, since its label is set up in its constructor.
        if (holder instanceof ImageViewHolder) {
            Uri image = images.get(position);
            // Selection is decided with contains, so any Uri equal to one in selectedImages shows
            // as selected.
            boolean selected = selectedImages.contains(image);
            ((ImageViewHolder) holder).bind(image, selected, selectionMode, thumbnailScales.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /*
            If there are no images,
            we must show the empty view
         */
        switch (viewType) {
            case 301:
                TextView emptyView = ViewUtils.createDefaultTextView(context, "No available images");
                return new EmptyViewHolder(emptyView);
            case 302:
                ImagePickerItemBinding binding = ImagePickerItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new ImageViewHolder(binding);
            default:
                // getItemViewType produces only 301 and 302, so this branch is reached only for
                // other view types.
                throw new RuntimeException("No match for " + viewType);
        }
    }

    /**
     * Listener notified when an image is selected or deselected
     */
    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * No notify call is made, so only rows bound after this call show the new overlay state.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /*
        Special use case for empty view holder
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public EmptyViewHolder(TextView itemView) {
            super(itemView);
            this.label = itemView;
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
            // The label is inset by 20 dp on the left and 18 dp on the top, converted to pixels.
            label.setPadding(Utilities.dpToPx(context, 20f), Utilities.dpToPx(context, 18f), 0, 0);
        }
    }

    /**
     * Swaps the reference without notifying the RecyclerView, so rows already on screen keep their
     * old checked state until rebound.
     */
    public void setSelectedImages(List<Uri> selectedImages) {
        this.selectedImages = selectedImages;
    }
}
