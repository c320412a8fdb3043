/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/**
 * An action of a card. Custom actions are subclasses made by an ActionElementParser.
 */
public class BaseActionElement {
    private final ActionType type;
    private String elementTypeString;
    private String title = "";

    public BaseActionElement(ActionType type) {
        this.type = type;
    }

    public ActionType GetElementType() {
        return type;
    }

    public String GetElementTypeString() {
        return elementTypeString;
    }

    public void SetElementTypeString(String elementTypeString) {
        this.elementTypeString = elementTypeString;
    }

    public String GetTitle() {
        return title;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    /**
     * The Java object that implements this element; with no native layer that is the element
     * itself.
     */
    public BaseActionElement findImplObj() {
        return this;
    }
}
