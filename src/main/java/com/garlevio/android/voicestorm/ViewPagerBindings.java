/*
 * Data binding adapter that lets layouts attach page scroll-state, selection and scrolled
 * callbacks to a ViewPager and two-way bind its current item, folding them into one
 * OnPageChangeListener kept in a view tag.
 */
package com.garlevio.android.voicestorm;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.viewpager.widget.ViewPager;

import com.uipath.hq.garlevio.R;

public class ViewPagerBindings {

  public interface PageScrollStateListener {
    void onPageScrollStateChanged(int state);
  }

  public interface PageScrolledListener {
    void onPageScrolled(int position, float offset, int offsetPixels);
  }

  public interface PageSelectedListener {
    void onPageSelected(int position);
  }

  /**
   * Any subset of the four attributes may be set; unset ones arrive as null and their callbacks
   * are skipped.
   */
  @BindingAdapter(value = {"onPageScrollStateChanged", "onPageSelected", "onPageScrolled", "currentItemAttrChanged"}, requireAll = false)
  public static void bindPageListeners(
    ViewPager viewPager,
    final PageScrollStateListener scrollStateListener,
    final PageSelectedListener selectedListener,
    final PageScrolledListener scrolledListener,
    final InverseBindingListener inverseBindingListener) {
    final ViewPager.OnPageChangeListener newValue;
    // With nothing bound, newValue stays null, so the previous listener is only removed.
    if (scrollStateListener == null && scrolledListener == null && selectedListener == null && inverseBindingListener == null) {
      newValue = null;
    } else {
      newValue = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
          if (scrollStateListener != null) {
            scrollStateListener.onPageScrollStateChanged(state);
          }
        }

        @Override
        public void onPageSelected(int position) {
          if (selectedListener != null) {
            selectedListener.onPageSelected(position);
          }
          // Tells the binding framework the page changed, so a two-way bound currentItem is read
          // back after each selection.
          if (inverseBindingListener != null) {
            inverseBindingListener.onChange();
          }
        }

        @Override
        public void onPageScrolled(int position, float scrollFactor, int offsetPixels) {
          if (scrolledListener != null) {
            scrolledListener.onPageScrolled(position, scrollFactor, offsetPixels);
          }
        }
      };
    }
    // trackListener stores newValue under the R.id.onPageChangeListener tag and returns the one
    // stored before, so re-binding swaps listeners rather than piling up duplicates.
    ViewPager.OnPageChangeListener oldValue = ListenerUtil.trackListener(viewPager, newValue, R.id.onPageChangeListener);
    if (oldValue != null) {
      viewPager.removeOnPageChangeListener(oldValue);
    }
    if (newValue != null) {
      viewPager.addOnPageChangeListener(newValue);
    }
  }
}
