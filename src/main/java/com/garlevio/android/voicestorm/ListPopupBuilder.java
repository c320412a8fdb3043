/*
 * Builds a ListPopupWindow sized to fit its labels. The Builder collects items and measures each
 * label with a TextPaint taken from the medium text appearance, keeping the widest width and a
 * running height. build() then makes a modal white popup of that size, aligned to the anchor's
 * right edge. ListPopupAdapter turns each MenuItem2 into a view by its type (text, checkbox, radio
 * button or divider), dismisses the popup after a click and reports the item to the listener. Only
 * addItem creates items through the shown API, and it always uses type 1.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.garlevio.android.voicestorm.util.TypedArrayReader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class ListPopupBuilder {

	/**
	 * Shortcut for new Builder(context).
	 */
	public static Builder builder(Context context) {
		return new Builder(context);
	}

	public interface OnPopupItemClickListener {
		/**
		 * Receives the item's own id and text, the clicked row view and its list position.
		 */
		void onItemSelected(int id, String name, View view, int position);
	}

	/**
	 * The adapter is also the popup's item-click listener and holds the popup so that it can
	 * dismiss it.
	 */
	private static class ListPopupAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener {
		private Context context;
		private List<Builder.MenuItem2> items;
		private int horizontalPadding;
		private int verticalPadding;

		private ListPopupWindow popupWindow;

		private OnPopupItemClickListener listener;

		private View createTextItem(int id, String text) {
			TextView view = ViewUtils.createDefaultTextView(context, (CharSequence) text);
			view.setId(id);
			styleItemView(view);
			return view;
		}

		/**
		 * Clicks and focus are turned off so the list row, not the button, takes the touch and
		 * onItemClick fires.
		 */
		private View createRadioButton(int id, String name, boolean isChecked) {
			RadioButton rb = new RadioButton(context);
			rb.setId(id);
			rb.setText(name);
			rb.setChecked(isChecked);
			rb.setClickable(false);
			rb.setFocusable(false);
			rb.setFocusableInTouchMode(false);
			styleItemView(rb);
			return rb;
		}

		private View createDivider() {
			View view = new View(context);
			view.setBackgroundResource(R.drawable.bg_line);
			// The height of 8 is in raw pixels, since LayoutParams takes pixels, not dp.
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					8));
			return view;
		}

		private View createCheckBox(int id, String name, boolean isChecked) {
			CheckBox cb = new CheckBox(context);
			cb.setId(id);
			cb.setText(name);
			cb.setChecked(isChecked);
			cb.setClickable(false);
			cb.setFocusable(false);
			cb.setFocusableInTouchMode(false);
			styleItemView(cb);
			return cb;
		}

		/**
		 * Sets the theme's selectableItemBackground for press feedback and recycles the TypedArray
		 * after reading it; horizontal padding is zero here and getView or a wrapping FrameLayout
		 * adds it.
		 */
		private void styleItemView(TextView view) {
			int[] attrs = {
					androidx.appcompat.R.attr.selectableItemBackground /* index 0 */
			};
			TypedArray ta = context.obtainStyledAttributes(attrs);
			ViewCompat.setBackground(view, ta.getDrawable(0));
			ta.recycle();
			view.setPadding(0, verticalPadding, 0, verticalPadding);
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);

			ViewUtils.setTextAppearanceCompat(view, android.R.style.TextAppearance_Medium);
		}

		//view types are the int type values of the items
		@Override
		public int getViewTypeCount() {
			// Item types run up to 4, so a count of 5 covers view types 0 through 4.
			return 5;
		}

		@Override
		public boolean hasStableIds() {
			// The ids returned are the callers' item ids, not list positions.
			return true;
		}

		public ListPopupAdapter(Context context, List<Builder.MenuItem2> items, int horizontalPadding, int verticalPadding, OnPopupItemClickListener listener, ListPopupWindow popupWindow) {
			this.context = context;
			this.items = items;
			this.horizontalPadding = horizontalPadding;
			this.verticalPadding = verticalPadding;
			this.listener = listener;
			this.popupWindow = popupWindow;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Builder.MenuItem2 getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).id;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call builds a new view.
			Builder.MenuItem2 item = getItem(position);

			switch (item.type) {
				case 4: { //divider
					return createDivider();
				}

				case 1: { //item
					View view = createTextItem(item.id, item.text);
					// Overrides the zero horizontal padding that styleItemView set.
					view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					return view;
				}

				case 2: { //checkbox
					View cb = createCheckBox(item.id, item.text, item.checked);

					//put the checkbox inside a frame layout to derive its width from the popup window
					FrameLayout fl = new FrameLayout(context);
					fl.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					fl.addView(cb);
					return fl;
				}

				case 3: { //radio button
					View rb = createRadioButton(item.id, item.text, item.checked);

					//put the radio button inside a frame layout to derive its width from the popup window
					FrameLayout fl = new FrameLayout(context);
					fl.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					fl.addView(rb);
					return fl;
				}

				// Any other type yields no view.
				default:
					return null;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			// Toggles the checked state only when the clicked row view is itself a CompoundButton.
			if(view instanceof CompoundButton) {
				((CompoundButton)view).setChecked(!((CompoundButton)view).isChecked());
			}

			//dismiss the popup after the click has been handled
			parent.getHandler().post(new Runnable() {
				@Override
				public void run() {
					popupWindow.dismiss();
				}
			});

			// The listener is optional; without one a click only dismisses the popup.
			if(listener != null) {
				Builder.MenuItem2 item = getItem(position);
				listener.onItemSelected(item.id, item.text, view, position);
			}
		}
	}

	public static class Builder {
		private Context context;

		private TextPaint textPaint;
		/**
		 * Widest measured label in pixels; build() uses it for the popup width.
		 */
		private float maxTextWidth;
		private int itemHeight;
		/**
		 * Sum of itemHeight over all measured items; it becomes the popup height.
		 */
		private int totalHeight;
		private int horizontalPadding;
		private int verticalPadding;

		private List<MenuItem2> items;
		private View anchorView;
		private OnPopupItemClickListener listener;

		public Builder(Context context) {
			this.context = context;
			items = new ArrayList<>();
			anchorView = null;
			// 16dp and 8dp are converted to pixels once, here.
			horizontalPadding = Utilities.dpToPx(context, 16);
			verticalPadding = Utilities.dpToPx(context, 8);

			// If the appearance cannot be loaded, textPaint stays null, items are not measured,
			// and build() gives a height of 0 and a width of only the padding plus 4.
			TypedArrayReader reader = new TypedArrayReader(this.context,android.R.attr.textAppearanceMedium,
					android.R.attr.textSize,
					android.R.attr.textStyle);
			if(reader.load()) {
				// -1 is the fallback when the appearance does not set the attribute.
				int textSize = reader.typedArray.getDimensionPixelSize(reader.indexOf(android.R.attr.textSize), -1);
				int textStyle = reader.typedArray.getInt(reader.indexOf(android.R.attr.textStyle), -1);
				reader.recycle();

				textPaint = new TextPaint();
				textPaint.setTextSize(textSize);

				// A custom app font takes priority; the theme's text style is used only when there
				// is none.
				Typeface tf = ViewUtils.getCustomFont(context);
				if(tf != null)
					textPaint.setTypeface(tf);
				else
					textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));

				maxTextWidth = 0;

				Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
				textPaint.getFontMetrics(fontMetrics);
				// One row is both vertical paddings plus the rounded line height plus 1; e.g.
				// padding 16px and a line height of 38.4 give 16+38+16+1 = 71.
				itemHeight = verticalPadding
						+ Math.round(fontMetrics.bottom - fontMetrics.top) + verticalPadding
						+ 1;
			}

			totalHeight = 0;
		}

		public Builder addItem(int id, String text) {
			items.add(new MenuItem2(MenuItem2.TYPE_ITEM, id, text, false));

			measureItem(text);

			return this;
		}

		public Builder addItemRes(int id, @StringRes int stringRes) {
			return addItem(id, context.getString(stringRes));
		}

		private void measureItemWithExtra(String text, float extraSpacing) {
			if(textPaint != null) {
				// Extra spacing is given in dp and converted here; measureItem passes 0.
				float w = textPaint.measureText(text) + Utilities.dpToPx(context, extraSpacing);
				if(maxTextWidth < w)
					maxTextWidth = w;
				// Each measured item adds one row; three rows of 71 make 213.
				totalHeight += itemHeight;
			}
		}

		private void measureItem(String text) {
			measureItemWithExtra(text, 0);
		}

		public Builder setAnchorView(View view) {
			anchorView = view;
			return this;
		}

		public Builder setOnItemClickListener(OnPopupItemClickListener listener) {
			this.listener = listener;
			return this;
		}

		public ListPopupWindow build() {
			ListPopupWindow popup = new ListPopupWindow(context);
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

			int anchorViewWidth = 0;
			int anchorViewHeight = 0;
			// Anchor size is read when build() runs, so an anchor not yet laid out gives 0 for
			// both.
			if(anchorView != null) {
				popup.setAnchorView(anchorView);
				anchorViewWidth = anchorView.getWidth();
				anchorViewHeight = anchorView.getHeight();
			}

			popup.setModal(true);

			// Padding on both sides plus the rounded widest label plus 4; e.g. padding 32 and
			// width 150.6 give 32+151+32+4 = 219.
			int popupWidth = horizontalPadding + Math.round(maxTextWidth) + horizontalPadding + 4;

			popup.setWidth(popupWidth);
			popup.setHeight(totalHeight);

			// Lines up the popup's right edge with the anchor's (anchor 100 wide, popup 219 gives
			// -119); the negative vertical offset lifts the popup from below the anchor to its
			// top.
			popup.setHorizontalOffset(anchorViewWidth - popupWidth);
			popup.setVerticalOffset(0 - anchorViewHeight);

			// The adapter gets the popup so its click handler can dismiss it.
			ListPopupAdapter adapter = new ListPopupAdapter(context, items, horizontalPadding, verticalPadding, listener, popup);
			popup.setAdapter(adapter);
			popup.setOnItemClickListener(adapter);

			return popup;
		}

		/**
		 * type picks the view that getView builds; checked is used only by the checkbox and radio
		 * types.
		 */
		private static class MenuItem2 {
			static final int TYPE_ITEM = 1;

			private int type;
			private int id;
			private String text;
			private boolean checked;

			MenuItem2(int type, int id, String text, boolean isChecked) {
				this.type = type;
				this.id = id;
				this.text = text;
				this.checked = isChecked;
			}
		}

	}
}
