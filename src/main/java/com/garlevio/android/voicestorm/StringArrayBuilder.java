package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects strings into a String[], for content resolver projections and selection arguments.
 */
public class StringArrayBuilder {

    private final List<String> values = new ArrayList<>();

    public static StringArrayBuilder create(String... values) {
        return new StringArrayBuilder().add(values);
    }

    public static String[] of(String... values) {
        return values;
    }

    /**
     * Adds the values in order; a null array adds nothing, a null value is added as null.
     */
    public StringArrayBuilder add(String... values) {
        if (values != null) {
            Collections.addAll(this.values, values);
        }
        return this;
    }

    public String[] toArray() {
        return values.toArray(new String[0]);
    }
}
