/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class ParseContext {
    private final ActionParserRegistration actionParserRegistration;

    public ParseContext(ElementParserRegistration elementParserRegistration,
                        ActionParserRegistration actionParserRegistration) {
        this.actionParserRegistration = actionParserRegistration;
    }

    public ActionParserRegistration GetActionParserRegistration() {
        return actionParserRegistration;
    }
}
