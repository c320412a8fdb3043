/*
 * Small stand-in, written for this project, for the expandable layout library (not served here).
 * Only the members the app calls: it shows or hides its content at once (no animation) and tells
 * its listener the fraction and the state, as the library does.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        notifyListener(expand ? 1f : 0f, expand ? EXPANDING : COLLAPSING);
        setVisibility(expand ? VISIBLE : GONE);
        notifyListener(expand ? 1f : 0f, expand ? EXPANDED : COLLAPSED);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void notifyListener(float fraction, int state) {
        if (listener != null) {
            listener.onExpansionUpdate(fraction, state);
        }
    }
}
