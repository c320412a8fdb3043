/*
 * Backs a spinner with one row per category plus a trailing row at position categories.size() that
 * opens subscription management. The closed spinner (getView) shows just the category name. The
 * dropdown (getDropDownView) indents child categories, hides an unsubscribed default category, and
 * shows the trailing row only when subscriptions can be managed. getItem and getItemId return null
 * and 0 for the trailing position, and isEnabled allows picking it or any subscribed or forced
 * category.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter {
    private List<DsApiCategory> categories;
    private Context context;

    public CategorySpinnerAdapter(@NonNull Context context, @NonNull List<DsApiCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    private Context getContext() {
        return context;
    }

    // One extra row at the end for the "manage subscription" entry
    @Override
    public int getCount() {
        return categories.size() + 1;
    }

    @Override
    @NonNull
    public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
        }

        if (convertView instanceof ViewGroup) {
            TextView text1 = convertView.findViewById(android.R.id.text1);
            View lineSeparator = convertView.findViewById(R.id.line_separator);
            // A position equal to categories.size() is the trailing management row; every lower
            // position maps to a category.
            if (position != categories.size()) {
                text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                DsApiCategory category = getItem(position);
                if (category != null) {
                    // A nonzero parent id marks a child category, which gets a 32dp start indent
                    // and less top padding than top-level categories (16dp on both sides).
                    if (category.parentCategoryId != 0) {
                        text1.setPadding(Utilities.dpToPx(getContext(), 32), Utilities.dpToPx(getContext(), 4), 0, Utilities.dpToPx(getContext(), 8));
                    } else {
                        text1.setPadding(Utilities.dpToPx(getContext(), 16), Utilities.dpToPx(getContext(), 8), Utilities.dpToPx(getContext(), 16), Utilities.dpToPx(getContext(), 8));
                    }
                    text1.setText(category.name);
                    // Hide the default category when the user isn't subscribed to it
                    if (category.id == ContentCache.getDefaultCategoryId() && !category.isSubscribed && !ContentCache.isSubscribedCategory(category.id)) {
                        // Rows are recycled, so each branch sets visibility both ways; otherwise a
                        // row hidden here could stay hidden when reused for another category.
                        text1.setVisibility(View.GONE);
                        lineSeparator.setVisibility(View.GONE);
                    } else {
                        text1.setVisibility(View.VISIBLE);
                        lineSeparator.setVisibility(View.VISIBLE);
                    }
                    text1.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray));
                }
            } else if (ContentCache.canManageSubscriptions()){
                text1.setText(getContext().getResources().getString(R.string.manage_subscription));
                text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                Integer accent = VoiceStormApp.getAccentColor();
                // Falls back to the gray used for category rows when the app has no accent color.
                text1.setTextColor(accent != null ? accent : ContextCompat.getColor(getContext(), R.color.primary_gray));
                text1.setVisibility(View.VISIBLE);
                lineSeparator.setVisibility(View.VISIBLE);
            } else {
                // The trailing row is still counted by getCount, so without management rights it
                // is collapsed instead of removed.
                text1.setVisibility(View.GONE);
                lineSeparator.setVisibility(View.GONE);
            }
        }

        // Reapplied on every call, so new and recycled views get the same background.
        convertView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable
                .bg_item_nav));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < categories.size()) {
            return categories.get(position).id;
        }
        // The management row and out-of-range positions have no category, so they report id 0.
        return 0;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
        }

        if (convertView instanceof ViewGroup) {
            TextView text1 = convertView.findViewById(android.R.id.text1);
            // Only category positions set text here; the trailing position leaves the view's
            // existing text in place.
            if (position >= 0 && position < categories.size()) {
                text1.setText(categories.get(position).name);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position >= 0 && position < categories.size()) {
            DsApiCategory category = categories.get(position);
            // Categories that are neither subscribed nor forced are still listed but can't be
            // selected.
            return category.isSubscribed || category.isForced;
        }

        return position == categories.size();
    }

    @Override
    @Nullable
    public DsApiCategory getItem(int position) {
        if (position >= 0 && position < categories.size()) {
            return categories.get(position);
        }
        return null;
    }
}
