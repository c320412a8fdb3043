package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image view with an icon drawn over the image, such as a play button over a video thumbnail.
 * The foreground icon is centered at its own size; the overlay icon is centered at a given size.
 */
public class ForegroundImageView extends AppCompatImageView {

    private Drawable overlayIcon;
    private int overlayWidth;
    private int overlayHeight;

    public ForegroundImageView(Context context) {
        super(context);
        setForegroundGravity(Gravity.CENTER);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundGravity(Gravity.CENTER);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setForegroundGravity(Gravity.CENTER);
    }

    /**
     * 0 removes the foreground.
     */
    public void setForegroundResource(@DrawableRes int resId) {
        setForeground(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Draws the icon centered over the image at width x height pixels; 0 removes it.
     */
    public void setOverlayIcon(@DrawableRes int resId, int width, int height) {
        overlayIcon = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        overlayWidth = width;
        overlayHeight = height;
        invalidate();
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (overlayIcon != null) {
            int left = (getWidth() - overlayWidth) / 2;
            int top = (getHeight() - overlayHeight) / 2;
            overlayIcon.setBounds(left, top, left + overlayWidth, top + overlayHeight);
            overlayIcon.draw(canvas);
        }
    }
}
