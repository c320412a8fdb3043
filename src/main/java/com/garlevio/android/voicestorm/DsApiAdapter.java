package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List adapter that tells its listener when the first or the last item is bound. The last item
 * is reported once; it is reported again only after the list's items have changed (a page was
 * added).
 */
public abstract class DsApiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the list's edge events.
     */
    public interface EventListener {
        /** The first item was shown. */
        void onFirstItemReached();

        /** The last item was shown; load the next page, if there is one. */
        void onLastItemReached();
    }

    @Nullable
    private EventListener eventListener;
    private boolean lastItemReported;

    protected DsApiAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lastItemReported = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                lastItemReported = false;
            }
        });
    }

    public void setLoadMoreListener(@Nullable EventListener listener) {
        eventListener = listener;
    }

    /**
     * Reports the first and the last item to the listener. Subclasses call this before binding
     * their own views.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (eventListener == null) {
            return;
        }
        if (position == 0) {
            eventListener.onFirstItemReached();
        }
        if (!lastItemReported && position == getItemCount() - 1) {
            lastItemReported = true;
            eventListener.onLastItemReached();
        }
    }
}
