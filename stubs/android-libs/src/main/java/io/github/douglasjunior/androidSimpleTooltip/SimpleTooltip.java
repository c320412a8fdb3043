/*
 * Small stand-in written for this project for the Android Simple Tooltip library, which is not
 * available here. It offers only the members the app calls.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tooltip shown in a popup window above (Gravity.TOP) or below (any other gravity) its anchor
 * view, centred on it, with an optional arrow pointing at the anchor.
 */
public class SimpleTooltip {
    private final Builder builder;
    private PopupWindow popup;
    private ObjectAnimator animator;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (isShowing() || builder.anchorView == null || builder.anchorView.getWindowToken() == null) {
            return;
        }
        final Context context = builder.context;
        // Any gravity other than Gravity.TOP puts the tooltip below the anchor in this stub. The
        // real library also places it at the start, end or centre of the anchor for those
        // gravities.
        final boolean above = builder.gravity == Gravity.TOP;
        final View content = builder.contentView;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (builder.textResId != 0 && builder.textViewId != 0) {
            ((TextView) content.findViewById(builder.textViewId)).setText(builder.textResId);
        }

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        View arrow = builder.showArrow ? new ArrowView(context, above, arrowColor(content.getBackground())) : null;
        int arrowSize = Math.round(8 * context.getResources().getDisplayMetrics().density);
        if (arrow != null && !above) {
            container.addView(arrow, new LinearLayout.LayoutParams(2 * arrowSize, arrowSize));
        }
        container.addView(content);
        if (arrow != null && above) {
            container.addView(arrow, new LinearLayout.LayoutParams(2 * arrowSize, arrowSize));
        }

        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                    || (event.getAction() == MotionEvent.ACTION_UP && builder.dismissOnInsideTouch)) {
                dismiss();
                return true;
            }
            return false;
        });

        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        builder.anchorView.getLocationOnScreen(location);
        int x = Math.max(0, location[0] + builder.anchorView.getWidth() / 2 - container.getMeasuredWidth() / 2);
        int y = above ? location[1] - container.getMeasuredHeight() : location[1] + builder.anchorView.getHeight();
        popup.showAtLocation(builder.anchorView.getRootView(), Gravity.NO_GRAVITY, x, Math.max(0, y));

        if (builder.animated) {
            animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0f, above ? -arrowSize : arrowSize);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void dismiss() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    private static int arrowColor(Drawable background) {
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.BLACK;
    }

    /**
     * A triangle pointing at the anchor: down when the tooltip sits above it, up otherwise.
     */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointsDown;

        ArrowView(Context context, boolean pointsDown, int color) {
            super(context);
            this.pointsDown = pointsDown;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private View contentView;
        private int textViewId;
        private int textResId;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean showArrow = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(int layoutResId, int textViewId) {
            this.contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(int textResId) {
            this.textResId = textResId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        /**
         * Builds without checking its arguments, unlike the real library, which throws
         * IllegalArgumentException when no anchor view was set. Here a missing anchor only makes
         * show() return without showing anything.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
