/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class ShowCardAction extends BaseActionElement {
    private final AdaptiveCard card;

    public ShowCardAction(AdaptiveCard card) {
        super(ActionType.ShowCard);
        SetElementTypeString("Action.ShowCard");
        this.card = card;
    }

    public AdaptiveCard GetCard() {
        return card;
    }

    public static ShowCardAction dynamic_cast(BaseActionElement element) {
        return element instanceof ShowCardAction ? (ShowCardAction) element : null;
    }
}
