/*
 * A plain holder for one stock quote: each value stays as the caller set it, null or 0 until set,
 * and nothing is checked or converted.
 */
package com.garlevio.android.voicestorm.custompage;

/**
 * A stock quote shown as a ticker card.
 */
public class StockCard {
    private String symbol;
    private String price;
    private String text;
    /**
     * Held as an int, while textColor keeps the string it was given.
     */
    private int changeColor;
    private String textColor;
    private String time;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The change of the price as text.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getChangeColor() {
        return changeColor;
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * When the quote was taken.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
