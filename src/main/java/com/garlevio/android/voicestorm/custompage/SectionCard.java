package com.garlevio.android.voicestorm.custompage;

/**
 * One card of a script section: an adaptive card (its JSON), a stock card, or an error. A stock
 * line that could not be read carries an error message instead of a stock card.
 */
public class SectionCard {
    private CardType type;
    private String json;
    private StockCard stockCard;
    private String errorMessage;

    public CardType getType() {
        return type;
    }

    public void setType(CardType type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public StockCard getStockCard() {
        return stockCard;
    }

    public void setStockCard(StockCard stockCard) {
        this.stockCard = stockCard;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
