package com.garlevio.android.voicestorm.customviews;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets a text view report taps on its links to a listener instead of opening them.
 */
public class LinkSupport {

    /**
     * Told the URL of a link that was tapped.
     */
    public interface LinkClickListener {
        void onLinkClicked(TextView textView, String url);
    }

    /**
     * Links added to the text, before or after this call, are reported to the listener. Touches
     * that do not end on a link are handled as usual.
     */
    public static void setLinkClickListener(TextView textView, LinkClickListener listener) {
        textView.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    URLSpan[] links = findLinks(widget, buffer, event);
                    if (links.length > 0) {
                        listener.onLinkClicked(widget, links[0].getURL());
                        return true;
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });
    }

    private static URLSpan[] findLinks(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, URLSpan.class);
    }
}
