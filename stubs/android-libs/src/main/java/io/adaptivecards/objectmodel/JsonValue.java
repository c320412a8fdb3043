/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/**
 * The JSON of one element, handed to a custom parser.
 */
public class JsonValue {
    private final String json;

    public JsonValue(String json) {
        this.json = json;
    }

    public String getString() {
        return json;
    }
}
