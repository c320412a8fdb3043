package com.garlevio.android.voicestorm.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.BaseFragment;

import java.util.ArrayList;

/**
 * Lets the user choose the display language among the names in the activity's
 * BUNDLE_DISPLAY_LANGUAGES extra. Leaving the screen returns the chosen index as
 * BUNDLE_DISPLAY_PRIMARY.
 */
public class DisplayLanguageFragment extends BaseFragment {
    private static final String FRAGMENT_TAG = DisplayLanguageFragment.class.getName() + ".FRAGMENT_TAG";

    private ListView listView;

    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        ArrayList<String> names = intent.getStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES");
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                names != null ? names : new ArrayList<String>()));
        if (savedInstanceState == null) {
            int primary = intent.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1);
            if (primary >= 0) {
                listView.setItemChecked(primary, true);
            }
        }
        return listView;
    }

    /**
     * Sets the activity's result to the chosen language; the back press then closes the screen.
     */
    @Override
    public boolean needsRefresh() {
        Intent data = new Intent();
        data.putExtra("BUNDLE_DISPLAY_PRIMARY", listView.getCheckedItemPosition());
        getActivity().setResult(Activity.RESULT_OK, data);
        return false;
    }
}
