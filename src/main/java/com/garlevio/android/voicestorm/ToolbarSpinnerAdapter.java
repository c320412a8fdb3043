package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * Adapter for a spinner shown in the toolbar in place of the title, and the helpers that put such
 * a spinner into a screen's toolbar and take it out again.
 *
 * @param <T> the item type
 */
public class ToolbarSpinnerAdapter<T> extends BaseAdapter {

    /**
     * Gives an item's label and id.
     */
    public interface SpinnerItemMapper<T> {
        CharSequence getLabel(T item);

        /**
         * By default a leaderboard's own id; for other items -1, and the item's position in the
         * list stands for its id.
         */
        default long getId(T item) {
            return item instanceof DsApiLeaderboard ? ((DsApiLeaderboard) item).leaderboardId : -1;
        }
    }

    private final Context context;
    private final List<T> items;
    private final boolean showSeparators;
    private final SpinnerItemMapper<T> mapper;

    /**
     * @param showSeparators whether the drop-down rows are separated by lines
     */
    public ToolbarSpinnerAdapter(Context context, List<T> items, boolean showSeparators, SpinnerItemMapper<T> mapper) {
        this.context = context;
        this.items = items;
        this.showSeparators = showSeparators;
        this.mapper = mapper;
    }

    /**
     * The toolbar spinner of activity, added to its toolbar if it has none yet; null when the
     * activity has no toolbar.
     */
    @Nullable
    public static Spinner attachSpinner(BaseActivity activity) {
        return attachSpinnerWithId(activity, R.id.toolbar_spinner);
    }

    /**
     * Like attachSpinner, for a spinner with the given view id.
     */
    @Nullable
    public static Spinner attachSpinnerWithId(BaseActivity activity, @IdRes int spinnerId) {
        Toolbar toolbar = activity.getToolbar();
        if (toolbar == null) {
            return null;
        }
        Spinner spinner = toolbar.findViewById(spinnerId);
        if (spinner == null) {
            spinner = new Spinner(activity.getSupportActionBar() != null ? activity.getSupportActionBar().getThemedContext() : activity);
            spinner.setId(spinnerId);
            // In a container of its own: screens show and hide the spinner's parent.
            FrameLayout container = new FrameLayout(activity);
            container.addView(spinner);
            toolbar.addView(container, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return spinner;
    }

    /**
     * The toolbar spinner of activity, or null when it has none.
     */
    @Nullable
    public static Spinner findSpinner(BaseActivity activity) {
        Toolbar toolbar = activity.getToolbar();
        return toolbar != null ? (Spinner) toolbar.findViewById(R.id.toolbar_spinner) : null;
    }

    /**
     * Takes every spinner out of the toolbar.
     */
    public static void removeSpinner(@Nullable Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        for (int i = toolbar.getChildCount() - 1; i >= 0; i--) {
            View child = toolbar.getChildAt(i);
            if (child instanceof Spinner || child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof Spinner) {
                toolbar.removeViewAt(i);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        long id = mapper.getId(items.get(position));
        return id >= 0 ? id : position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(mapper.getLabel(items.get(position)));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(mapper.getLabel(items.get(position)));
        View separator = convertView.findViewById(R.id.line_separator);
        if (separator != null) {
            separator.setVisibility(showSeparators ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
