/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import java.util.HashMap;
import java.util.Map;

public class ActionParserRegistration {
    private final Map<String, ActionElementParser> parsers = new HashMap<>();

    public void AddParser(String elementType, ActionElementParser parser) {
        parsers.put(elementType, parser);
    }

    public ActionElementParser GetParser(String elementType) {
        return parsers.get(elementType);
    }
}
