package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters. When the last item is bound, the load-more listener is asked
 * once for the next page; it is asked first, and again, only after the list's items have changed
 * (a page was added) or resetLoadMoreState was called, so the empty list's placeholder row does
 * not ask for a next page before the first page arrived.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the list's paging events.
     */
    public interface LoadMoreListener {
        /** The last item was shown; load the next page, if there is one. */
        default void onLoadMore() {
        }

        /** The paging state was reset, so the next page can be asked for again. */
        default void onLoadMoreComplete() {
        }

        /** The adapter's data was replaced. */
        default void onItemsChanged() {
        }
    }

    @Nullable
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore = true;

    private final RecyclerView.AdapterDataObserver pageObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadingMore = false;
        }
    };

    /**
     * The paging observer is registered while the adapter is on a list, so that subclasses can
     * still call setHasStableIds in their constructors.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        registerAdapterDataObserver(pageObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        unregisterAdapterDataObserver(pageObserver);
    }

    public void setLoadMoreListener(@Nullable LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Asks the load-more listener for the next page when holder shows the last item. Subclasses
     * call this before binding their own views.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (loadMoreListener != null && !loadingMore && position == getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Allows the next page to be asked for again, for example after a failed load.
     */
    public void resetLoadMoreState() {
        loadingMore = false;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMoreComplete();
        }
    }

    /**
     * To be called when a subclass has replaced its data: paging starts over and the listener is
     * told.
     */
    protected void onDataChanged() {
        loadingMore = false;
        if (loadMoreListener != null) {
            loadMoreListener.onItemsChanged();
        }
    }
}
