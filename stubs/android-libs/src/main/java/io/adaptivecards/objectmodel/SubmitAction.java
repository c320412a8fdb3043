/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class SubmitAction extends BaseActionElement {
    private final String dataJson;

    public SubmitAction(String dataJson) {
        super(ActionType.Submit);
        SetElementTypeString("Action.Submit");
        this.dataJson = dataJson;
    }

    /**
     * The action's "data" as JSON text, or an empty string when it has none.
     */
    public String GetDataJson() {
        return dataJson;
    }

    public static SubmitAction dynamic_cast(BaseActionElement element) {
        return element instanceof SubmitAction ? (SubmitAction) element : null;
    }
}
