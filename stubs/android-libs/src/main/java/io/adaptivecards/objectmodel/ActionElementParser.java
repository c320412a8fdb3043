/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/**
 * Parser of a custom action type, registered under that type's name.
 */
public abstract class ActionElementParser {
    public abstract BaseActionElement Deserialize(ParseContext context, JsonValue value);

    public abstract BaseActionElement DeserializeFromString(ParseContext context, String value);
}
