/*
 * Lists the categories of one cached post and returns the chosen category's id to the host
 * activity. onCreateView reads a post id from the fragment arguments and looks the post up in
 * ContentCache. It fills a CategoryAdapter with the category names in list order. A click puts
 * that category's id in a result intent under "BUNDLE_CATEGORY_ID", sets RESULT_OK and finishes
 * the activity. If no post is cached for the id, the inflated layout is returned with no adapter
 * or click listener.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryPickerFragment extends BaseFragment {

    static {
        String fragmentTag = CategoryPickerFragment.class.getName() + ".FRAGMENT_TAG";
    }

    /**
     * Passes 0 as the layout resource because getView inflates item_category itself. A recycled
     * row view is reused and only its text is replaced.
     */
    class CategoryAdapter extends ArrayAdapter<String> {

        public CategoryAdapter(Context context, List<String> list) {
            super(context, 0, list);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_category, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.category)).setText((CharSequence) getItem(position));
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_categories, viewGroup, false);
        DsApiPost post = ContentCache.getPost(getFragmentArgs().getString("com.garlevio.android.voicestorm.PostId"));
        if (post != null) {
            ArrayList categoryNames = new ArrayList();
            // Names are added in the same order as post.categories, so a clicked list position
            // indexes the matching category in the click handler below.
            for (DsApiCategoryOverview category : post.categories) {
                categoryNames.add(category.name);
            }
            CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), categoryNames);
            ListView listView = (ListView) view.findViewById(R.id.categories);
            listView.setAdapter(categoryAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);
                    // The result intent is delivered to whoever started the host activity, and
                    // finishing closes the picker.
                    CategoryPickerFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    CategoryPickerFragment.this.getActivity().finish();
                }
            });
        }
        return view;
    }
}
