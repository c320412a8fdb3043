/*
 * Builds a vertical list for one custom-page module: a fixed title row, then one data-bound row
 * per post. setCustomPage clears the view and rebuilds it on every call, and keeps the module for
 * getPageModules. Clicks on the title, on a row and on a row's author text go to the
 * EventListener. The listener is read only when a click happens, so it may be set before or after
 * the content.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.databinding.TopPostBinding;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

/**
 * The post-list module of a custom page: a title and one row per post. The title, a post and a
 * post's share action are reported to the EventListener.
 */
public class CustomPageTopPostModuleView extends LinearLayout {

    /**
     * Each callback receives the view, so one listener can serve several modules.
     */
    public interface EventListener {
        void onTitleClicked(CustomPageTopPostModuleView view, String title);

        void onPostClicked(CustomPageTopPostModuleView view, DsApiPost post);

        void onShareClicked(CustomPageTopPostModuleView view, DsApiPost post);
    }

    /**
     * Set only by setCustomPage and returned as it is.
     */
    private CustomPage pageModules;
    private EventListener eventListener;

    public CustomPageTopPostModuleView(Context context) {
        super(context);
        // Every constructor sets vertical orientation so the title and rows stack.
        setOrientation(VERTICAL);
    }

    public CustomPageTopPostModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CustomPageTopPostModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The module this view shows.
     */
    public CustomPage getPageModules() {
        return pageModules;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Rebuilds the view from the module's posts.
     */
    public void setCustomPage(CustomPage customPage) {
        this.pageModules = customPage;
        // Clears the old title and rows, so repeated calls replace the content instead of adding
        // to it.
        removeAllViews();

        // The title always comes from a string resource, not from the page.
        String title = getResources().getString(R.string.custom_page_trending_post_title);
        DsTextView titleView = new DsTextView(getContext());
        titleView.setText(title);
        titleView.setOnClickListener(v -> {
            // Read at click time: a null listener makes the click do nothing.
            if (eventListener != null) {
                eventListener.onTitleClicked(this, title);
            }
        });
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A module without posts shows only the title.
        if (customPage.getPosts() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DsApiPost post : customPage.getPosts()) {
            // Inflated without a parent; addView supplies full-width layout params later.
            TopPostBinding row = TopPostBinding.inflate(inflater);
            row.setPost(post);
            // Applies the binding now rather than on the next frame, so the row is filled before
            // it is added.
            row.executePendingBindings();
            row.getRoot().setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onPostClicked(this, post);
                }
            });
            row.authorText.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onShareClicked(this, post);
                }
            });
            addView(row.getRoot(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
