/*
 * Builds a plain multi-choice ListView in code from the launching intent's extras and reads the
 * choice back through needsRefresh when the screen is left. The primary index is enforced twice: a
 * tap that unchecks it is undone at once, and the result marks it as chosen anyway. The intent's
 * initial checks are applied only when there is no saved state.
 */
package com.garlevio.android.voicestorm.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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
 * Lets the user choose the content languages among the names in the activity's
 * BUNDLE_CONTENT_LANGUAGES extra, starting from BUNDLE_CONTENT_SELECTIONS. The primary language
 * (BUNDLE_CONTENT_PRIMARY) stays chosen. Leaving the screen returns the choice as
 * BUNDLE_CONTENT_SELECTIONS.
 */
public class ContentLanguageFragment extends BaseFragment {
    private static final String FRAGMENT_TAG = ContentLanguageFragment.class.getName() + ".FRAGMENT_TAG";

    private ListView listView;
    private int primary;

    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        ArrayList<String> names = intent.getStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES");
        // -1 means there is no primary: no position matches it, so every item can be unchecked.
        primary = intent.getIntExtra("BUNDLE_CONTENT_PRIMARY", -1);
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice,
                names != null ? names : new ArrayList<String>()));
        if (savedInstanceState == null) {
            boolean[] selections = intent.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS");
            if (selections != null) {
                for (int i = 0; i < selections.length; i++) {
                    listView.setItemChecked(i, selections[i]);
                }
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView has already toggled the item by the time this runs, so re-checking the
            // primary undoes an uncheck, while other positions toggle freely.
            if (position == primary) {
                listView.setItemChecked(position, true);
            }
        });
        return listView;
    }

    /**
     * Sets the activity's result to the chosen languages; the back press then closes the screen.
     */
    @Override
    public boolean needsRefresh() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // One entry per list item, so the result has the length of the names list, not of the
        // incoming selections.
        boolean[] selections = new boolean[listView.getCount()];
        for (int i = 0; i < selections.length; i++) {
            // Example: with primary 2 and only item 0 checked out of three items, the result is
            // true, false, true.
            selections[i] = checked.get(i) || i == primary;
        }
        Intent data = new Intent();
        data.putExtra("BUNDLE_CONTENT_SELECTIONS", selections);
        getActivity().setResult(Activity.RESULT_OK, data);
        return false;
    }
}
