package com.garlevio.android.voicestorm;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.Spanned;

import java.text.NumberFormat;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text from appended pieces. A span pushed with pushSpan covers everything appended
 * until the matching popSpan, and spans nest like brackets:
 * {@code new TextBuilder().pushSpan(bold).append("Ann").popSpan().append(" wrote").build()}.
 */
public class TextBuilder {

    private static class OpenSpan {
        final Object span;
        final int start;
        final int flags;

        OpenSpan(Object span, int start, int flags) {
            this.span = span;
            this.start = start;
            this.flags = flags;
        }
    }

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<OpenSpan> openSpans = new ArrayDeque<>();

    /**
     * Appends text; a null text appends nothing.
     */
    public TextBuilder append(CharSequence value) {
        if (value != null) {
            text.append(value);
        }
        return this;
    }

    /**
     * Appends the number formatted for the current locale.
     */
    public TextBuilder appendNumber(int number) {
        text.append(NumberFormat.getIntegerInstance().format(number));
        return this;
    }

    /**
     * Opens a span that ends at the matching popSpan, exclusive at both ends.
     */
    public TextBuilder pushSpan(Object span) {
        return pushSpanWithFlags(span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public TextBuilder pushSpanWithFlags(Object span, int flags) {
        openSpans.push(new OpenSpan(span, text.length(), flags));
        return this;
    }

    /**
     * Closes the most recently opened span over the text appended since; does nothing when no span
     * is open.
     */
    public TextBuilder popSpan() {
        OpenSpan open = openSpans.poll();
        if (open != null) {
            text.setSpan(open.span, open.start, text.length(), open.flags);
        }
        return this;
    }

    /**
     * Empties the builder, so it can be used again.
     */
    public TextBuilder reset() {
        text.clear();
        text.clearSpans();
        openSpans.clear();
        return this;
    }

    /**
     * The text so far, with every open span closed at its end; the builder is left unchanged.
     */
    public CharSequence build() {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (OpenSpan open : openSpans) {
            result.setSpan(open.span, open.start, result.length(), open.flags);
        }
        return new SpannedString(result);
    }
}
