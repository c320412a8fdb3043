package com.garlevio.android.voicestorm;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an even gap between the items of a horizontal list, such as a carousel.
 */
public class BaseDialogFragment extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean spacingEnabled;

    /**
     * @param spacing the gap between two items, in pixels
     */
    public BaseDialogFragment(int spacing) {
        this.spacing = spacing;
    }

    public void setSpacingEnabled(boolean spacingEnabled) {
        this.spacingEnabled = spacingEnabled;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item but the first gets the gap on its leading side.
        if (spacingEnabled && position > 0) {
            outRect.set(spacing, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
