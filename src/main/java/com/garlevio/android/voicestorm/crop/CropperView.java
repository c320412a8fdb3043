/*
 * Keeps one Matrix as the image's placement. Pinches and drags post scale and translation onto it,
 * setScale rebuilds it from scratch centered, and applyMatrix hands it to the ImageView before
 * telling the listener. Touch goes to the scale detector first; the one-finger detector sees
 * events only while no pinch is in progress, so a pinch is not also read as a scroll. The scale
 * bounds clamp pinches only, while setScale and the double tap use their value as given.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image being cropped. It can be zoomed with two fingers between the minimum and maximum scale
 * and moved with one; a double tap zooms to the medium scale, or back to the minimum. Every change
 * is reported to the OnCropChangedListener.
 */
public class CropperView extends AppCompatImageView {

    public interface OnCropChangedListener {
        void onCropChanged();
    }

    private final Matrix imageMatrix = new Matrix();
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private OnCropChangedListener onCropChangedListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public CropperView(Context context) {
        super(context);
        init(context);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The ImageView applies setImageMatrix only in MATRIX mode; any other scale type would
        // place the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getScale();
                // The new scale is clamped and the matrix is scaled by the ratio to the old one
                // about the pinch focus. For example, at scale 2 a factor of 2 asks for 4, which
                // is clamped to 3, so the step is 1.5.
                float target = Math.max(minimumScale, Math.min(current * detector.getScaleFactor(), maximumScale));
                imageMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the last position minus the new one, so the distances are
                // negated to move the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below the medium scale it jumps to medium; at or above it, back to the minimum,
                // centered.
                setScale(getScale() < mediumScale ? mediumScale : minimumScale);
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setOnCropChangedListener(OnCropChangedListener listener) {
        onCropChangedListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // X scale stands for both axes because only uniform scales and translations are ever
        // posted; before any change the identity gives 1.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows the image at the given scale, centered in the view.
     */
    public void setScale(float scale) {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        if (drawable != null) {
            // Centers the scaled image. For example, a 1000 px view and a 400 px image at scale 2
            // (800 px) give dx = 100.
            float dx = (getWidth() - drawable.getIntrinsicWidth() * scale) / 2f;
            float dy = (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f;
            imageMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image is given before the view is laid out: center it again at its scale.
        setScale(getScale());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    private void applyMatrix() {
        setImageMatrix(imageMatrix);
        if (onCropChangedListener != null) {
            onCropChangedListener.onCropChanged();
        }
    }
}
