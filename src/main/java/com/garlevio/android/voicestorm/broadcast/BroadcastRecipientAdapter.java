/*
 * Builds a list adapter whose rows are strings, paired with a parallel list of ids, one per
 * position. A row can be replaced by a custom view stored under the same id; getView returns that
 * view instead of the default row. Helper methods add an id before its string so positions stay
 * aligned, and section-header positions are reported as disabled.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.databinding.ProfileCommunityNavDrawerGreyBinding;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityNavDrawerLabelBinding;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityNavDrawerLinksBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BroadcastRecipientAdapter extends ArrayAdapter<String> {

	/**
	 * Holds each header's own position, recorded as itemIds.size() just before the header's id is
	 * added.
	 */
	private Set<Integer> headerPositions = new HashSet();
	/**
	 * Runs parallel to the adapter's items, so getItemId(position) indexes it directly. A value of
	 * -1 marks a spacer.
	 */
	private List<Integer> itemIds = new ArrayList();
	/**
	 * Keyed by string resource id or by link id; a row's id selects its custom view.
	 */
	private SparseArray<View> customViews = new SparseArray();
	/**
	 * Truncates link names to 25 characters.
	 */
	private InputFilter[] inputFilters = new InputFilter[] {new ViewUtils.TruncatingLengthFilter(25)};

	public BroadcastRecipientAdapter(Context context, int resource) {
		super(context, resource);
	}

	public void add(String string) {
		super.add(string);
	}

	public void addAll(String... items) {
	}

	public void addAll(Collection<? extends String> collection) {
	}

	public void addStringItem(@StringRes int id) {
		itemIds.add(id);

		this.add(getContext().getString(id));
	}

	public void addSectionHeader(@StringRes int id) {
		ProfileCommunityNavDrawerGreyBinding binding = ProfileCommunityNavDrawerGreyBinding.inflate(LayoutInflater.from(getContext()));

		binding.text.setText(getContext().getString(id).toUpperCase());

		this.headerPositions.add(this.itemIds.size());
		this.addView(id, binding.getRoot());
	}

	public void addLabel(@StringRes int id) {
		ProfileCommunityNavDrawerLabelBinding binding = ProfileCommunityNavDrawerLabelBinding.inflate(LayoutInflater.from(getContext()));

		binding.text.setText(getContext().getString(id));

		this.addView(id, binding.getRoot());
	}

	public long getItemId(int position) {
		return this.itemIds.get(position);
	}

	@NonNull
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		View view = null;

		// convertView is not passed on, so a default row is built fresh each time instead of
		// reusing a row that might be one of the custom views.
		if (this.customViews.get((int) getItemId(position)) != null) {
			view = this.customViews.get((int) getItemId(position));
		} else {
			view = super.getView(position, (View) null, parent);
		}

		// Spacer rows, with id -1, get the line background.
		if (getItemId(position) == -1L) {
			view.setBackgroundResource(R.drawable.bg_line);
		}

		return view;
	}

	public boolean isEnabled(int position) {
		return !this.headerPositions.contains(position);
	}

	public void addLink(DsApiCustomLink link) {
		itemIds.add((int) link.id);
		add(link.name);
	}

	/**
	 * Stores the view under the link id and adds the link's row, then applies the truncation
	 * filter and text and tags the view with the link.
	 */
	public void bindLink(DsApiCustomLink link, View view, TextView textView) {
		putLinkView(link, view);
		textView.setFilters(inputFilters);
		textView.setText(link.name);
		view.setTag(link);
	}

	public void addLinkView(DsApiCustomLink link) {
		ProfileCommunityNavDrawerLinksBinding binding = ProfileCommunityNavDrawerLinksBinding.inflate(LayoutInflater.from(getContext()));

		bindLink(link, binding.getRoot(), binding.linkText);
	}


	public void addSpacer() {
		itemIds.add(-1);
		add("");
	}

	/**
	 * The view is stored before the row is added, so getView can find it for the new position.
	 */
	public void addView(@StringRes int id, View view) {
		customViews.put(id, view);
		addStringItem(id);
	}

	private void putLinkView(DsApiCustomLink link, View view) {
		customViews.put((int) link.id, view);
		addLink(link);
	}
}
