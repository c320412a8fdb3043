/*
 * Shows a note that collapses to about three lines ending in a bold "more" label and expands to
 * full height when the text is tapped. Heights are measured only after the text view has been laid
 * out. A pre-draw listener records font metrics, padding and width into static fields, then
 * measureHeights computes the collapsed and expanded container heights. A single ValueAnimator
 * drives the container height through onAnimationUpdate, both for toggling and for the initial
 * reveal from zero after setNotes.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uipath.hq.garlevio.R;

public class NoteView extends LinearLayout implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
  /**
   * These metrics are static, so each instance's first pre-draw overwrites the values used by
   * every instance.
   */
  private static float verticalPadding;
  private static float textWidth;
  private static float collapsedHeightLimit;
  private static float lineHeight;
  /**
   * Built once from resources and reused by every instance.
   */
  private static Spannable moreNoteText;
  private String notes;
  private TextView notesText;
  private FrameLayout notesContainer;
  private float collapsedHeight;
  private float expandedHeight;
  private boolean expanded;
  private ValueAnimator heightAnimator;
  private boolean layoutReady;

  public NoteView(Context context) {
    this(context, null, 0);
  }

  public NoteView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    notesText = findViewById(R.id.note_view_notes_text);
    notesContainer = findViewById(R.id.note_view_notes_text_container);
    notesText.setOnClickListener(this);
  }

  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
  }

  public void setNotes(final String text) {
    notes = text;
    notesText.setText(text);
    // Before the first pre-draw the metrics are unknown, so measuring waits for it; afterwards it
    // runs at once. In both cases the current expansion state is reapplied without animation, and
    // the container is shown from height zero with duration zero.
    if (layoutReady) {
      measureHeights();
      setExpanded(expanded, false);
      animateToState(true, false);
    } else {
      waitForLayout(new LayoutReadyListener() {
        @Override
        public void onLayoutReady(boolean isReady) {
          layoutReady = isReady;
          measureHeights();
          setExpanded(expanded, false);
          animateToState(true, false);
        }
      });
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();
    // Animated values are floats, and rounding turns them into a pixel height for the container.
    layoutParams.height = Math.round((Float) animator.getAnimatedValue());
    notesContainer.setLayoutParams(layoutParams);
  }

  private void toggle() {
    setExpanded(!expanded, true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.note_view_notes_text:
        toggle();
    }
  }

  private void measureHeights() {
    if (notesText.getLayout() != null) {
      // Uses the text view's own layout when one exists, otherwise a StaticLayout built at the
      // recorded text width with the view's paint and spacing.
      expandedHeight = notesText.getLayout().getHeight();
    } else {
      StaticLayout layout = new StaticLayout(notes, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(),
              notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding());
      expandedHeight = layout.getHeight();
    }

    // Example: a layout height of 200, a limit of 150 and padding of 20 give expanded 220 and
    // collapsed 170. A 100px note gives 120 for both, and setExpanded then leaves it unchanged.
    collapsedHeight = expandedHeight > collapsedHeightLimit ? collapsedHeightLimit : expandedHeight;

    expandedHeight += verticalPadding;
    collapsedHeight += verticalPadding;
  }

  private Spannable buildEllipsizedText() {

    if (moreNoteText == null) {
      moreNoteText = new SpannableStringBuilder(getResources().getString(R.string.note_view_more_note));
      moreNoteText.setSpan(new StyleSpan(Typeface.BOLD), 0, moreNoteText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    Layout textLayout = notesText.getLayout();
    int endIndex;
    if (textLayout != null) {
      // End offset of the third line, which is where the collapsed text stops.
      endIndex = notesText.getLayout().getLineEnd(2);
    } else {
      StaticLayout layout = new StaticLayout(notes, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(),
              notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding());
      endIndex = layout.getLineEnd(2);
    }
    // The first three lines are measured as one run and the label's width is subtracted. The whole
    // note is then ellipsized to that width and the bold label appended. For example, 900px of
    // text and a 120px label leave 780px.
    float maxWidth = notesText.getPaint().measureText(notes.substring(0, endIndex));

    StaticLayout moreNoteLayout = new StaticLayout(moreNoteText, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    maxWidth -= moreNoteLayout.getLineWidth(0);

    CharSequence ellipsisedText = TextUtils.ellipsize(notes, notesText.getPaint(), maxWidth, TextUtils.TruncateAt.END);
    return SpannableStringBuilder.valueOf(ellipsisedText).append(moreNoteText);
  }

  private void waitForLayout(final LayoutReadyListener listener) {
    notesText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        Paint.FontMetrics metrics = notesText.getPaint().getFontMetrics();
        lineHeight = metrics.bottom - metrics.ascent;
        verticalPadding = notesText.getPaddingBottom() + notesText.getPaddingTop();
        textWidth = notesText.getWidth();
        float lineSpacing = metrics.ascent - metrics.top;
        // The collapsed limit is three line heights plus the gap between the top and ascent
        // metrics.
        collapsedHeightLimit = lineHeight * 3 + lineSpacing;
        // The listener removes itself, so the metrics are captured only once per instance.
        notesText.getViewTreeObserver().removeOnPreDrawListener(this);
        listener.onLayoutReady(true);
        return true;
      }
    });
  }

  private void animateHeight(float startHeight, float endHeight, boolean show) {
    if (heightAnimator == null) {
      heightAnimator = new ValueAnimator();
      heightAnimator.addUpdateListener(this);
    }

    // One animator is reused: new values replace the old ones and start restarts it.
    heightAnimator.setFloatValues(startHeight, endHeight);
    // Animated changes take 300 ms; otherwise a zero duration jumps straight to the end height.
    heightAnimator.setDuration(show ? 300 : 0);
    heightAnimator.start();
  }

  private void setExpanded(boolean e, boolean animate) {
    // Notes that fit within the collapsed limit never toggle and keep their full text.
    if (expandedHeight <= collapsedHeight) {
      return;
    }
    expanded = e;
    if (expanded) {
      notesText.setText(notes);
      animateHeight(collapsedHeight, expandedHeight, animate);
    } else {
      notesText.setText(buildEllipsizedText());
      animateHeight(expandedHeight, collapsedHeight, animate);
    }
  }

  private void animateToState(boolean show, boolean animate) {
    // Showing goes from 0 to the height of the current state, and hiding goes the other way.
    float startHeight = show ? 0 : (expanded ? expandedHeight : collapsedHeight);
    float endHeight = show ? (expanded ? expandedHeight : collapsedHeight) : 0;
    animateHeight(startHeight, endHeight, animate);
  }

  private interface LayoutReadyListener {
    void onLayoutReady(boolean isReady);
  }
}
