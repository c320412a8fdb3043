package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * A round button with a question's number in the survey's index strip. The current question is
 * filled with the accent colour, questions that can be reached are outlined in it, and the others
 * are grey.
 */
public class QuestionIndexButton extends AppCompatTextView {
    private static final int DISABLED_COLOR = 0xFF9C9B9C;

    /**
     * completionPosition is the question before the first unanswered required one, so
     * completionPosition + 1 is the last question that can be reached; size is the button's width
     * and height and margin the space on each side, both in pixels.
     */
    public QuestionIndexButton(Context context, int index, int currentPosition, int completionPosition, int size, int margin) {
        super(context);
        setText(String.valueOf(index + 1));
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);

        int accent = VoiceStormApp.getAccentColor();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        if (index == currentPosition) {
            background.setColor(accent);
            setTextColor(Color.WHITE);
        } else if (index <= completionPosition + 1) {
            background.setStroke(2, accent);
            setTextColor(accent);
        } else {
            background.setStroke(2, DISABLED_COLOR);
            setTextColor(DISABLED_COLOR);
        }
        setBackground(background);
    }
}
