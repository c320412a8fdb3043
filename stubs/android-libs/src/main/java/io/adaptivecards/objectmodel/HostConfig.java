/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rendering settings. This stand-in reads the font sizes (either "fontSizes" or
 * "fontTypes.default.fontSizes") and "spacing.padding"; a new HostConfig has neither, and the
 * renderer then keeps the platform's sizes.
 */
public class HostConfig {
    private final JSONObject config;

    public HostConfig() {
        this(new JSONObject());
    }

    private HostConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * @throws IllegalArgumentException when the text is not a JSON object
     */
    public static HostConfig DeserializeFromString(String jsonText) {
        try {
            return new HostConfig(new JSONObject(jsonText));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid host config JSON: " + e.getMessage(), e);
        }
    }

    /**
     * @return the size in sp for a size name such as "default" or "large", or 0 when not set
     */
    public int GetFontSize(String sizeName) {
        JSONObject sizes = config.optJSONObject("fontSizes");
        if (sizes == null) {
            JSONObject types = config.optJSONObject("fontTypes");
            JSONObject defaultType = types != null ? types.optJSONObject("default") : null;
            sizes = defaultType != null ? defaultType.optJSONObject("fontSizes") : null;
        }
        return sizes != null ? sizes.optInt(sizeName, 0) : 0;
    }

    /**
     * @return the card padding in dp, or 0 when not set
     */
    public int GetPadding() {
        JSONObject spacing = config.optJSONObject("spacing");
        return spacing != null ? spacing.optInt("padding", 0) : 0;
    }
}
