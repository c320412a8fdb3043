/*
 * Displays a progress bar with an optional message, configured through fragment arguments.
 * newInstanceWithMessage stores the text and a hide-progress flag in the argument bundle, onCreate
 * reads them back into fields, and onCreateView applies them to the inflated layout.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uipath.hq.garlevio.R;

public class MessageProgressFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = MessageProgressFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String BUNDLE_HIDE_PROGRESS = FRAGMENT_TAG + ".BUNDLE_HIDE_PROGRESS";

    private CharSequence message;
    /**
     * Zero means no resource. It is consulted only when there is no text message.
     */
    private int messageResId;
    private boolean hideProgress;

    public static MessageProgressFragment newInstance() {
        MessageProgressFragment fragment = new MessageProgressFragment();
        return fragment;
    }

    public static MessageProgressFragment newInstanceWithMessage(CharSequence message, Boolean hideProgress) {
        MessageProgressFragment fragment = new MessageProgressFragment();
        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        args.putBoolean(BUNDLE_HIDE_PROGRESS, hideProgress);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getFragmentArgs();
        message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
        // Defaults to false, so the progress bar shows when the flag is absent, as with
        // newInstance.
        hideProgress = args.getBoolean(BUNDLE_HIDE_PROGRESS, false);
        messageResId = args.getInt("com.garlevio.android.voicestorm.ResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        final TextView textMessage = v.findViewById(R.id.progress_bar_message);
        final ProgressBar progressBar = v.findViewById(R.id.progress_bar);
        // A text message takes precedence over the resource id. With neither, the text view keeps
        // whatever its layout sets.
        if (message != null)
            textMessage.setText(message);
        else if (messageResId != 0) {
            textMessage.setText(messageResId);
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        return v;
    }
}
