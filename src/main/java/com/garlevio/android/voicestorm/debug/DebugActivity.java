/*
 * Hosts a debug settings screen in which the user picks one option from a view-model list and then
 * confirms or cancels, returning RESULT_OK or RESULT_CANCELED to the caller. DebugListFragment
 * draws each option as a tagged TextView, routes clicks to the view model and redraws the list
 * whenever the selected-option property changes. The show-text button subscribes to the view
 * model's LiveData. Count updates go to a counter label, and each debug text value opens or
 * updates a TextDebugFragment that shows the text in a scroll view kept scrolled to its end.
 */
package com.garlevio.android.voicestorm.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ApiTask;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.DebugSettingsBindingBase;
import com.garlevio.android.voicestorm.databinding.FragmentDebugTextBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class DebugActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // The fragment manager restores its fragments after recreation, so a new list fragment is
    // added only when none is already present under the tag.
    if (fragmentManager.findFragmentByTag(DebugListFragment.FRAGMENT_TAG) == null) {
      fragmentManager.beginTransaction()
          .replace(R.id.container, new DebugListFragment(), DebugListFragment.FRAGMENT_TAG)
          .commit();
    }
  }

  public static class DebugListFragment extends ApiTask {
    public final static String FRAGMENT_TAG = DebugListFragment.class.getName();
    DebugSettingsBindingBase binding;
    DebugSettingsViewModel viewModel;
    private Observable.OnPropertyChangedCallback propertyCallback;

    /**
     * Finishes the host activity with RESULT_CANCELED.
     */
    @Override
    public void onCancelSelected() {
      getHostActivity().setResult(RESULT_CANCELED);
      getHostActivity().finish();
    }

    @Override
    public void onConfirmSelected() {
      // The host gets RESULT_OK only if the view model reports a confirmed state; otherwise it
      // gets RESULT_CANCELED, the same as cancel.
      boolean confirmed = viewModel.isConfirmed();
      getHostActivity().setResult(confirmed ? RESULT_OK : RESULT_CANCELED);
      getHostActivity().finish();
    }

    @Override
    public boolean isDismissible() {
      return false;
    }

    @Override
    public void onClick(View v) {
      // Option rows carry their DebugOption as the view tag, so a click on any other view goes to
      // the superclass handler.
      if (v.getTag() instanceof DebugOption) {
        viewModel.select((DebugOption) v.getTag());
      }
      else {
        super.onClick(v);
      }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // Scoped to this fragment, so the view model and its selection outlive view re-creation
      // while the binding is rebuilt each time.
      viewModel = ViewModelProviders.of(this).get(DebugSettingsViewModel.class);
      binding = DebugSettingsBindingBase.inflate(getLayoutInflater(), container, false);
      binding.setViewModel(viewModel);
      populateOptions();
      binding.showTextButton.setOnClickListener(v -> observeViewModel());
      // Starts disabled on every view creation, until an option is chosen.
      binding.confirmButton.setEnabled(false);

      // Registered on every onCreateView and removed in onDestroyView. The view model outlives the
      // view, so a callback left registered would keep writing to an old binding.
      propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          DebugListFragment.this.onViewModelPropertyChanged(sender, propertyId);
        }
      };
      viewModel.addOnPropertyChangedCallback(propertyCallback);
      return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
      viewModel.removeOnPropertyChangedCallback(propertyCallback);
      super.onDestroyView();
    }

    public void onViewModelPropertyChanged(Observable observable, int propertyId) {
      // 74 is the data binding id of the selected option property
      if (propertyId == 74) {
        // Redraws every row so the highlight moves to the new selection; confirm is enabled only
        // from this point.
        populateOptions();
        binding.confirmButton.setEnabled(true);
      }
    }

    private void populateOptions() {
      // Clears the old rows first, so repeated calls never duplicate options.
      binding.optionsContainer.removeAllViews();
      for (DebugOption option : viewModel.getOptions()) {
        TextView textView = ViewUtils.createDefaultTextView(getHostActivity(), option.label);
        textView.setOnClickListener(this);
        textView.setTag(option);
        // Compares by reference, so only the exact instance held by the view model as the selected
        // option gets the accent color.
        if (option == viewModel.getSelectedOption()) {
          textView.setTextColor(VoiceStormApp.getAccentColor());
        }
        binding.optionsContainer.addView(textView);
      }
    }

    /**
     * Runs each time the show-text button is pressed, observing with this fragment's view as
     * lifecycle owner.
     */
    private void observeViewModel() {
      // Drops the observers from earlier presses, so each press leaves only one observer per
      // LiveData and updates are not handled twice.
      viewModel.getCount().removeObservers(getViewLifecycleOwner());
      viewModel.getDebugText().removeObservers(getViewLifecycleOwner());
      viewModel.getCount().observe(getViewLifecycleOwner(), value -> binding.counterText.setText(Integer.toString(value)));
      viewModel.getDebugText().observe(getViewLifecycleOwner(), charSequence -> {
        // On the first value a TextDebugFragment is added on the back stack, so Back returns to
        // the list; later values reuse the fragment found by its tag.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TextDebugFragment.FRAGMENT_TAG);
        if (null == fragment) {
          fragment = new TextDebugFragment();
          fragmentManager.beginTransaction()
              .add(R.id.container, fragment, TextDebugFragment.FRAGMENT_TAG)
              .addToBackStack(null).commit();
        }
        BundleBuilder builder = BundleBuilder.create();
        builder.put(TextDebugFragment.TEXT_KEY, charSequence);
        // The commit above runs later, not at once, so these arguments are already set when a
        // newly added fragment builds its view.
        fragment.setArguments(builder.build());
      });
    }
  }

  public static class TextDebugFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";
    static final String TEXT_KEY = "TEXT";
    public static final int MENU_COPY = 2345;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // Item id 2345 is what onOptionsItemSelected matches to recognise this entry.
      menu.add(0, MENU_COPY, 0, "Copy");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Bundle args = getArguments();
      // With no arguments or empty text, null is returned and the fragment shows no view.
      if (args != null && !args.isEmpty()) {
        CharSequence text = args.getCharSequence(TEXT_KEY);
        if (!TextUtils.isEmpty(text)) {
          FragmentDebugTextBinding binding = FragmentDebugTextBinding.inflate(inflater, container, false);
          binding.debugText.setText(text);
          binding.debugText.setHorizontallyScrolling(true);
          binding.debugText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              Log.d("TextDebugFragment", "onLayoutChange: v: " + v + ", left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight + ", oldBottom: " + oldBottom);
              int scrollViewHeight = binding.scrollContainer.getHeight();
              int debugTextHeight = binding.debugText.getHeight();

              Log.d("TextDebugFragment", "onLayoutChange: " + scrollViewHeight + "/" + debugTextHeight);
              // Keeps the end of the text in sight. For example, a scroll view 800 tall holding
              // text 2000 tall scrolls to y = 1200, while text shorter than the container is left
              // unscrolled.
              if (scrollViewHeight < debugTextHeight) {
                binding.scrollContainer.scrollTo(0, debugTextHeight - scrollViewHeight);
              }
            }
          });


          return binding.getRoot();
        }
      }
      return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // The copy item is logged and then passed to the superclass like any other item.
      if (item.getItemId() == MENU_COPY) {
        Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);
      }
      return super.onOptionsItemSelected(item);
    }
  }
}
