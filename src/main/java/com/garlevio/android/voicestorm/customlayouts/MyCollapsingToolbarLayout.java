/*
 * Extends the Material collapsing toolbar so that a logo and a title are drawn by the layout
 * itself, moving and resizing between an expanded view and the matching Toolbar view as the
 * AppBarLayout scrolls. setTitle finds the Toolbar's own logo and title views and hides them.
 * onLayout turns the expanded and collapsed positions into rectangles in this view's coordinates.
 * onOffsetChanged converts the scroll offset into a collapse fraction and interpolates each
 * helper's draw rectangle, and draw() paints the logo and title over the children. The layout must
 * be a direct child of AppBarLayout, or onLayout throws.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.uipath.hq.garlevio.R;

/**
 * Collapsing toolbar layout that animates the logo and title between
 * their expanded and toolbar positions while scrolling.
 */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout
        implements AppBarLayout.OnOffsetChangedListener {
    private ImageView toolbarLogo;
    private ImageView expandedLogo;
    private TextView toolbarTitle;
    private TextView expandedTitle;

    /**
     * Total scroll range of the parent AppBarLayout, read on each layout; the divisor for the
     * collapse fraction.
     */
    private int scrollRange;
    /**
     * 0 when fully expanded, 1 when fully collapsed; kept so onLayout can place collapsed bounds
     * at the current scroll.
     */
    private float collapseFraction;
    private CharSequence title;
    private Drawable logo;

    private TitleHelper titleHelper;
    private LogoHelper logoHelper;

    /**
     * Linear interpolation; e.g. lerp(10, 20, 0.25) = 10 + 0.25 × 10 = 12.5.
     */
    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    /**
     * Same as lerp but takes int ends, as Rect coordinates are ints; the result stays a float so
     * fractional positions are kept.
     */
    static float lerpInt(int startValue, int endValue, float fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    public MyCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the parent's built-in title so it is not drawn on top of the title this layout
        // draws itself.
        super.setTitleEnabled(false);
    }

    /**
     * Returns the first direct child that is a Toolbar, or null if none.
     */
    private Toolbar findToolbar(MyCollapsingToolbarLayout toolbarLayout) {
        Toolbar toolbar = null;
        for (int i = 0, count = toolbarLayout.getChildCount(); i < count; i++) {
            View child = toolbarLayout.getChildAt(i);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar) child;
                break;
            }
        }
        return toolbar;
    }

    /**
     * Sets the title on this view, its {@link Toolbar} child and the expanded title view,
     * and hides the toolbar's own logo and title views.
     *
     * @param title the title to display.
     * @see #getTitle()
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        // The title is also stored locally because getTitle() is overridden to return this field.
        super.setTitle(title);
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            // The Toolbar gets the title first, so bindToolbarViews can then find its title
            // TextView by matching text.
            Toolbar toolbar = findToolbar(this);
            if (toolbar != null)
                toolbar.setTitle(title);
            if (expandedTitle != null) {
                expandedTitle.setText(title);
            }
            // Called even when no Toolbar exists; it then clears both toolbar view references.
            bindToolbarViews(toolbar);
            // The Toolbar's own logo and title are hidden so they don't show under the copies
            // drawn in draw().
            if (toolbarLogo != null) toolbarLogo.setVisibility(View.INVISIBLE);
            if (toolbarTitle != null) toolbarTitle.setVisibility(View.INVISIBLE);
        }

        // A new layout pass makes onLayout measure the bounds again for the new title.
        requestLayout();
    }

    public void setTitleColor(@ColorInt int color) {
        if (toolbarTitle != null) toolbarTitle.setTextColor(color);
        if (expandedTitle != null) expandedTitle.setTextColor(color);
        // The Toolbar is searched again on each call, so its title color follows even when no
        // title view has been bound.
        Toolbar toolbar = findToolbar(this);
        if (toolbar != null)
            toolbar.setTitleTextColor(color);
    }

    private void bindToolbarViews(Toolbar toolbar) {
        // Both references are cleared first so a view from an earlier Toolbar or title can't
        // remain bound.
        toolbarLogo = null;
        toolbarTitle = null;
        if (toolbar == null) return;
        for (int i = 0, count = toolbar.getChildCount(); i < count; i++) {
            View child = toolbar.getChildAt(i);
            // The loop does not stop at a match, so if several children qualify, the last one
            // found wins. A logo candidate is a plain ImageView at the top edge, since the
            // Toolbar's navigation button is an ImageButton. A title candidate is a TextView whose
            // text equals the Toolbar's title.
            if (toolbar.getLogo() != null &&
                    (child instanceof ImageView && !(child instanceof ImageButton) && child.getTop() == 0) &&
                    // Only views without an assigned ID; NO_ID counts.
                    child.getId() <= 0)
                toolbarLogo = (ImageView) child;
            else if (toolbar.getTitle() != null &&
                    (child instanceof TextView) &&
                    TextUtils.equals(toolbar.getTitle(), ((TextView) child).getText()) &&
                    // Only views without an assigned ID; NO_ID counts.
                    child.getId() <= 0)
                toolbarTitle = (TextView) child;
        }
    }

    /**
     * Draws the animated logo and title on top of the layout.
     */
    @Override
    public void draw(Canvas canvas) {
        // The helpers draw after super.draw, so the logo and title appear above every child view.
        super.draw(canvas);
        if (logoHelper != null)
            logoHelper.drawLogo(canvas);
        if (titleHelper != null)
            titleHelper.drawText(canvas);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Find AppBarLayout parent of this view
        ViewParent parent = getParent();
        // The collapse fraction comes from AppBarLayout offsets, so no other parent type is
        // accepted.
        if (!(parent instanceof AppBarLayout)) {
            // Our parent isn't an AppBarLayout, throw Exception
            throw new DirectChildException();
        }
        AppBarLayout appBarLayout = (AppBarLayout) parent;

        // Add listener to AppBarLayout to listen for vertical offset changes
        appBarLayout.addOnOffsetChangedListener(this);

        // Get scroll range now (maybe not final, but should be enough)
        scrollRange = appBarLayout.getTotalScrollRange();

        // Calculate / find view locations
        if (logo != null && expandedLogo != null && toolbarLogo != null) {
            if (logoHelper == null) {
                // Create helper object if one doesn't already exist
                logoHelper = new LogoHelper();
            }

            // Update helper expanded bounds
            logoHelper.setExpandedBounds(expandedLogo.getLeft(),
                    expandedLogo.getTop(), expandedLogo.getRight(), expandedLogo.getBottom());
            // Child coordinates are relative to their own parent, so the rect is mapped into this
            // layout's coordinates before use.
            offsetDescendantRectToMyCoords((View) expandedLogo.getParent(), logoHelper.getExpandedBounds());

            // Update helper collapsed bounds
            logoHelper.setCollapsedBounds(toolbarLogo.getLeft(), toolbarLogo.getTop(),
                    toolbarLogo.getRight(), toolbarLogo.getBottom());
            int padding = getResources().getDimensionPixelSize(R.dimen.profile_toolbar_logo_padding);
            // Shrinks the collapsed box by the padding at top and bottom, so the logo is drawn
            // smaller than the toolbar slot.
            logoHelper.getCollapsedBounds().inset(0, padding);
            offsetDescendantRectToMyCoords((View) toolbarLogo.getParent(), logoHelper.getCollapsedBounds());
            // Adds the scroll distance still remaining, (1 − fraction) × scrollRange. E.g. range
            // 300 at fraction 0.25 adds 225 px, and fully collapsed it adds nothing.
            logoHelper.getCollapsedBounds().offset(0, Math.round((1.0f - collapseFraction) * scrollRange));

            Rect drawableBounds = logo.getBounds();
            int originalWidth = drawableBounds.width();
            int originalHeight = drawableBounds.height();
            float maxWidthScale = (float) logoHelper.getCollapsedBounds().width() / originalWidth;
            float maxHeightScale = (float) logoHelper.getCollapsedBounds().height() / originalHeight;

            // The smaller scale keeps the logo's aspect ratio inside the box. E.g. a 100×50
            // drawable in a 40×40 box gives scales 0.4 and 0.8, so 0.4 and a 40×20 logo.
            float scaleToFit = Math.min(maxWidthScale, maxHeightScale);

            // The drawable bounds are centred on the origin, scaled, moved to the collapsed box's
            // centre, then rounded back into the collapsed bounds. The logo is therefore centred
            // in the slot at the fitted size.
            RectF scaledUnscaledDrawableBounds = new RectF(drawableBounds);
            scaledUnscaledDrawableBounds.offset(-scaledUnscaledDrawableBounds.centerX(), -scaledUnscaledDrawableBounds.centerY());
            scaledUnscaledDrawableBounds.left *= scaleToFit;
            scaledUnscaledDrawableBounds.top *= scaleToFit;
            scaledUnscaledDrawableBounds.right *= scaleToFit;
            scaledUnscaledDrawableBounds.bottom *= scaleToFit;
            scaledUnscaledDrawableBounds.offset(
                    logoHelper.getCollapsedBounds().centerX(),
                    logoHelper.getCollapsedBounds().centerY());
            scaledUnscaledDrawableBounds.round(logoHelper.getCollapsedBounds());
        }

        if (!TextUtils.isEmpty(title) && expandedTitle != null && toolbarTitle != null) {
            if (titleHelper == null) {
                // Create helper object if one doesn't already exist
                titleHelper = new TitleHelper();
            }

            // Font size and current text color are taken from the expanded view as the start
            // values for interpolation.
            titleHelper.setExpandedText(expandedTitle);

            // Update helper expanded bounds
            titleHelper.setExpandedBounds(
                    expandedTitle.getLeft() + expandedTitle.getPaddingLeft(),
                    expandedTitle.getTop() + expandedTitle.getPaddingTop(),
                    expandedTitle.getRight() - expandedTitle.getPaddingRight(),
                    expandedTitle.getBottom() - expandedTitle.getPaddingBottom()
            );
            offsetDescendantRectToMyCoords((View) expandedTitle.getParent(), titleHelper.getExpandedBounds());

            titleHelper.setCollapsedText(toolbarTitle);

            // Update helper collapsed bounds
            titleHelper.setCollapsedBounds(toolbarTitle.getLeft(), toolbarTitle.getTop(),
                    toolbarTitle.getRight(), toolbarTitle.getBottom());
            offsetDescendantRectToMyCoords((View) toolbarTitle.getParent(), titleHelper.getCollapsedBounds());
            // Same remaining-scroll offset as for the logo, so the title's collapsed target is
            // placed the same way.
            titleHelper.getCollapsedBounds().offset(0, Math.round((1.0f - collapseFraction) * scrollRange));
        }
    }

    public Drawable getLogo() {
        return logo;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Helpers are interpolated here only if onLayout has already created them.
        collapseFraction = calculateFraction(verticalOffset);
        if (logoHelper != null) {
            logoHelper.interpolate(collapseFraction);
        }
        if (titleHelper != null) {
            titleHelper.interpolate(collapseFraction);
        }
    }

    /**
     * Maps the offset to a fraction in [0, 1]. E.g. range 300 and offset −120 give 0.4, and any
     * offset beyond the range gives 1. If scrollRange is still 0, every offset, including 0, gives
     * 1.
     */
    public float calculateFraction(int verticalOffset) {
        int abs = Math.abs(verticalOffset);
        if (scrollRange <= abs)
            return 1.0f;
        else if (abs > 0)
            return abs / (float) scrollRange;
        else
            return 0;
    }

    private abstract class ViewHelper {
        protected Rect collapsedBounds = new Rect(); // Final origin
        protected Rect expandedBounds = new Rect(); // Starting origin
        /**
         * Current on-screen rect, rewritten by each interpolate call and read when drawing.
         */
        protected RectF drawRect = new RectF();

        private Paint paint = new Paint();

        private ViewHelper() {
        }

        public void setCollapsedBounds(int l, int t, int r, int b) {
            collapsedBounds.set(l, t, r, b);
        }

        public void setExpandedBounds(int l, int t, int r, int b) {
            expandedBounds.set(l, t, r, b);
        }

        @Override
        public String toString() {
            return "ViewHelper{" +
                    "collapsed: " + collapsedBounds +
                    ", expanded: " + expandedBounds +
                    ", drawRect: " + drawRect +
                    '}';
        }

        public Rect getCollapsedBounds() {
            return collapsedBounds;
        }

        public Rect getExpandedBounds() {
            return expandedBounds;
        }

        /**
         * Left and top are interpolated as positions, while width and height are interpolated on
         * their own and added on. E.g. expanded (0,0,200,100), collapsed (50,20,90,40) at 0.5
         * gives left 25, top 10, size 120×60, so right 145, bottom 70.
         */
        public RectF interpolate(float collapseFraction) {
            // Interpolate draw rect based on collapseFraction percentage
            drawRect.left = lerpInt(expandedBounds.left,
                    collapsedBounds.left, collapseFraction);
            drawRect.top = lerpInt(expandedBounds.top,
                    collapsedBounds.top, collapseFraction);
            // Set size based on width and height differences in order to keep the ratio
            float drawRectWidth = lerpInt(expandedBounds.width(),
                    collapsedBounds.width(), collapseFraction);
            float drawRectHeight = lerpInt(expandedBounds.height(),
                    collapsedBounds.height(), collapseFraction);
            drawRect.right = drawRect.left + drawRectWidth;
            drawRect.bottom = drawRect.top + drawRectHeight;

            return drawRect;
        }

    }

    private class LogoHelper extends ViewHelper {
        private LogoHelper() {
        }

        public void drawLogo(Canvas c) {
            // A new drawable from the constant state is bounded and drawn each time, so the shared
            // logo's bounds, which onLayout reads, stay unchanged.
            Drawable logo = MyCollapsingToolbarLayout.this.logo.getConstantState().newDrawable();
            logo.setBounds(
                    (int) drawRect.left,
                    (int) drawRect.top,
                    (int) drawRect.right,
                    (int) drawRect.bottom
            );
            logo.draw(c);
        }
    }

    private class TitleHelper extends ViewHelper {
        /**
         * Its own TextPaint, as ellipsize needs a TextPaint.
         */
        private Paint paint = new TextPaint();
        private float expandedSize;
        private float collapsedSize;
        private float currentSize;
        private int expandedColor;
        private int collapsedColor;
        private int currentColor;

        private TitleHelper() {
        }

        public void setCollapsedText(TextView text) {
            collapsedSize = text.getTextSize();
            collapsedColor = text.getCurrentTextColor();
        }

        public void setExpandedText(TextView text) {
            expandedSize = text.getTextSize();
            expandedColor = text.getCurrentTextColor();
        }

        @Override
        public RectF interpolate(float collapseFraction) {
            // The position and size come from the base rect; font size and color are interpolated
            // with the same fraction.
            RectF rect = super.interpolate(collapseFraction);

            currentSize = lerp(expandedSize, collapsedSize, collapseFraction);
            currentColor = ViewUtils.blendColors(expandedColor, collapsedColor, collapseFraction);

            return rect;
        }

        public void drawText(Canvas c) {
            paint.setTextSize(currentSize);
            paint.setColor(currentColor);
            // The title is cut with an ellipsis to the current rect width. Its baseline sits the
            // descent above the rect bottom, so descenders stay inside the rect.
            CharSequence ellipsizedText = TextUtils.ellipsize(title,
                    (TextPaint) paint, (int) drawRect.width(), TextUtils.TruncateAt.END);
            c.drawText(ellipsizedText, 0, ellipsizedText.length(), drawRect.left,
                    drawRect.bottom - paint.descent(), paint);
        }
    }

    public static class DirectChildException extends RuntimeException {
        public DirectChildException() {
            super(MyCollapsingToolbarLayout.class.getSimpleName() + " should be a direct child of AppBarLayout");
        }
    }
}
