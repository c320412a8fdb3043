package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import java.util.Arrays;

/**
 * Reads attributes from the style that a theme attribute points to, for example the size and
 * style of textAppearanceMedium. typedArray is set by load and must be given back with recycle.
 */
public class TypedArrayReader {
    private final Context context;
    private final int styleAttr;
    private final int[] attrs;
    public TypedArray typedArray;

    public TypedArrayReader(Context context, int styleAttr, int... attrs) {
        this.context = context;
        this.styleAttr = styleAttr;
        // obtainStyledAttributes needs the attributes in ascending order.
        this.attrs = attrs.clone();
        Arrays.sort(this.attrs);
    }

    /**
     * False when the theme does not set the style attribute to a style.
     */
    public boolean load() {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(styleAttr, value, true) || value.resourceId == 0) {
            return false;
        }
        typedArray = context.obtainStyledAttributes(value.resourceId, attrs);
        return true;
    }

    /**
     * The index of attr in typedArray.
     */
    public int indexOf(int attr) {
        return Arrays.binarySearch(attrs, attr);
    }

    public void recycle() {
        if (typedArray != null) {
            typedArray.recycle();
            typedArray = null;
        }
    }
}
