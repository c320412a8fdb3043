/*
 * Shows a content creator's details through data binding: the constructor inflates the binding
 * into this LinearLayout, and setUserOverview and setDate push values into its variables. In the
 * layout editor's preview a placeholder label with an icon is added instead, and the binding stays
 * null. The static formatDate turns a date into relative-time text.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.CreatorViewBinding;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;

/**
 * Reusable view which displays creator
 */
public class CreatorView extends LinearLayout {

    private CreatorViewBinding binding;

    public CreatorView(Context context) {
        this(context, null);
    }

    public CreatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // In edit mode only a TextView with the class name and an icon is shown, so both setters
        // need a running app rather than a preview.
        if (!isInEditMode()) {
            binding = CreatorViewBinding.inflate(layoutInflater,this, true);
        } else {
            TextView editText = new ViewUtils.TextViewBuilder(getContext())
                    .build();
            editText.setText(CreatorView.class.getSimpleName());
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setCompoundDrawablePadding(15);
            editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                    R.drawable.channel_drupal), null, null, null);
            addView(editText);
        }
    }

    public static CharSequence formatDate(Date date) {
        CharSequence formattedDate = "";
        // A null date yields an empty string rather than null, so bound text is blank instead of
        // failing.
        if (date != null) {
            formattedDate = DateTimes.formatRelativeTime(VoiceStormApp.getInstance(), date.getTime());
        }
        return formattedDate;
    }

    public void setDate(Date date) {
        binding.setJoinDate(date);
    }

    public void setUserOverview(DsApiUserOverview userOverview) {
        binding.setUserOverview(userOverview);
    }

}
