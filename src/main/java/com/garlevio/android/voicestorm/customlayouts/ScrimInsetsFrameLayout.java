/*
 * Paints a scrim drawable over the strips of this frame that the system window insets cover, on
 * top of the frame's own content. The constructor reads the scrim from styled attributes and
 * installs an insets listener. The listener copies each inset set into the shared systemInsets
 * rect, decides whether the view draws at all, and schedules a redraw. draw() then paints four
 * strips: top and bottom across the full width, and left and right between them. The scrim's
 * callback is set on attach and cleared on detach, so the drawable reaches this view only while it
 * is in a window.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.uipath.hq.garlevio.R;

import com.google.android.material.R.styleable;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Stays null until the first insets arrive, and draw() paints nothing while it is null.
     */
    private Rect systemInsets;
    private Drawable scrim;
    /**
     * Reused for every strip so that draw() allocates nothing per frame.
     */
    private Rect drawBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When the layout sets no style, the attributes fall back to the named default style;
        // getDrawable(0) then reads the first attribute of that styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.ScrimInsetsFrameLayout, defStyle, R.style.Widget_Design_ScrimInsetsFrameLayout);
        this.scrim = a.getDrawable(0);
        a.recycle();
        // Drawing starts switched off, and the insets listener turns it on only once insets and a
        // scrim are both present.
        this.setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                if (ScrimInsetsFrameLayout.this.systemInsets == null) {
                    ScrimInsetsFrameLayout.this.systemInsets = new Rect();
                }

                ScrimInsetsFrameLayout.this.systemInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                // Drawing stays off whenever Rect.isEmpty() holds for the stored insets, or when
                // no scrim is set.
                ScrimInsetsFrameLayout.this.setWillNotDraw(ScrimInsetsFrameLayout.this.systemInsets.isEmpty() || ScrimInsetsFrameLayout.this.scrim == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);

                // Consuming the system window insets keeps the rest of the dispatch from seeing
                // the same insets again.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Content is drawn first so that the scrim strips sit on top of it.
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        int count;
        if (this.systemInsets != null && this.scrim != null) {
            count = canvas.save();
            // Shifts by the scroll offsets so the strips stay fixed to the visible area instead of
            // scrolling with the content.
            canvas.translate((float) this.getScrollX(), (float) this.getScrollY());
            // With width 1080, height 1920 and insets (0, 63, 0, 126), the top strip covers y 0–63
            // and the bottom strip covers y 1794–1920. The side strips span only y 63–1794, so no
            // corner is painted twice.
            this.drawBounds.set(0, 0, width, this.systemInsets.top);
            this.scrim.setBounds(this.drawBounds);
            this.scrim.draw(canvas);
            this.drawBounds.set(0, height - this.systemInsets.bottom, width, height);
            this.scrim.setBounds(this.drawBounds);
            this.scrim.draw(canvas);
            this.drawBounds.set(0, this.systemInsets.top, this.systemInsets.left, height - this.systemInsets.bottom);
            this.scrim.setBounds(this.drawBounds);
            this.scrim.draw(canvas);
            this.drawBounds.set(width - this.systemInsets.right, this.systemInsets.top, width, height - this.systemInsets.bottom);
            this.scrim.setBounds(this.drawBounds);
            this.scrim.draw(canvas);
            // Undoes the scroll translation before anything else draws on the canvas.
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.scrim != null) {
            // Lets the drawable's invalidation and animation requests reach this view.
            this.scrim.setCallback(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrim != null) {
            // The drawable no longer points back to the view once it has left the window.
            this.scrim.setCallback(null);
        }

    }
}
