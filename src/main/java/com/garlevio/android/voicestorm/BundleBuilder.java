package com.garlevio.android.voicestorm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link Bundle} of screen or fragment arguments in one chained expression, for example
 * {@code BundleBuilder.create().put(key, postId).put(flagKey, true).build()}.
 */
public class BundleBuilder {

    private Bundle bundle;

    public BundleBuilder() {
        bundle = new Bundle();
    }

    /**
     * Starts a builder holding the given string pairs: key, value, key, value... An odd last key is
     * ignored.
     */
    public static BundleBuilder create(String... keyValuePairs) {
        BundleBuilder builder = new BundleBuilder();
        if (keyValuePairs != null) {
            for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
                builder.bundle.putString(keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        return builder;
    }

    /**
     * Starts a builder holding a copy of args; a null args starts empty.
     */
    public static BundleBuilder fromBundle(@Nullable Bundle args) {
        BundleBuilder builder = new BundleBuilder();
        if (args != null) {
            builder.bundle.putAll(args);
        }
        return builder;
    }

    /**
     * Puts a value of any type a Bundle can hold, chosen by the value's runtime type. A null value
     * leaves the key out, so that readers checking for the key find no entry.
     */
    @SuppressWarnings("unchecked")
    public BundleBuilder put(String key, @Nullable Object value) {
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof long[]) {
            bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("BundleBuilder.put: unsupported type " + value.getClass().getName() + " for " + key);
        }
        return this;
    }

    public BundleBuilder putString(String key, @Nullable String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, @Nullable Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, @Nullable Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putLongArray(String key, @Nullable long[] value) {
        bundle.putLongArray(key, value);
        return this;
    }

    /**
     * Stores a copy of the list as an ArrayList; a null list is stored as a null entry.
     */
    public BundleBuilder putStringArrayList(String key, @Nullable List<String> value) {
        bundle.putStringArrayList(key, value == null ? null : new ArrayList<>(value));
        return this;
    }

    public BundleBuilder putAll(@Nullable Bundle values) {
        if (values != null) {
            bundle.putAll(values);
        }
        return this;
    }

    /**
     * Drops everything put so far.
     */
    public BundleBuilder reset() {
        bundle = new Bundle();
        return this;
    }

    /**
     * Returns a new Bundle with the values put so far; the builder can go on being used.
     */
    public Bundle build() {
        return new Bundle(bundle);
    }
}
