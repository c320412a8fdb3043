/*
 * A text view that takes the app's active color unless the layout sets textColor. It underlines
 * its whole text while pressed and removes the underline a long-animation interval after release.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.uipath.hq.garlevio.R;

/**
 * Text button appearing underlined on press.
 */
public class LinkButton extends AppCompatTextView {
    public LinkButton(Context context) {
        this(context, null);
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        boolean isTextColor = true;
        // Any attribute named textColor means the layout picked a color, so the default is
        // skipped. A null attrs ends the loop at once.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("textColor".equals(attrs.getAttributeName(i))) {
                isTextColor = false;
            }
        }
        if (isTextColor) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.active));

        }
    }

    private void setUnderline(final boolean isUnderline) {
        CharSequence text = getText();
        if (text != null) {
            if (isUnderline) {
                SpannableString spanned = SpannableString.valueOf(text);
                // The span covers the whole text. Repeated presses can stack spans, and the
                // removal branch clears all of them.
                spanned.setSpan(new UnderlineSpan(), 0, spanned.length(), 0);
                setText(spanned);
            } else {
                SpannableString spanned = SpannableString.valueOf(text);
                UnderlineSpan[] spans = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
                if (spans != null) {
                    for (UnderlineSpan span : spans) {
                        spanned.removeSpan(span);
                    }
                }
                setText(spanned);
            }
        }
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setUnderline(true);
        } else {
            // The delay, config_longAnimTime milliseconds, keeps the underline visible briefly
            // after a quick tap.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUnderline(false);
                }
            }, getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }
}
