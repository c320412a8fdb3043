/*
 * Shows a list of options, each a title string resource with an optional recipient count.
 * addOption gives every item a count of -1, so its count label stays hidden, and getItemId returns
 * the title resource so click handlers can tell options apart by that string ID.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.uipath.hq.garlevio.R;

public class OrganizationOptionAdapter extends ArrayAdapter<OrganizationOptionAdapter.OptionItem>
{
	public OrganizationOptionAdapter(@NonNull Context context)
	{
		// getView inflates its own layout instead of using the resource given here.
		super(context, -1);
	}

	public void addOption(@StringRes int titleRes)
	{
		super.add(new OptionItem(titleRes, -1));
	}

	@Override
	public long getItemId(int position)
	{
		// Example: an option added with R.string.x reports R.string.x as its ID, so two options
		// with the same title would share one ID.
		return getItem(position).titleRes;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_broadcast_select_organization, parent, false);
		}

		((TextView) convertView.findViewById(R.id.broadcast_select_option)).setText(getItem(position).titleRes);

		TextView countText = convertView.findViewById(R.id.broadcast_select_option_count);
		// Only positive counts are shown; zero and the -1 from addOption hide the label, and GONE
		// is set because a reused view may still show an older count.
		if (getItem(position).recipientCount > 0)
		{
			countText.setText(getContext().getResources().getQuantityString(R.plurals.broadcast_select_option_recipients_count, getItem(position).recipientCount, getItem(position).recipientCount));
			countText.setVisibility(View.VISIBLE);
		}
		else
		{
			countText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Narrows the return type to OptionItem and marks it non-null for callers.
	 */
	@NonNull
	@Override
	public OptionItem getItem(int position)
	{
		return super.getItem(position);
	}

	static class OptionItem
	{
		@StringRes
		int titleRes;
		int recipientCount;

		OptionItem(@StringRes int titleRes, int recipientCount)
		{
			this.titleRes = titleRes;
			this.recipientCount = recipientCount;
		}
	}
}
