/*
 * Shows a swipeable onboarding walkthrough built from resource arrays and returns RESULT_OK when
 * the user skips or swipes past the last page. The pager holds one page per entry of the
 * onboarding text array, plus an empty trailing page. Selecting that trailing page finishes the
 * activity and forwards any extras it was started with. currentPage mirrors the selected page for
 * the data-bound layouts.
 */
package com.garlevio.android.voicestorm.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.databinding.ActivityOnboardingBinding;
import com.garlevio.android.voicestorm.databinding.OnboardingPageBinding;
import com.uipath.hq.garlevio.R;

public class OnboardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	@DrawableRes
	private int[] pageImages;
	private String[] imageDescriptions;
	private CharSequence[] pageTitles;
	private CharSequence[] pageTexts;
	@ColorRes
	private int[] pageColors;
	private ActivityOnboardingBinding binding;

	public ObservableInt currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arrays are read before the layout is bound, because getPageCount and the adapter
		// index them by position. Every array must be at least as long as the text array.
		pageColors = loadResourceIds(R.array.onboarding_colors);
		pageImages = loadResourceIds(R.array.onboarding_static_images);
		imageDescriptions = getResources().getStringArray(R.array.onboarding_image_descriptions);
		pageTitles = getResources().getTextArray(R.array.onboarding_titles);
		pageTexts = getResources().getTextArray(R.array.onboarding_text);
		currentPage = new ObservableInt(0);

		// make page full screen
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
		binding.setActivity(this);

		// With the limit equal to the page count, every page stays instantiated once it has been
		// created.
		binding.viewPager.setOffscreenPageLimit(getPageCount());
		binding.viewPager.addOnPageChangeListener(this);
		binding.viewPager.setAdapter(new OnboardingPagerAdapter());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// nothing to do
	}

	@Override
	public void onPageSelected(int position) {
		// With three texts the pager has positions 0 to 3. Selecting 3, the blank page, finishes
		// the activity instead of updating currentPage.
		if (getPageCount() <= position) {
			finishWithResult();
		} else {
			currentPage.set(position);
		}
	}

	public void finishWithResult() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent's extras are passed back unchanged; if there are none, the result
		// carries no data Intent.
		setResult(Activity.RESULT_OK, bundle == null || bundle.isEmpty() ? null : new Intent().putExtras(bundle));
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing to do
	}

	/**
	 * Shows the given page
	 * Note - page {@code getPageCount()} triggers finish
	 *
	 * @param nextPage page to go to
	 */
	public void goToPage(int nextPage) {
		binding.viewPager.setCurrentItem(nextPage);
	}

	public int getPageCount() {
		return pageTexts.length;
	}

	public void onSkip() {
		finishWithResult();
	}

	@AnyRes
	private int[] loadResourceIds(int resArrayId) {
		TypedArray resArray = getResources().obtainTypedArray(resArrayId);
		int[] resIds = new int[resArray.length()];
		for (int i = 0; i < resIds.length; i++) {
			resIds[i] = resArray.getResourceId(i, 0);
		}
		resArray.recycle();
		return resIds;
	}

	public void goToNextPage(int position) {
		// From the last page this moves to the blank trailing page, which finishes the activity
		// through onPageSelected.
		goToPage(position + 1);
	}

	private class OnboardingPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The trailing page's object is null, so there is no view to remove for it.
			if (object instanceof ViewDataBinding) {
				container.removeView(((ViewDataBinding) object).getRoot());
			}
		}

		@Override
		public int getCount() {
			return getPageCount() + 1; // extra for finish
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position < getPageCount()) {
				// Inflating with attachToRoot true adds the page view to the container here. The
				// binding is returned as the page key that isViewFromObject matches against.
				OnboardingPageBinding pageBinding = OnboardingPageBinding.inflate(
						LayoutInflater.from(OnboardingActivity.this), container, true);
				pageBinding.setActivity(OnboardingActivity.this);
				pageBinding.setStep(position);
				pageBinding.setProgress(pageColors[position]);
				pageBinding.setTotal(pageImages[position]);
				pageBinding.setTitle(imageDescriptions[position]);
				pageBinding.setButtonText(pageTitles[position]);
				pageBinding.setSubtitle(pageTexts[position]);
				return pageBinding;
			} else {
				// The blank finishing page has no view, and null is its key.
				return null;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object instanceof ViewDataBinding && view == ((ViewDataBinding) object).getRoot();
		}
	}
}
