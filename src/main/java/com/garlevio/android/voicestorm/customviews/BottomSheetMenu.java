/*
 * Shows a bottom sheet menu whose whole content travels in the fragment's arguments Bundle.
 * Builder gathers a title, parallel lists of item texts and action ids, a Parcelable callback and
 * a post id or payload, and show() writes them under the ARG_ keys. onCreateView rebuilds the rows
 * from those arguments rather than from fields. Each click goes through onItemChosen, which
 * dismisses the sheet and hands the action id and extra string to the callback.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * A menu that slides up from the bottom: an optional title and a list of items, each with an
 * action id. Choosing an item (or a title that has an action id) dismisses the menu and performs
 * the callback with the action id and then the post id or payload, when one was set.
 */
public class BottomSheetMenu extends BottomSheetDialogFragment {
    /**
     * Tag under which show() adds the fragment, so callers can look the menu up in the
     * FragmentManager.
     */
    public static final String FRAGMENT_TAG = BottomSheetMenu.class.getName() + ".FRAGMENT_TAG";

    /**
     * Keys of the arguments Bundle, written by Builder.show and read by onCreateView and
     * onItemChosen, so both sides must use the same constant.
     */
    private static final String ARG_TITLE = "BUNDLE_TITLE";
    private static final String ARG_TITLE_ACTION = "BUNDLE_TITLE_ACTION";
    private static final String ARG_ITEM_TEXTS = "BUNDLE_ITEM_TEXTS";
    private static final String ARG_ITEM_ACTIONS = "BUNDLE_ITEM_ACTIONS";
    private static final String ARG_CALLBACK = "BUNDLE_CALLBACK";
    private static final String ARG_POST_ID = "BUNDLE_POST_ID";
    private static final String ARG_PAYLOAD = "BUNDLE_PAYLOAD";

    /**
     * Same result as newBuilder(): a fresh, empty Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Stays 0 unless setTitle is called, and onCreateView draws no title row for 0.
         */
        private int titleRes;
        /**
         * Null means the title is not clickable, because show() then writes no ARG_TITLE_ACTION
         * key.
         */
        private Integer titleAction;
        /**
         * Parallel lists where index i of itemTexts and itemActions make one row; addItem is the
         * only writer and keeps their lengths equal.
         */
        private final ArrayList<Integer> itemTexts = new ArrayList<>();
        private final ArrayList<Integer> itemActions = new ArrayList<>();
        private Callback callback;
        private String postId;
        private String payload;

        public Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            // Clears an action from an earlier setTitle(res, id) call, so the title becomes plain
            // again.
            this.titleAction = null;
            return this;
        }

        /**
         * A title that is chosen like an item, with the given action id.
         */
        public Builder setTitle(@StringRes int titleRes, int actionId) {
            this.titleRes = titleRes;
            this.titleAction = actionId;
            return this;
        }

        public Builder addItem(@StringRes int textRes, int actionId) {
            itemTexts.add(textRes);
            itemActions.add(actionId);
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call builds a new menu from the builder's current state, shows it and returns it.
         */
        public BottomSheetMenu show(FragmentManager fragmentManager) {
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE, titleRes);
            if (titleAction != null) {
                args.putInt(ARG_TITLE_ACTION, titleAction);
            }
            args.putIntegerArrayList(ARG_ITEM_TEXTS, itemTexts);
            args.putIntegerArrayList(ARG_ITEM_ACTIONS, itemActions);
            // The callback is stored as a Parcelable, so a Callback must be Parcelable for this
            // call to compile.
            args.putParcelable(ARG_CALLBACK, callback);
            args.putString(ARG_POST_ID, postId);
            // Both strings are stored, but onItemChosen uses the payload only when there is no
            // post id.
            args.putString(ARG_PAYLOAD, payload);
            BottomSheetMenu menu = new BottomSheetMenu();
            menu.setArguments(args);
            menu.show(fragmentManager, FRAGMENT_TAG);
            return menu;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = Utilities.dpToPx(getContext(), 16f);
        list.setPadding(0, padding / 2, 0, padding / 2);

        int titleRes = args.getInt(ARG_TITLE);
        // A resource id of 0 is never valid, so the builder's default means there is no title row.
        if (titleRes != 0) {
            TextView title = createRow(list, titleRes, padding);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            // containsKey is used instead of getInt, because getInt returns 0 for a missing key
            // and 0 may itself be a real action id.
            if (args.containsKey(ARG_TITLE_ACTION)) {
                int titleAction = args.getInt(ARG_TITLE_ACTION);
                title.setOnClickListener(v -> onItemChosen(titleAction));
            }
        }

        ArrayList<Integer> texts = args.getIntegerArrayList(ARG_ITEM_TEXTS);
        ArrayList<Integer> actions = args.getIntegerArrayList(ARG_ITEM_ACTIONS);
        // The loop relies on both lists having the same length, which addItem ensures.
        for (int i = 0; i < texts.size(); i++) {
            // Unboxed into a local so that each row's lambda captures its own action id.
            int action = actions.get(i);
            createRow(list, texts.get(i), padding).setOnClickListener(v -> onItemChosen(action));
        }
        return list;
    }

    /**
     * Adds a full-width 16sp row to the list and returns it, so the caller can make it bold or
     * attach a click listener.
     */
    private TextView createRow(LinearLayout list, @StringRes int textRes, int padding) {
        TextView row = new DsTextView(getContext());
        row.setText(textRes);
        row.setTextSize(16);
        row.setPadding(padding, padding, padding, padding);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void onItemChosen(int actionId) {
        Bundle args = requireArguments();
        Callback callback = args.getParcelable(ARG_CALLBACK);
        // The post id wins when it is set. Otherwise the payload is used, which may also be null.
        String extra = args.getString(ARG_POST_ID) != null ? args.getString(ARG_POST_ID) : args.getString(ARG_PAYLOAD);
        Activity activity = getActivity();
        // The activity is read before dismiss(). The callback runs only when both it and a
        // callback exist.
        dismiss();
        if (callback != null && activity != null) {
            callback.perform(activity, actionId, extra);
        }
    }
}
