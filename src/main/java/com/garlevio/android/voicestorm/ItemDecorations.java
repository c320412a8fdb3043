/*
 * Reserves space above and below each list item and paints that space as a solid divider.
 * getItemOffsets and onDraw both ask getTopSpace and getBottomSpace, so the painted lines always
 * match the gaps the layout leaves. The two enabled flags are read on every offset and draw pass.
 * The nested subclass changes only the rule for the space above the first item.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider line of a given size and color between the items of a vertical list; lines
 * above the first and below the last item can be switched on.
 */
public class ItemDecorations extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    private boolean topEnabled;
    private boolean bottomEnabled;

    public ItemDecorations(int size, @ColorInt int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    public void setBottomEnabled(boolean bottomEnabled) {
        this.bottomEnabled = bottomEnabled;
    }

    /**
     * The space above the item at position, in pixels.
     */
    protected int getTopSpace(int position) {
        // Only the first item gets top space, and only when topEnabled is set; with size 2,
        // position 0 gets 2 and every other position gets 0.
        return position == 0 && topEnabled ? size : 0;
    }

    /**
     * The space below the item at position, in pixels.
     */
    protected int getBottomSpace(int position, int itemCount) {
        // Every item but the last gets space below it, and the last gets it only when
        // bottomEnabled is set; with 3 items, positions 0 and 1 always get size.
        return position < itemCount - 1 || bottomEnabled ? size : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps outRect as it was passed in, so it gets no space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.set(0, getTopSpace(position), 0, getBottomSpace(position, state.getItemCount()));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Lines run across the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = getTopSpace(position);
            if (top > 0) {
                // The rectangle fills exactly the gap that getItemOffsets reserved above the
                // child.
                canvas.drawRect(left, child.getTop() - top, right, child.getTop(), paint);
            }
            int bottom = getBottomSpace(position, state.getItemCount());
            if (bottom > 0) {
                canvas.drawRect(left, child.getBottom(), right, child.getBottom() + bottom, paint);
            }
        }
    }

    /**
     * Dividers with a taller separator above the first item.
     */
    public static class DividerItemDecoration extends ItemDecorations {

        private final int firstSeparatorSize;

        public DividerItemDecoration(int firstSeparatorSize, int size, @ColorInt int color) {
            super(size, color);
            this.firstSeparatorSize = firstSeparatorSize;
        }

        @Override
        protected int getTopSpace(int position) {
            // The first item always gets firstSeparatorSize whatever setTopEnabled says, and other
            // items get none.
            return position == 0 ? firstSeparatorSize : 0;
        }
    }
}
