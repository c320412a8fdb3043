/*
 * Shows a zoomable, pannable image by driving one Matrix with the scale type set to MATRIX.
 * fitImage resets that matrix so the drawable fits either the initial position, turned into view
 * coordinates, or the whole view, and records the resulting scale as baseScale. Pinch gestures
 * multiply the scale within baseScale to MAX_SCALE times baseScale, and one-finger scrolls
 * translate it. fitImage runs again whenever the drawable, the view size or the initial position
 * changes, and that throws away any zoom and pan.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be zoomed with two fingers and moved with one. It starts fitted into the
 * initial position (the place the image had on the screen it was opened from), or centered in the
 * view when there is none. A single tap counts as a click.
 */
public class PinchToZoomImageView extends AppCompatImageView {

    /**
     * Upper zoom limit as a multiple of the fitted scale, not as an absolute scale.
     */
    private static final float MAX_SCALE = 5f;

    private final Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Rect initialPosition;
    /**
     * Scale after the last fitImage. It is the lower zoom limit and the base for MAX_SCALE.
     */
    private float baseScale = 1f;

    public PinchToZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchToZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchToZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without MATRIX the view ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The image never gets smaller than its fitted size nor larger than MAX_SCALE times it.
                float target = Math.max(baseScale, Math.min(current * factor, baseScale * MAX_SCALE));
                // Recomputed from the clamped target so the scale lands exactly on a limit. With
                // baseScale 1, a current scale of 4.5 and a factor of 2, the target is 9, which is
                // clamped to 5, so the factor applied is about 1.11.
                factor = target / current;
                // Scaling about the focus point keeps the spot between the fingers still.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the previous position minus the current one, so negating
                // it moves the image along with the finger. No bounds are applied.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(imageMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, and turns the tap into a click.
                return performClick();
            }
        });
    }

    /**
     * The rectangle, in window coordinates, the image is fitted into when it is shown.
     */
    public void setInitialPosition(Rect initialPosition) {
        this.initialPosition = initialPosition;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, while the gesture detector is skipped during a
        // pinch so that two fingers do not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // MSCALE_X serves as the scale, since the fit and postScale always scale x and y equally
        // and nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Until the view is laid out and the drawable has a size there is nothing to fit; a later
        // call from onSizeChanged or setImageDrawable does it.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF target;
        if (initialPosition != null && !initialPosition.isEmpty()) {
            int[] location = new int[2];
            // initialPosition is in window coordinates, so the view's own window location is
            // subtracted. A position at (100, 300) with the view at (0, 200) becomes a target at
            // (100, 100).
            getLocationInWindow(location);
            target = new RectF(initialPosition);
            target.offset(-location[0], -location[1]);
        } else {
            target = new RectF(0, 0, getWidth(), getHeight());
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // CENTER keeps the aspect ratio, scales the whole image to fit inside the target, and
        // centers it.
        imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        baseScale = currentScale();
        setImageMatrix(imageMatrix);
    }
}
