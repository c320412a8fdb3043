package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens everything outside a centered round crop window, and publishes the window's square
 * bounds in CropBounds.
 */
public class CropOverlayView extends View {

    /**
     * The window's side as a part of the view's smaller side.
     */
    private static final float WINDOW_RATIO = 0.8f;

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path windowPath = new Path();

    public CropOverlayView(Context context) {
        super(context);
        init();
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shadePaint.setColor(0x99000000);
        // ImageCropFragment hides this view, so it is never laid out: the window is placed in the
        // square of the display's width that the fragment gives the crop views.
        int side = getResources().getDisplayMetrics().widthPixels;
        onSizeChanged(side, side, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * WINDOW_RATIO;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        CropBounds.LEFT.setCoordinate(left);
        CropBounds.TOP.setCoordinate(top);
        CropBounds.RIGHT.setCoordinate(left + side);
        CropBounds.BOTTOM.setCoordinate(top + side);

        windowPath.reset();
        windowPath.setFillType(Path.FillType.EVEN_ODD);
        windowPath.addRect(0, 0, w, h, Path.Direction.CW);
        windowPath.addCircle(w / 2f, h / 2f, side / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(windowPath, shadePaint);
    }
}
