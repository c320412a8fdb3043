/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class TextBlock extends BaseCardElement {
    private final String text;
    private final String size;
    private final boolean bolder;

    public TextBlock(String text, String size, boolean bolder) {
        this.text = text;
        this.size = size;
        this.bolder = bolder;
    }

    public String GetText() {
        return text;
    }

    /**
     * The size name of the card format: small, default, medium, large or extraLarge.
     */
    public String GetTextSize() {
        return size;
    }

    public boolean IsBolder() {
        return bolder;
    }
}
