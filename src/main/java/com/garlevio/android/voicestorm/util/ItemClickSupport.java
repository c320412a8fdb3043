/*
 * Routes taps and long presses on RecyclerView rows to item-level listeners that receive the row's
 * adapter position. attachTo keeps one instance per RecyclerView by storing it in the view's tag.
 * That instance registers a child attach listener, which installs the shared click and long-click
 * listeners on each row view as it attaches, so a listener set after rows are attached reaches
 * only rows attached later.
 */
package com.garlevio.android.voicestorm.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

/**
 * RecyclerView item click handler
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * The holder is resolved from the row view at click time, so the position reflects the
     * adapter's current state; during pending adapter updates getAdapterPosition can return
     * RecyclerView.NO_POSITION (-1), which is passed on unchanged.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    /**
     * Returns the listener's result so it decides whether the long press is consumed; with no
     * listener it returns false.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    /**
     * The detach callback does nothing, so a row keeps its listeners while detached and gets them
     * set again when re-attached.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // attachTo looks this instance up under this tag, so repeated attachTo calls on one
        // RecyclerView return it instead of adding a second attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport attachTo(RecyclerView view) {
        ItemClickSupport cs = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (cs == null) {
            cs = new ItemClickSupport(view);
        }
        return cs;
    }

    /**
     * Returns this so the call can be chained after attachTo.
     */
    public ItemClickSupport setOnItemClickListener(ItemClickSupport.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int adapterPosition, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int adapterPosition, View v);
    }
}
