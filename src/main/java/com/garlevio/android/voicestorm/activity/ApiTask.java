package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

/**
 * Base of a screen that ends with a choice: confirm or cancel. The views with the ids
 * confirm_button and cancel_button choose. Unless the screen is dismissible, Back chooses cancel
 * once no page the screen put on the back stack (such as the debug log) is left to close.
 * Subclasses that route other clicks through onClick pass the rest on to super.onClick.
 */
public abstract class ApiTask extends BaseFragment implements View.OnClickListener {

    public abstract void onConfirmSelected();

    public abstract void onCancelSelected();

    /**
     * Whether Back simply leaves the screen; when false, Back chooses cancel.
     */
    public boolean isDismissible() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(!isDismissible()) {
            @Override
            public void handleOnBackPressed() {
                if (getParentFragmentManager().popBackStackImmediate()) {
                    return;
                }
                onCancelSelected();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View confirm = view.findViewById(R.id.confirm_button);
        if (confirm != null) {
            confirm.setOnClickListener(this);
        }
        View cancel = view.findViewById(R.id.cancel_button);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_button) {
            onConfirmSelected();
        } else if (view.getId() == R.id.cancel_button) {
            onCancelSelected();
        }
    }
}
