/*
 * Static helpers for Android views and text. They cover visibility, padding, tinting, fonts, text
 * appearance, input length limits and color-state lists. The three tint-list factories share one
 * ColorStateListBuilder whose state is static: each calls obtain(), adds states and calls build()
 * before returning, so builder calls must never interleave. TextViewBuilder and ButtonBuilder
 * inflate a layout once and configure it through chained setters; createDefaultTextView and
 * createLargeTextView sit on TextViewBuilder. TruncatingLengthFilter hands overflowing input to
 * ellipsizeText, which cuts it at a word boundary.
 */
package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils
{
  /**
   * Only direct children are checked, and the class must match exactly, so a subclass of clazz is
   * not found; the first match is returned, or null when there is none.
   */
  public static <T extends View> T findChildByClass(ViewGroup parent, Class clazz)
  {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = parent.getChildAt(i);
      if (child.getClass().equals(clazz))
      {
        return (T) child;
      }
    }
    return null;
  }

  /**
   * ColorStateList uses the first spec that matches, and a negated attribute means the state is
   * absent, so a view that is not enabled gets R.color.disabled and an enabled one gets
   * enabledColor.
   */
  public static ColorStateList enabledColorStateList(Context context, int enabledColor)
  {
    ColorStateListBuilder builder = ColorStateListBuilder.obtain();
    builder.addState(-android.R.attr.state_enabled, ContextCompat.getColor(context, R.color.disabled));
    builder.addState(android.R.attr.state_enabled, enabledColor);
    return builder.build();
  }

  public static ColorStateList primaryTintList()
  {
    Integer colorInt = VoiceStormApp.getAccentColor();
    // When no accent color is set, this fixed opaque color is used instead.
    int color = colorInt != null ? colorInt : 0xFF18BCCE;
    return focusedTintList(color);
  }

  @SuppressWarnings("deprecation")
  private static void setTextAppearanceLegacy(TextView textView, @AnyRes int textAppearanceResId)
  {
    textView.setTextAppearance(textView.getContext(), textAppearanceResId);
  }

  /**
   * Adds animate over 500 ms and changes over 100 ms; remove and move keep the DefaultItemAnimator
   * durations.
   */
  public static RecyclerView.ItemAnimator createItemAnimator()
  {
    RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
    animator.setAddDuration(500L);
    animator.setChangeDuration(100L);
    return animator;
  }

  /**
   * Reads the laid-out size, which is 0 before the first layout pass; `to` must already have
   * layout params, and the new size takes effect on its next layout.
   */
  public static void copySize(@NonNull View from, @NonNull View to)
  {
    to.getLayoutParams().height = from.getHeight();
    to.getLayoutParams().width = from.getWidth();
  }

  public static void tintImage(ImageView imageView, @ColorInt int color)
  {
    // The drawable is wrapped for DrawableCompat tinting, and the wrapped one is set back so the
    // view draws it.
    Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
    DrawableCompat.setTint(drawable, color);
    imageView.setImageDrawable(drawable);
  }

  /**
   * Same two-spec scheme as enabledColorStateList, keyed on the checked state instead of enabled.
   */
  public static ColorStateList checkedTintList(Context context, int checkedColor)
  {
    ColorStateListBuilder builder = ColorStateListBuilder.obtain();
    builder.addState(-android.R.attr.state_checked, ContextCompat.getColor(context, R.color.disabled));
    builder.addState(android.R.attr.state_checked, checkedColor);
    return builder.build();
  }

  public static void show(View... views)
  {
    for (View view : views)
    {
      // Null entries are skipped, so optional views can be passed directly.
      if (view != null)
      {
        view.setVisibility(View.VISIBLE);
      }
    }
  }

  public static void setVerticalPadding(int padding, View... views)
  {
    for (View view : views)
    {
      if (view != null)
      {
        // Start and end padding are kept; only top and bottom are replaced.
        view.setPaddingRelative(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
      }
    }
  }

  public static void setHorizontalPadding(int padding, View... views)
  {
    for (View view : views)
    {
      if (view != null)
      {
        // Top and bottom padding are kept, and only start and end are replaced.
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
      }
    }
  }

  /**
   * Sets the text when the view exists; a null view is skipped.
   */
  public static void setText(TextView textView, CharSequence text)
  {
    if (textView != null)
    {
      textView.setText(text);
    }
  }

  public static ColorStateList focusedTintList(@ColorInt int color)
  {
    ColorStateListBuilder builder = ColorStateListBuilder.obtain();
    // A focused view gets the color mixed 30% toward white; every other state falls to the default
    // spec, which the builder appends last.
    builder.addState(android.R.attr.state_focused, blendColors(color, 0xFFFFFFFF, 0.3f));
    builder.setDefaultColor(color);
    return builder.build();
  }

  /**
   * @param view - optional: view that is used to figure out if getAccentColor fails because we are in edit mode.
   * @return - can be null.
   */
  public static Integer getAccentColorOrDefault(View view)
  {
    // R.color.primary replaces a missing accent only when a view is given and it is in edit mode;
    // otherwise the accent is returned as is, which may be null.
    if (VoiceStormApp.getAccentColor() == null && view != null)
    {
      if (view.isInEditMode())
      {
        return ContextCompat.getColor(view.getContext(), R.color.primary);
      }
    }

    return VoiceStormApp.getAccentColor();
  }

  public static void tintMenuIcons(Menu menu, int newColor)
  {
    // A null menu does nothing, and items without an icon are skipped.
    if (menu != null)
    {
      for (int i = 0; i < menu.size(); i++)
      {
        Drawable drawable = menu.getItem(i).getIcon();
        if (drawable != null)
        {
          DrawableCompat.setTint(DrawableCompat.wrap(drawable), newColor);
        }
      }
    }
  }

  public static void tintToolbar(Toolbar toolbar, int newColor)
  {
    if (toolbar == null)
    {
      return;
    }
    // The title and subtitle colors are set first; after that only direct ImageButton and TextView
    // children are recolored, and other children are left as they are.
    toolbar.setTitleTextColor(newColor);
    toolbar.setSubtitleTextColor(newColor);

    // Iterate through the children.
    int childCount = toolbar.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View v = toolbar.getChildAt(i);
      if (v instanceof ImageButton)
      {
        ImageButton iconView = ((ImageButton) v);
        Drawable drawable = DrawableCompat.wrap(iconView.getDrawable());
        DrawableCompat.setTint(drawable, newColor);
      }
      else if (v instanceof TextView)
      {
        ((TextView) v).setTextColor(newColor);
      }
    }
  }

  /**
   * Will simulate a tap on the given view.
   *
   * @param view to be tapped
   */
  @SuppressLint("WrongConstant")
  public static void simulateTap(View view)
  {
    long downTime = SystemClock.uptimeMillis();
    long eventTime = downTime + 2;
    // The center uses integer division, so with left 100 and width 51, x is 100 + 25 = 125.0.
    float x = view.getLeft() + view.getWidth() / 2;
    float y = view.getTop() + view.getHeight() / 2;

    // The down and up events share downTime, and the up event comes 2 ms later, so the pair forms
    // a single short tap.
    final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
    downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
    final MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
    upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

    view.dispatchTouchEvent(downEvent);
    view.dispatchTouchEvent(upEvent);
  }

  /**
   * Inflates R.layout.text_view_normal with no parent, so the view has no layout params attached;
   * each setter changes that one view, and build() returns the same instance every time.
   */
  public static class TextViewBuilder
  {
    TextView view;

    public TextViewBuilder(Context context)
    {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = (TextView) inflater.inflate(R.layout.text_view_normal, null);
    }

    public TextViewBuilder setText(CharSequence text)
    {
      view.setText(text);
      return this;
    }

    public TextViewBuilder setPadding(int px)
    {
      view.setPadding(px, px, px, px);
      return this;
    }

    public TextViewBuilder setTextSizeSp(int sizeSp)
    {
      // The size is given in scaled pixels, so it follows the user's font-size setting.
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
      return this;
    }

    public TextViewBuilder setTextColor(int color)
    {
      view.setTextColor(color);
      return this;
    }

    public TextView build()
    {
      return view;
    }
  }

  /**
   * The root of R.layout.button_view_normal must be a DsStateButton, or the cast in initButton
   * throws.
   */
  public static class ButtonBuilder
  {
    DsStateButton button;

    public ButtonBuilder(Context context, CharSequence text)
    {

      this.initButton(context, text);

    }

    public ButtonBuilder setIconRes(@DrawableRes int id)
    {
      // A resource id of 0 means no icon and leaves the button unchanged.
      if (id == 0) return this;
      final Drawable arrow = VoiceStormApp.getInstance().getDrawable(id);
      // The icon is tinted with the accent color, which is unboxed here, so an accent must be set;
      // the icon goes in the right-hand compound slot.
      arrow.setTint(VoiceStormApp.getAccentColor());
      button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
      return this;
    }

    public ButtonBuilder setTextColor(int color)
    {
      button.setTextColor(color);
      return this;
    }

    public ButtonBuilder setBackgroundDrawable(Drawable backgroundDrawable)
    {
      button.setBackground(backgroundDrawable);
      // The background must be a GradientDrawable for this cast; a 1 dp stroke in the accent color
      // is then added to it.
      final GradientDrawable drawable = ((GradientDrawable) button.getBackground());
      drawable.setStroke(Utilities.dpToPx(VoiceStormApp.getInstance(), 1), VoiceStormApp.getAccentColor());
      return this;
    }

    private void initButton(Context context, CharSequence text)
    {
      LayoutInflater inflater = LayoutInflater.from(context);
      button = (DsStateButton) inflater.inflate(R.layout.button_view_normal, null);
      // Null or empty text leaves whatever text the layout defines.
      if (text != null && text.length() != 0)
      {
        button.setText(text);
      }
    }

    public ButtonBuilder setOnClickListener(View.OnClickListener onClickListener)
    {
      button.setOnClickListener(onClickListener);
      return this;
    }

    public Button build()
    {
      return button;
    }
  }

  // Builds a ColorStateList from state/color pairs and an optional default color.
  public static class ColorStateListBuilder
  {
    /**
     * One shared instance; obtain() hands it out after clearing the static fields below.
     */
    static ColorStateListBuilder instance = new ColorStateListBuilder();
    /**
     * Flat list alternating state, color, state, color, so its size is always even.
     */
    static List<Integer> stateColors = new ArrayList<>();
    /**
     * Null means no catch-all spec is added by build().
     */
    static Integer defaultColor;

    private ColorStateListBuilder()
    {
    }

    public static ColorStateListBuilder obtain()
    {
      // build() does not reset anything, so this clearing is what stops one list's states from
      // leaking into the next.
      stateColors.clear();
      defaultColor = null;
      return instance;
    }

    public ColorStateListBuilder setDefaultColor(int color)
    {
      defaultColor = color;
      return this;
    }

    // add a state to the color list
    public ColorStateListBuilder addState(int state, int color)
    {
      stateColors.add(state);
      stateColors.add(color);
      return this;
    }

    // build the ColorStateList
    public ColorStateList build()
    {
      // Each pair gives one spec, plus one for the default; for example, focusedTintList holds one
      // pair and a default, giving 2 entries.
      int arraysSize = stateColors.size() / 2 + (defaultColor == null ? 0 : 1);
      int[][] states = new int[arraysSize][];
      int[] colors = new int[arraysSize];

      int src = 0;
      int dst = 0;

      // Pairs are copied in insertion order, each as a one-state set, because the first matching
      // spec wins.
      while (src < stateColors.size())
      {
        states[dst] = new int[1];
        states[dst][0] = stateColors.get(src);
        colors[dst] = stateColors.get(src + 1);
        src += 2;
        dst++;
      }

      if (defaultColor != null)
      {
        // An empty state set matches every state, so it has to come last or it would hide the
        // specs after it.
        states[arraysSize - 1] = new int[0];
        colors[arraysSize - 1] = defaultColor;
      }

      return new ColorStateList(states, colors);
    }

  }

  public static boolean hasChildWithId(ViewGroup root, int viewId)
  {
    // Only direct children are compared; nested descendants are not searched.
    for (int i = 0; i < root.getChildCount(); i++)
    {
      if (root.getChildAt(i).getId() == viewId)
      {
        return true;
      }
    }
    return false;
  }

  public static void setTextAppearanceCompat(TextView textView, @AnyRes int textAppearanceResId)
  {
    // Below API 23 only the deprecated overload that takes a Context exists.
    if (Build.VERSION.SDK_INT < 23)
    {
      setTextAppearanceLegacy(textView, textAppearanceResId);
    }
    else
    {
      setTextAppearanceModern(textView, textAppearanceResId);
    }
  }

  @TargetApi(23)
  private static void setTextAppearanceModern(TextView textView, @AnyRes int textAppearanceResId)
  {
    textView.setTextAppearance(textAppearanceResId);
  }

  public static boolean hasVisibleChildExcept(ViewGroup root, Integer... exceptions)
  {
    // Children whose id is in exceptions are skipped; the first other child that is VISIBLE
    // returns true, and INVISIBLE and GONE both count as hidden.
    for (int i = 0; i < root.getChildCount(); i++)
    {
      if (!Utilities.arrayContainsObject(exceptions, root.getChildAt(i).getId()))
      {
        if (root.getChildAt(i).getVisibility() == View.VISIBLE)
        {
          return true;
        }
      }
    }
    return false;
  }

  public static Typeface getCustomFont(Context context)
  {
    try
    {
      // A missing font resource is logged at verbose level and any other exception is printed;
      // both end up returning null.
      return ResourcesCompat.getFont(context, R.font.custom_font);
    }
    catch (Resources.NotFoundException e)
    {
      Log.v("ViewUtils", "getCustomFont: Resources.NotFoundException thrown.", e);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static void applyCustomFont(TextView textViewInstance)
  {
    // On null the view keeps its current typeface.
    Typeface typeface = getCustomFont(textViewInstance.getContext());
    if (typeface != null)
    {
      textViewInstance.setTypeface(typeface);
    }
  }

  public static void copyRules(RelativeLayout.LayoutParams from, RelativeLayout.LayoutParams to)
  {
    if (from != null && to != null)
    {
      // getRules() is indexed by verb constant, so the loop index doubles as the verb; slots that
      // are 0 in `from` are written as 0 too, so `to` takes on `from`'s rules instead of merging
      // with its own.
      int[] rules = from.getRules();
      int verb = 0;
      for (int rule : rules)
      {
        to.addRule(verb, rule);
        ++verb;
      }
    }
  }

  /**
   * helper method to show a Toast
   *
   * @param message text to show
   */
  public static void showToast(Context context, String message)
  {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  public static TextView createDefaultTextView(@NonNull Context context, CharSequence text)
  {
    // The result is 16 sp text with 14 dp padding on every side, in the layout's default color.
    final TextViewBuilder builder = new TextViewBuilder(context);
    builder.setText(text);
    builder.setTextSizeSp(16);
    builder.setPadding(Utilities.dpToPx(context, 14));
    return builder.build();
  }

  public static TextView createLargeTextView(@NonNull Context context, CharSequence text)
  {
    // Same as createDefaultTextView but 20 sp and black.
    final TextViewBuilder builder = new TextViewBuilder(context);
    builder.setText(text);
    builder.setTextSizeSp(20);
    builder.setTextColor(ContextCompat.getColor(context, R.color.black));
    builder.setPadding(Utilities.dpToPx(context, 14));
    return builder.build();
  }

  public static void animateChanges(ViewGroup vg)
  {
    // Only layout changes made after this call, in the same frame, are animated, so it must be
    // called before changing vg's children.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      TransitionManager.beginDelayedTransition(vg);
    }
  }

  public static Drawable createSelectorDrawable()
  {
    if (21 <= Build.VERSION.SDK_INT)
    {
      // Use RippleDrawable for API-21 and above.
      final RippleDrawable drawable = new RippleDrawable(ColorStateList.valueOf(VoiceStormApp.getAccentColor()),
          new ColorDrawable(Color.WHITE), null);
      return drawable;
    }
    else
    {
      // Fallback for pre-Lollipop.
      return ContextCompat.getDrawable(VoiceStormApp.getInstance(), R.drawable.states_view);
    }
  }

  /**
   * Mixes each channel linearly and truncates toward zero; ratio 0 gives `from` and 1 gives `to`.
   * Example: 0xFF18BCCE at 0.3 toward white gives red 24*0.7+255*0.3 = 93.3 → 93, green 208, blue
   * 220, so the result is 0xFF5DD0DC.
   */
  public static int blendColors(int from, int to, float ratio)
  {
    final float inverseRatio = 1f - ratio;
    final int a = (int) ((float) Color.alpha(from) * inverseRatio + (float) Color.alpha(to) * ratio);
    final int r = (int) ((float) Color.red(from) * inverseRatio + (float) Color.red(to) * ratio);
    final int g = (int) ((float) Color.green(from) * inverseRatio + (float) Color.green(to) * ratio);
    final int b = (int) ((float) Color.blue(from) * inverseRatio + (float) Color.blue(to) * ratio);
    return Color.argb(a, r, g, b);
  }

  public static void setMaxLength(TextView textView, int maxLength)
  {
    InputFilter[] filters = textView.getFilters();
    // With no filters, the length limit becomes the only filter.
    if (filters == null || filters.length == 0)
    {
      textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
      return;
    }

    for (int i = 0; i < filters.length; i++)
    {
      // The first existing LengthFilter is replaced in place, which keeps the order of the other
      // filters.
      if (filters[i] instanceof InputFilter.LengthFilter)
      {
        filters[i] = new InputFilter.LengthFilter(maxLength);
        textView.setFilters(filters);
        return;
      }
    }

    final int oldLength = filters.length;
    // Otherwise the limit is added after all existing filters.
    filters = Arrays.copyOf(filters, oldLength + 1);
    filters[oldLength] = new InputFilter.LengthFilter(maxLength);
    textView.setFilters(filters);
  }

  /**
   * Unlike the plain LengthFilter, input that overflows is not just clipped: it is shortened to a
   * word boundary and given an ellipsis.
   */
  public static class TruncatingLengthFilter extends InputFilter.LengthFilter
  {

    public TruncatingLengthFilter(int max)
    {
      super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
      // Room left after the replaced range is removed. Example: max 10, dest length 8, 2
      // characters replaced gives 10 - 6 = 4 source characters that fit.
      int keep = getMax() - (dest.length() - (dend - dstart));

      if (keep <= 0)
      {
        return "";
      }
      else if (keep >= end - start)
      {
        // null tells the framework to accept the input unchanged.
        return null; // keep original
      }
      else
      {
        // keep now becomes an absolute index into source. If the last kept char is a high
        // surrogate, keep steps back one so the pair is not split, and if nothing is left the
        // input is dropped.
        keep += start;
        if (Character.isHighSurrogate(source.charAt(keep - 1)))
        {
          --keep;
          if (keep == start)
          {
            return "";
          }
        }
        return ellipsizeText(source, start, keep);
      }
    }

  }

  /**
   * Cut off at the nearest non-word character at or a little before keep and append an ellipsis.
   */
  @NonNull
  public static CharSequence ellipsizeText(@NonNull CharSequence source, int start, int keep)
  {
    int cut;
    // Example "hello world", start 0, keep 8: 'r' is a letter, so cut walks back past "wo" and
    // stops on the space at 5.
    if (Character.isLetterOrDigit(source.charAt(keep)))
    {
      // Search toward the front of the string for the beginning of the partial word.
      cut = keep - 1;
      while (cut >= 0 && Character.isLetterOrDigit(source.charAt(cut)))
      {
        cut--;
      }
    }
    else
    {
      cut = keep;
    }

    // Search toward the front (beginning) of the string for the last word to retain.
    while (cut - 1 >= 0 && !Character.isLetterOrDigit(source.charAt(cut - 1)))
    {
      cut--;
    }

    // When the scan reaches the front of the string, cut is 0 and the original keep is used, so a
    // single long word is cut mid-word.
    if (cut > 0) keep = cut;

    final String ret = source.subSequence(start, keep) + "\u2026";

    if (source instanceof Spanned)
    {
      final SpannableString ss = new SpannableString(ret);
      // Spans over 0..keep of a styled source are copied onto the result at the same offsets.
      TextUtils.copySpansFrom((Spanned) source, 0, keep, null, ss, 0);
      return ss;
    }

    return ret;
  }

  @NonNull
  public static <T> T[] getSortedSpans(Spanned spanned, final int start, final int end, Class<T> kind)
  {
    final T[] spans = spanned.getSpans(start, end, kind);

    // Only on API 24 and 25 are the spans sorted by their start; on other levels they come back in
    // getSpans order.
    if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26)
    {
      // Order the spans by their start position.
      Arrays.sort(spans, (o1, o2) -> spanned.getSpanStart(o1) - spanned.getSpanStart(o2));
    }
    return spans;
  }

  public static void hide(View... views)
  {
    for (View v : views)
    {
      if (v != null)
      {
        // GONE also removes the views from layout, unlike INVISIBLE.
        v.setVisibility(View.GONE);
      }
    }
  }

  public static void setStartPadding(int startPadding, View... views)
  {
    for (View view : views)
    {
      if (view != null)
      {
        // Only the start padding changes; top, end and bottom are kept.
        view.setPaddingRelative(startPadding, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
      }
    }
  }

  public static void setTextOrHide(TextView tv, CharSequence text)
  {
    if (tv == null) return;
    if (TextUtils.isEmpty(text))
    {
      // Empty or null text hides the view, and the text is still set so stale text does not
      // reappear later.
      tv.setVisibility(View.GONE);
      tv.setText(text);
    }
    else
    {
      tv.setVisibility(View.VISIBLE);
      tv.setText(text);
    }
  }

  /**
   * Names of the RelativeLayout rule verbs in the order of their constants, LEFT_OF (0) through
   * ALIGN_PARENT_END (21), matching the slots of getRules().
   */
  private static final String rules []
      = { "LEFT_OF", "RIGHT_OF", "ABOVE", "BELOW", "ALIGN_BASELINE",
      "ALIGN_LEFT", "ALIGN_TOP", "ALIGN_RIGHT", "ALIGN_BOTTOM",
      "ALIGN_PARENT_LEFT", "ALIGN_PARENT_TOP", "ALIGN_PARENT_RIGHT", "ALIGN_PARENT_BOTTOM",
      "CENTER_IN_PARENT", "CENTER_HORIZONTAL", "CENTER_VERTICAL",
      "START_OF", "END_OF",
      "ALIGN_START", "ALIGN_END", "ALIGN_PARENT_START", "ALIGN_PARENT_END"};

}
