/*
 * Small stand-in written for this project for the TransparentTextTextView library, which is not
 * available here. It offers only the members the app calls.
 */
package it.gilvegliach.android.transparenttexttextview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is cut out of its own background, so whatever lies behind the view shows
 * through the letters. The view draws into its own layer, where the glyphs erase the background.
 */
public class TransparentTextTextView extends TextView {
    public TransparentTextTextView(Context context) {
        super(context);
        init();
    }

    public TransparentTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransparentTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }
}
