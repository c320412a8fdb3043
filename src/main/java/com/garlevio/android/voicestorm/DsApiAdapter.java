package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List adapter that tells its listener when the first or the last item is bound. The last item
 * is reported once for each item count; it is reported again only after the count has changed (a
 * page was added). No data observer is registered, so subclasses may still set stable ids.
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
    /** The item count when the last item was last reported; -1 before any report. */
    private int reportedCount = -1;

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
        if (position == getItemCount() - 1 && getItemCount() != reportedCount) {
            reportedCount = getItemCount();
            eventListener.onLastItemReached();
        }
    }
}
