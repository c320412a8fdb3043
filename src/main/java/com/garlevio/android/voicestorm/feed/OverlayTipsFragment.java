/*
 * Builds a full-screen translucent overlay that teaches the home screen's toolbar controls. Copies
 * of the menu, notifications, spinner and search icons are laid over the real ones, each with a
 * tip text, and a custom view draws connector lines and dots between them. All positions are
 * computed once in onCreateView from HomeActivity's visible window frame and the real views'
 * global rects. TipAnchor keeps each copied icon's layout params, which the drawing code reads at
 * draw time together with the tip views' laid-out positions. The "got it" button closes the
 * activity with a fade, and it receives focus one second after resume.
 */
package com.garlevio.android.voicestorm.feed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class OverlayTipsFragment extends Fragment {
    public static final String TAG = OverlayTipsFragment.class.getName();
    /**
     * Root container that every copied icon, tip and the connector view are added to.
     * createOverlayIcon and createTipView add to it, so they only work after onCreateView has
     * created it.
     */
    FrameLayout overlayLayout;
    /**
     * Visible display frame of HomeActivity's window. Its top is subtracted to turn global y
     * values into overlay coordinates, and its width and height place the message and tips.
     */
    Rect windowFrame;
    Rect notificationRect;
    /**
     * Reused buffer that receives the search tip's global rect while the spinner connector is
     * drawn. Rect.intersect overwrites it with the overlap when they meet.
     */
    Rect tipRect;
    DsButton gotItButton;
    int lineColor = Color.parseColor("#8C8C8C");
    int textColor = Color.WHITE;
    /**
     * Edge length, in dp, of each square copied icon.
     */
    int iconSizeDp = 45;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        overlayLayout = new FrameLayout(getActivity());
        // The 0xCC alpha makes the backdrop about 80% opaque black.
        overlayLayout.setBackgroundColor(Color.parseColor("#CC000000"));

        windowFrame = new Rect();
        notificationRect = new Rect();
        tipRect = new Rect();

        // Measurements come from HomeActivity's window and views, not from this fragment's own
        // host.
        AppCompatActivity homeActivity = BaseActivity.findActivity(HomeActivity.class);
        homeActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        LinearLayout messageContainer = new LinearLayout(getContext());
        messageContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams messageContainerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the message two thirds down the visible frame. For example, a frame height of
        // 1800 gives a top margin of 1200, and that margin is also the reference for moving the
        // search tip.
        messageContainerParams.topMargin = (int) (windowFrame.height() * 0.6666667f);
        overlayLayout.addView(messageContainer, messageContainerParams);
        ViewUtils.TextViewBuilder builder = new ViewUtils.TextViewBuilder(getContext());
        builder.setText(getString(R.string.overlay_message));
        builder.setTextSizeSp(30);
        builder.setTextColor(textColor);
        builder.setPadding(Utilities.dpToPx(getContext(), (float) 5));
        TextView messageTextView = builder.build();
        messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageTextView.setBackgroundResource(R.drawable.bg_view_in_focus);
        messageTextView.setFocusable(true);
        messageContainer.addView(messageTextView);

        gotItButton = new DsButton(getActivity());
        gotItButton.setBackgroundTintList(DsButton.createTintList(getContext(), VoiceStormApp.getAccentColor()));
        gotItButton.setId(R.id.overlay_tips_got_it_button);
        gotItButton.setFocusable(true);
        gotItButton.setText(R.string.overlay_tip_positive_button_text);
        LinearLayout.LayoutParams gotItButtonParams = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gotItButtonParams.topMargin = Utilities.dpToPx(getContext(),20);
        gotItButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        messageContainer.addView(gotItButton, gotItButtonParams);
        // Finishes with no enter animation and a fade-out for the closing screen.
        gotItButton.setOnClickListener(view -> {
            getActivity().finish();
            getActivity().overridePendingTransition(0, android.R.anim.fade_out);
        });

        View menuIconView = ViewUtils.findChildByClass(
                homeActivity.findViewById(R.id.activity_toolbar), AppCompatImageButton.class);
        View notificationsMenuIcon = homeActivity.findViewById(R.string.navigation_item_notifications);
        View spinnerView = homeActivity.findViewById(R.id.toolbar_spinner);
        View searchIcon = homeActivity.findViewById(R.id.menu_feed_search);

        TipAnchor menuTipAnchor = createOverlayIcon(R.drawable.ic_menu, menuIconView);
        TipAnchor notificationTipAnchor = createOverlayIcon(R.drawable.nav_notification_overlay,
                notificationsMenuIcon);
        TipAnchor spinnerTipAnchor = createOverlayIcon(R.drawable.ic_arrow_drop_down, spinnerView);
        // Right-aligns the spinner copy with the real spinner's right edge, inset 3dp. For
        // example, bounds.right 700, width 135px and 3dp = 9px give a left margin of 556.
        spinnerTipAnchor.params.leftMargin = spinnerTipAnchor.bounds.right -
                spinnerTipAnchor.params.width - Utilities.dpToPx(getContext(), 3);

        TipAnchor searchTipAnchor = createOverlayIcon(R.drawable.ic_search, searchIcon);

        final TextView menuTipTextView = createTipView(R.string.overlay_tip_hamburger_notification_menu);
        FrameLayout.LayoutParams menuTipParams = (FrameLayout.LayoutParams) menuTipTextView.getLayoutParams();
        // The menu tip starts under the menu copy, sits below the notifications icon's bottom, and
        // stretches from the menu's left edge to the notifications icon's left edge.
        menuTipParams.leftMargin = menuTipAnchor.params.leftMargin;
        Rect notificationBounds = notificationTipAnchor.bounds;
        menuTipParams.topMargin = notificationBounds.bottom;
        menuTipParams.width = notificationBounds.left - menuTipAnchor.bounds.left;

        final TextView spinnerTextView = createTipView(R.string.overlay_tip_spinner_dropdown);
        FrameLayout.LayoutParams spinnerTextParams = (FrameLayout.LayoutParams) spinnerTextView.getLayoutParams();
        // Places the spinner tip so its sixth character starts at 60% of the window width. With
        // width 1080 and the first five characters measuring 100px, the left margin is 648 - 100 =
        // 548. The tip text needs at least five characters or subSequence throws.
        int windowFocusMiddleRightWidth = (int) (windowFrame.width() * 0.6f);
        TextPaint mPaint = spinnerTextView.getPaint();
        CharSequence subSpinnerText = spinnerTextView.getText();
        int textWidth = (int) mPaint.measureText(subSpinnerText.subSequence(0, 5).toString());
        spinnerTextParams.leftMargin = windowFocusMiddleRightWidth - textWidth;
        // The tip sits 160dp below the bottom of the spinner copy.
        spinnerTextParams.topMargin = spinnerTipAnchor.params.topMargin +
                spinnerTipAnchor.params.height + Utilities.dpToPx(getContext(), 160);
        // Its width reaches from its left margin to the search copy's left margin.
        spinnerTextParams.width = searchTipAnchor.left() - spinnerTextParams.leftMargin;

        final TextView searchTextView = createTipView(R.string.overlay_tip_search);
        FrameLayout.LayoutParams searchTextParams = (FrameLayout.LayoutParams) searchTextView.getLayoutParams();
        TextPaint searchPaint = searchTextView.getPaint();
        CharSequence searchSpinnerText = searchTextView.getText();
        // The first 15 characters of the search tip are measured so that exactly that much text
        // fits before the window's right edge. The text needs at least 15 characters or
        // subSequence throws.
        int searchTextWidth = (int) searchPaint.measureText(searchSpinnerText.subSequence(0, 15).toString());
        searchTextParams.leftMargin = windowFrame.width() - searchTextWidth;
        searchTextParams.topMargin = searchTipAnchor.bounds.bottom;

        Paint linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        // Connectors are 6px stroked lines, and each ends in a filled dot of the same color.
        linePaint.setStrokeWidth(6);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        Paint dotPaint = new Paint();
        dotPaint.setColor(lineColor);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(10);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);

        // Added to the overlay last, so it is drawn above the icons and tips. Its drawing reads
        // tip positions from getTop and getLeft, which hold values only after layout.
        View overlayConnectorView = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The spinner connector is drawn before the search connector, so if spinner
                // routing moves the search tip, the search connector in the same pass already uses
                // the new topMargin.
                super.onDraw(canvas);

                // draw hamburger line
                drawMenuConnector(canvas);

                // draw notification line
                drawNotificationConnector(canvas);

                // draw spinner dropdown connector
                drawSpinnerConnector(canvas);

                // draw search connector
                drawSearchConnector(canvas);
            }

            // Vertical line from the menu copy's bottom, at its center x, down to the menu tip's
            // top. A radius-10 dot sits 10px below that top.
            private void drawMenuConnector(Canvas canvas) {
                int tipCenterX = menuTipAnchor.centerX();
                int tipTop = menuTipTextView.getTop();
                int tipCenterY = tipTop;
                canvas.drawLine(tipCenterX, menuTipAnchor.bottom(),
                        tipCenterX, tipCenterY, linePaint);
                canvas.drawCircle(tipCenterX, tipTop + 10, 10, dotPaint);
            }

            // Reads the search tip's top from its params rather than getTop, so a margin changed
            // during this draw pass is reflected at once.
            private void drawSearchConnector(Canvas canvas) {
                int tipCenterX = searchTipAnchor.bounds.centerX();
                int tipTop = searchTextParams.topMargin;
                canvas.drawLine(searchTipAnchor.bounds.centerX(),
                        searchTipAnchor.bottom(), tipCenterX, tipTop, linePaint);
                canvas.drawCircle(tipCenterX, tipTop + 10, 10, dotPaint);
            }

            // Vertical line from the notifications copy down to the menu tip's vertical middle,
            // then a horizontal line from there to 10px past the tip's right edge, with a dot on
            // that edge.
            private void drawNotificationConnector(Canvas canvas) {
                canvas.drawLine(notificationTipAnchor.centerX(), notificationTipAnchor.bottom(),
                        notificationTipAnchor.centerX(), menuTipTextView.getTop() +
                                menuTipTextView.getHeight() / 2, linePaint);

                // draw line connecting to menu corner
                int menuRightMargin = (menuTipTextView.getLeft() + menuTipTextView.getWidth());
                // menuRightMargin holds the x of the menu tip's right edge, and menuRightEdge
                // holds the y of its middle.
                int menuRightEdge = menuTipTextView.getTop() + menuTipTextView.getHeight() / 2;
                canvas.drawLine(notificationTipAnchor.centerX(), menuRightEdge,
                        menuRightMargin + 10, menuRightEdge, linePaint);
                canvas.drawCircle(menuRightMargin, menuRightEdge, 10, dotPaint);
            }

            // Chooses one of four routings from two tests: whether the spinner copy's center lies
            // left of the notifications copy's right edge, and whether a vertical line from that
            // center down to the spinner tip passes through the search tip.
            private void drawSpinnerConnector(Canvas canvas) {
                int spinnerCenterX = spinnerTipAnchor.centerX();
                int spinnerCenterY = spinnerTipAnchor.centerY();
                int tipTop = spinnerTextView.getTop();
                // is the spinner arrow left of the notification icon's right edge
                notificationsMenuIcon.getGlobalVisibleRect(notificationRect);
                // True when the spinner center x is left of the notifications copy's right edge.
                // For example, a center at 480 against a right edge of 520 gives true.
                boolean isTipWithinNotifcationTipToSearchIcon = (spinnerCenterX -
                        notificationTipAnchor.right() < 0);

                // check if the vertical line from the spinner arrow down to its tip
                // crosses the search tip
                searchTextView.getGlobalVisibleRect(tipRect);
                // A zero-width rect counts as intersecting only when its x lies strictly inside
                // the search tip's horizontal span and the vertical ranges overlap.
                boolean lineFromSpinnerToSearchTipIntersectsWithTipMessageAtEndOfScreen = tipRect.intersect(spinnerCenterX,
                        spinnerCenterY,
                        spinnerCenterX, tipTop);
                // Both tests hold: the line drops from the spinner copy's right edge, and the
                // search tip is moved upward out of its path.
                if (isTipWithinNotifcationTipToSearchIcon &&
                        lineFromSpinnerToSearchTipIntersectsWithTipMessageAtEndOfScreen) {
                    // stagger search message tip
                    canvas.drawLine(spinnerTipAnchor.right(), spinnerTipAnchor.bottom(),
                            spinnerTipAnchor.right(), spinnerTextParams.topMargin, linePaint);
                    canvas.drawCircle(spinnerTipAnchor.right(), spinnerTextView.getTop() + 10, 10,
                            dotPaint);
                    // Moves the search tip to 80% of the message's top margin. A margin of 1200
                    // gives 960. setLayoutParams triggers a new layout with that position.
                    searchTextParams.topMargin = (int) (0.8f * messageContainerParams.topMargin);
                    searchTextView.setLayoutParams(searchTextParams);
                } else if (isTipWithinNotifcationTipToSearchIcon) {
                    // Midpoint between the notifications copy's right edge and the search copy's
                    // left edge. For example, edges at 500 and 900 give 700.
                    int notificationNSearchMidPoint =
                            notificationTipAnchor.right() + ((searchTipAnchor.left() -
                                    notificationTipAnchor.right()) / 2);
                    // If the midpoint lies left of the spinner copy's right edge, a single
                    // vertical line at the midpoint is drawn. Otherwise a horizontal run from the
                    // spinner goes to the midpoint first, then drops.
                    if (notificationNSearchMidPoint < spinnerTipAnchor.right()) {
                        canvas.drawLine(notificationNSearchMidPoint, spinnerTipAnchor.bottom(),
                                notificationNSearchMidPoint, spinnerTextView.getTop(), linePaint);
                        canvas.drawCircle(notificationNSearchMidPoint, spinnerTextView.getTop()
                                + 10, 10, dotPaint);
                    } else {
                        canvas.drawLine(spinnerTipAnchor.right(), spinnerCenterY,
                                notificationNSearchMidPoint,
                                spinnerCenterY, linePaint);
                        // draw line down to top edge of tip box, then circle
                        Rect spinnerRect = new Rect(notificationNSearchMidPoint,
                                spinnerCenterY,
                                notificationNSearchMidPoint,
                                spinnerTextView.getTop());
                        canvas.drawLine(spinnerRect.left, spinnerRect.top, spinnerRect.right,
                                spinnerRect.bottom, linePaint);
                        canvas.drawCircle(notificationNSearchMidPoint,
                                spinnerTextView.getTop() + 10, 10, dotPaint);
                        // perhaps stagger search text
                        Rect searchRect = new Rect();
                        searchTextView.getGlobalVisibleRect(searchRect);
                        // The dropped segment has zero width, and if it passes through the search
                        // tip's global rect, the search tip is moved up as in the first case.
                        if (spinnerRect.intersect(searchRect)) {
                            searchTextParams.topMargin = (int) (0.8f * messageContainerParams.topMargin);
                            searchTextView.setLayoutParams(searchTextParams);
                        }
                    }
                } else if (lineFromSpinnerToSearchTipIntersectsWithTipMessageAtEndOfScreen) {
                    // Only the search tip is in the way: the route runs horizontally from the
                    // spinner copy's left edge to the spinner tip's horizontal middle, then down
                    // to the tip.
                    int rightEndOfSpinnerArrow = spinnerTipAnchor.left();
                    int spinnerTextEndMiddle = spinnerTextView.getLeft() +
                            spinnerTextView.getWidth() / 2;
                    canvas.drawLine(rightEndOfSpinnerArrow, spinnerCenterY, spinnerTextEndMiddle,
                            spinnerCenterY, linePaint);
                    canvas.drawLine(spinnerTextEndMiddle, spinnerCenterY, spinnerTextEndMiddle,
                            tipTop, linePaint);
                    canvas.drawCircle(spinnerTextEndMiddle, spinnerTextView.getTop() + 10, 10,
                            dotPaint);
                } else {
                    // below spinner arrow
                    canvas.drawLine(spinnerTipAnchor.centerX(), spinnerTipAnchor.bottom(),
                            spinnerCenterX, tipTop, linePaint);
                    // Default routing: a straight drop from the spinner copy's center to its tip.
                    canvas.drawCircle(spinnerCenterX, spinnerTextView.getTop() + 10, 10,
                            dotPaint);

                }
            }
        };
        overlayLayout.addView(overlayConnectorView);
        return overlayLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus moves to the "got it" button one second after resume.
        gotItButton.postDelayed(() -> gotItButton.requestFocus(), 1000);
    }

    /**
     * Pairs the real view's global bounds with the copied icon's layout params. Every accessor
     * derives overlay coordinates from the params only, and centers use integer division.
     */
    class TipAnchor {
        Rect bounds;
        FrameLayout.LayoutParams params;

        TipAnchor(Rect bounds, FrameLayout.LayoutParams params) {
            this.bounds = bounds;
            this.params = params;
        }

        int top() {
            return params.topMargin;
        }

        int bottom() {
            return params.topMargin + params.height;
        }

        int centerX() {
            return left() + params.width / 2;
        }

        int centerY() {
            return top() + params.height/2;
        }

        int left() {
            return params.leftMargin;
        }

        int right() {
            return params.leftMargin + params.width;
        }
    }

    /**
     * Adds a square copy of iconSizeDp centered on the source view's global center and returns its
     * anchor. The y value subtracts windowFrame.top: a source center of 150, a size of 135 and a
     * frame top of 72 give 150 - 67 - 72 = 11.
     */
    private TipAnchor createOverlayIcon(int iconResId, @NonNull View sourceIcon) {
        AppCompatImageButton icon = new AppCompatImageButton(sourceIcon.getContext());
        icon.setImageResource(iconResId);
        icon.setBackgroundResource(R.drawable.bg_overlay_icons);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.width = Utilities.dpToPx(getContext(), (float) iconSizeDp);
        iconLayoutParams.height = iconLayoutParams.width;
        Rect sourceViewBounds = new Rect();
        sourceIcon.getGlobalVisibleRect(sourceViewBounds);
        iconLayoutParams.topMargin = sourceViewBounds.centerY() - iconLayoutParams.height / 2 -
                windowFrame.top;
        iconLayoutParams.leftMargin = sourceViewBounds.centerX() - iconLayoutParams.width / 2;
        overlayLayout.addView(icon, iconLayoutParams);
        return new TipAnchor(sourceViewBounds, iconLayoutParams);
    }

    /**
     * Adds a 14sp tip with WRAP_CONTENT FrameLayout params to the overlay right away. Callers cast
     * getLayoutParams back to FrameLayout.LayoutParams and change its margins and width in place.
     */
    private TextView createTipView(@StringRes int textResId) {

        ViewUtils.TextViewBuilder builder = new ViewUtils.TextViewBuilder(getContext());
        builder.setText(getString(textResId));
        builder.setTextSizeSp(14);
        builder.setTextColor(textColor);
        builder.setPadding(Utilities.dpToPx(getContext(), (float) 5));
        TextView newTipTextView = builder.build();
        newTipTextView.setFocusable(true);
        newTipTextView.setBackgroundResource(R.drawable.bg_view_in_focus);
        FrameLayout.LayoutParams textTipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(newTipTextView, textTipParams);
        return newTipTextView;
    }

}
