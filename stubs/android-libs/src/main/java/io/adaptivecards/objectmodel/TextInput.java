/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class TextInput extends BaseCardElement {
    private final String id;
    private final String placeholder;
    private final String value;

    public TextInput(String id, String placeholder, String value) {
        this.id = id;
        this.placeholder = placeholder;
        this.value = value;
    }

    public String GetId() {
        return id;
    }

    public String GetPlaceholder() {
        return placeholder;
    }

    public String GetValue() {
        return value;
    }
}
