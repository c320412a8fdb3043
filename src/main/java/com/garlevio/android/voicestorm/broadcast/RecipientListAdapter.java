/*
 * Holds the current search results in a list and the user's picks in an insertion-ordered map
 * keyed by result id, so a pick stays selected when setResults replaces the list. A tap on a row
 * goes through SearchResultViewHolder to toggle. toggle checks the maximum and asks the listener
 * before adding, then reports the change. With no results, the row count and view type switch to
 * one empty row, shown only when empty text is set. The picks are written to a Bundle with
 * Parceler and read back in the constructor.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.databinding.ItemRecipientsEmptyBinding2;
import com.garlevio.android.voicestorm.databinding.RecipientItemBinding2;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results that the user picks recipients from. The picked results stay selected while new
 * searches replace the list, and survive recreation through saveInstanceState. With no results, the
 * empty text (when set) is shown as the only row.
 */
public class RecipientListAdapter extends BaseRecyclerAdapter {

    /**
     * Told about the user's picks.
     */
    public interface SearchResultsListener {
        /**
         * Asked before a result is selected; false keeps it unselected.
         */
        boolean validateResult(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult result);

        /**
         * Called after a result was added (isAdded true) or removed; not called when a pick is
         * refused.
         */
        void onResultToggled(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult result, boolean isAdded);

        /**
         * The results were cleared; the selection is kept.
         */
        void onSearchCleared(@NonNull RecipientListAdapter adapter);
    }

    private static final int VIEW_TYPE_EMPTY = 1;
    private static final int VIEW_TYPE_RESULT = 2;
    private static final String BUNDLE_SELECTED_RESULTS = "BUNDLE_SELECTED_RESULTS";

    private final List<DsApiTypeAheadResult> results = new ArrayList<>();
    /**
     * Selected results by id, in the order they were picked.
     */
    private final Map<String, DsApiTypeAheadResult> selected = new LinkedHashMap<>();
    private SearchResultsListener searchResultsListener;
    private CharSequence emptyText;
    /**
     * Integer.MAX_VALUE means no limit until setMaxSelection is called.
     */
    private int maxSelection = Integer.MAX_VALUE;

    public RecipientListAdapter(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_SELECTED_RESULTS)) {
            List<DsApiTypeAheadResult> restored = Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_SELECTED_RESULTS));
            if (restored != null) {
                for (DsApiTypeAheadResult result : restored) {
                    // Keyed by id, so results sharing an id in the restored list collapse to one
                    // entry, the later one kept.
                    selected.put(result.id, result);
                }
            }
        }
    }

    public void saveInstanceState(@NonNull Bundle bundle) {
        // Stores a copy of the picks in the order they were made; the constructor reads it back
        // under the same key.
        bundle.putParcelable(BUNDLE_SELECTED_RESULTS, Parcels.wrap(getSelectedResults()));
    }

    public void setSearchResultsListener(SearchResultsListener listener) {
        searchResultsListener = listener;
    }

    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * At most this many results can be selected; further picks are ignored.
     */
    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setResults(List<DsApiTypeAheadResult> newResults) {
        results.clear();
        if (newResults != null) {
            results.addAll(newResults);
        }
        notifyDataSetChanged();
        onDataChanged();
    }

    public void clearResults() {
        results.clear();
        notifyDataSetChanged();
        onDataChanged();
        // The listener is told only after the list is empty. The selection is not touched.
        if (searchResultsListener != null) {
            searchResultsListener.onSearchCleared(this);
        }
    }

    /**
     * Unselects the result with this id.
     */
    public void removeResult(String id) {
        // Refreshes only when something was removed; an unknown id changes nothing. The listener
        // is not told here.
        if (selected.remove(id) != null) {
            notifyDataSetChanged();
        }
    }

    public List<DsApiTypeAheadResult> getSelectedResults() {
        // A copy, so callers cannot change the selection through it.
        return new ArrayList<>(selected.values());
    }

    public boolean isSelected(DsApiTypeAheadResult result) {
        // Compared by id, so an object from a newer search with the same id counts as selected.
        return result != null && selected.containsKey(result.id);
    }

    public DsApiTypeAheadResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getItemCount() {
        if (results.isEmpty()) {
            // With no results and no empty text set, the list shows no rows at all.
            return emptyText != null ? 1 : 0;
        }
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row exists only while results is empty, so every row shares the one type.
        return results.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_RESULT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_EMPTY) {
            return new EmptyViewHolder(ItemRecipientsEmptyBinding2.inflate(inflater, parent, false));
        }
        return new SearchResultViewHolder(RecipientItemBinding2.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SearchResultViewHolder) {
            ((SearchResultViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).binding.emptyText.setText(emptyText);
        }
    }

    /**
     * Selects an unselected result (if the listener accepts it and the maximum is not reached) or
     * unselects a selected one, and tells the listener.
     */
    private void toggle(DsApiTypeAheadResult result) {
        boolean isAdded;
        // Example: with maxSelection 1 and one result picked, tapping that result removes it,
        // while tapping any other result does nothing.
        if (selected.containsKey(result.id)) {
            selected.remove(result.id);
            isAdded = false;
        } else {
            // The limit is checked first, so validateResult is not asked once the selection is
            // full.
            if (selected.size() >= maxSelection
                    || (searchResultsListener != null && !searchResultsListener.validateResult(this, result))) {
                return;
            }
            selected.put(result.id, result);
            isAdded = true;
        }
        if (searchResultsListener != null) {
            searchResultsListener.onResultToggled(this, result, isAdded);
        }
    }

    /**
     * A result row: the user's avatar and name with a check box. A tap on the row or the box
     * toggles the result.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final RecipientItemBinding2 itemBinding;
        protected DsApiTypeAheadResult item;

        public SearchResultViewHolder(RecipientItemBinding2 itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            // The row and the check box share this listener, so either tap toggles the same way.
            itemBinding.getRoot().setOnClickListener(this);
            itemBinding.selectCheckBox.setOnClickListener(this);
        }

        public void bind(DsApiTypeAheadResult result) {
            item = result;
            itemBinding.avatarBinding.setDisplayName(result.name);
            itemBinding.avatarBinding.setProfileImages(result.images);
            // Set from the selection on every bind, so a recycled row never keeps another result's
            // check mark.
            itemBinding.selectCheckBox.setChecked(isSelected(result));
            itemBinding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            // No result has been bound yet.
            if (item == null) {
                return;
            }
            toggle(item);
            // A tap on the check box flips it before onClick runs. Setting it again from the
            // selection undoes the flip when toggle refused the pick.
            itemBinding.selectCheckBox.setChecked(isSelected(item));
        }
    }

    /**
     * Needs no adapter state; its text is set from emptyText in onBindViewHolder.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        final ItemRecipientsEmptyBinding2 binding;

        EmptyViewHolder(ItemRecipientsEmptyBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
