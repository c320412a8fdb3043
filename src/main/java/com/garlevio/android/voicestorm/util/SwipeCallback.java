/*
 * Paints the strip a row uncovers while it is swiped toward the left red, with the label near the
 * row's right edge, and hands a finished swipe to the listener with the row's adapter position.
 * The paints are set up once in the constructor; setLabel can change the text at any time, and
 * while it is null only the red strip is drawn. onMove refuses every move, so only swipes ever
 * act.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

/**
 * Swipe-to-act support for a RecyclerView. While a row is swiped, the uncovered part is painted
 * red with the label at the row's trailing end; a finished swipe is handed to the listener.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final SwipeCallbackListener listener;
    private final Paint backgroundPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int labelPadding;
    private String label;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeCallbackListener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.red));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(Utilities.dpToPx(context, 16));
        // With right alignment the x given to drawText is where the text ends, so the label ends
        // labelPadding short of the row's right edge.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPadding = Utilities.dpToPx(context, 16);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // False for every drag, so no item is ever moved, whatever dragDirs allows.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener gets whatever getAdapterPosition returns, which is RecyclerView.NO_POSITION
        // when the holder's position is not known.
        listener.onSwipe(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only leftward swipes (negative dX) get a background; rightward swipes and drags just
        // draw the row.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            View itemView = viewHolder.itemView;
            // From right + dX to right: with right 1080 and dX -300 the strip spans 780 to 1080,
            // the part the row has moved off.
            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), backgroundPaint);
            if (label != null) {
                // Ascent is negative and descent positive, so subtracting their average centres
                // the glyphs: top 0, bottom 200, ascent -40, descent 10 gives a baseline of 100 +
                // 15 = 115.
                float baseline = (itemView.getTop() + itemView.getBottom()) / 2f
                        - (labelPaint.descent() + labelPaint.ascent()) / 2f;
                c.drawText(label, itemView.getRight() - labelPadding, baseline, labelPaint);
            }
        }
        // The default draw shifts the row by dX; without it the row would not follow the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface SwipeCallbackListener {
        void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int adapterPosition);
    }
}
