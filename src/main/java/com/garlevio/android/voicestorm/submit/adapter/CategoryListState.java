package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Base of the submit flow's category and target lists: the context, which of the list's states is
 * shown, and the listeners for its rows.
 */
public abstract class CategoryListState extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * FULL_STATE lists everything with collapsible groups, BOTTOM_CATEGORY_STATE lists the groups
     * expanded in the bottom sheet, SEARCH_STATE lists search results.
     */
    public enum DisplayState {
        FULL_STATE,
        BOTTOM_CATEGORY_STATE,
        SEARCH_STATE
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(String category);
    }

    public interface OnCategoryExpandListener {
        void onCategoryExpanded(int position);
    }

    public interface OnTargetSelectListener {
        void onTargetSelected(long targetId);
    }

    protected Context context;
    protected DisplayState displayState;
    protected OnCategorySelectListener categorySelectListener;
    protected OnCategoryExpandListener expandListener;
    protected ExpandableLayout.OnExpansionUpdateListener expansionListener;
    protected OnTargetSelectListener targetSelectListener;
    protected TargetClickListener selectionListener;

    /**
     * Called with the title of the group whose select button was tapped.
     */
    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        categorySelectListener = listener;
    }

    /**
     * Called with the position of a group whose header was tapped to expand or collapse it.
     */
    public void setOnCategoryExpandListener(OnCategoryExpandListener listener) {
        expandListener = listener;
    }

    /**
     * Called while a group expands or collapses.
     */
    public void setOnCategoryStateListener(ExpandableLayout.OnExpansionUpdateListener listener) {
        expansionListener = listener;
    }

    /**
     * Called with the id of a target whose row was tapped to see its details.
     */
    public void setOnDetailsClickListener(TargetClickListener listener) {
        selectionListener = listener;
    }
}
