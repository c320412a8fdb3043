/*
 * Shows a gallery in one of two modes: API images loaded by URL, or local URIs, which get a remove
 * button when a delete listener is given. Each setter clears the other mode, and getItemCount and
 * onBindViewHolder test imageUris first, so the URI list wins whenever it is set. Rows are built
 * in code as a frame holding a full-width image with a cross button at its top end. A tap on the
 * button only reports the URI; the listener's owner changes the list and notifies the adapter.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * The images of a gallery one under the other, either the images of a post or the local images
 * picked for a new post. Picked images carry a remove button that reports to the
 * ImageDeleteListener; the list itself is changed by the listener.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    /**
     * Told when the remove button of a picked image is tapped.
     */
    public interface ImageDeleteListener {
        void onImageRemoved(Uri uri);
    }

    private final Context context;
    private List<DsApiImageInfo> images;
    private List<Uri> imageUris;
    /**
     * Null hides the remove buttons, in URI mode too.
     */
    private ImageDeleteListener deleteListener;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<DsApiImageInfo> images) {
        this.images = images;
        // The URI list must be cleared, as count and binding look at it before the API images.
        this.imageUris = null;
        this.deleteListener = null;
        notifyDataSetChanged();
    }

    /**
     * The list is kept, not copied, so its owner's changes show once the adapter is notified.
     */
    public void setImageUris(List<Uri> imageUris, ImageDeleteListener deleteListener) {
        this.imageUris = imageUris;
        this.images = null;
        this.deleteListener = deleteListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With neither list set the count is 0, so binding never reads a null list.
        if (imageUris != null) {
            return imageUris.size();
        }
        return images != null ? images.size() : 0;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(context);
        // Together with the wrap_content height, the image's aspect ratio sets the row height.
        imageView.setAdjustViewBounds(true);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageButton removeButton = new ImageButton(context);
        removeButton.setImageResource(R.drawable.ic_cross);
        // No background, so only the cross icon shows over the image.
        removeButton.setBackground(null);
        frame.addView(removeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new ImageViewHolder(frame, imageView, removeButton);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        if (imageUris != null) {
            Uri uri = imageUris.get(position);
            Glide.with(context).load(uri).into(holder.imageView);
            holder.removeButton.setVisibility(deleteListener != null ? View.VISIBLE : View.GONE);
            // Set on every bind because holders are recycled; the lambda holds this row's URI, not
            // its position, so the right image is reported even after the list has shifted.
            holder.removeButton.setOnClickListener(v -> {
                // Checked at tap time, since setImages clears the listener while rows bound
                // earlier still hold this lambda.
                if (deleteListener != null) {
                    deleteListener.onImageRemoved(uri);
                }
            });
        } else {
            Glide.with(context).load(images.get(position).url).into(holder.imageView);
            holder.removeButton.setVisibility(View.GONE);
            // Drops a listener that a recycled URI row may still carry.
            holder.removeButton.setOnClickListener(null);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageButton removeButton;

        ImageViewHolder(View itemView, ImageView imageView, ImageButton removeButton) {
            super(itemView);
            this.imageView = imageView;
            this.removeButton = removeButton;
        }
    }
}
