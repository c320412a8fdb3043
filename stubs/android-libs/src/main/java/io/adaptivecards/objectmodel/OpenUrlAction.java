/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class OpenUrlAction extends BaseActionElement {
    private final String url;

    public OpenUrlAction(String url) {
        super(ActionType.OpenUrl);
        SetElementTypeString("Action.OpenUrl");
        this.url = url;
    }

    public String GetUrl() {
        return url;
    }

    public static OpenUrlAction dynamic_cast(BaseActionElement element) {
        return element instanceof OpenUrlAction ? (OpenUrlAction) element : null;
    }
}
