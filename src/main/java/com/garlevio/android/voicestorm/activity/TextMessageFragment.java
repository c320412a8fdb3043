/*
 * Shows a single line of text, given either as a CharSequence or as a string resource id. Each
 * factory puts one of the two into the arguments. onCreate reads both values back, and
 * onCreateView sets the text, giving the CharSequence priority over the resource id.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.uipath.hq.garlevio.R;

public class TextMessageFragment extends Fragment {
    private int resId;
    private CharSequence message;

    /**
     * Storing the text in the arguments rather than a field keeps it when the fragment is
     * recreated.
     */
    public static TextMessageFragment newInstance(CharSequence message) {
        TextMessageFragment fragment = new TextMessageFragment();
        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public static TextMessageFragment newInstanceForResId(int resId) {
        TextMessageFragment fragment = new TextMessageFragment();
        Bundle args = new Bundle();
        args.putInt("com.garlevio.android.voicestorm.ResId", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
            // An absent key reads as 0, and 0 is treated below as having no resource.
            resId = args.getInt("com.garlevio.android.voicestorm.ResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_view, container, false);
        TextView messageView = view.findViewById(R.id.text_view_message);
        // When neither value is set, or the arguments are null, the TextView keeps whatever text
        // the layout gives it.
        if (message != null) {
            messageView.setText(message);
        } else if (resId != 0) {
            messageView.setText(resId);
        }
        return view;
    }
}
