package com.garlevio.dsapi.v1.type;

/**
 * A reaction a channel offers (like, comment, share).
 */
public class DsApiProviderReaction {
    public String displayText;
    public int maxCharacterLimit;
    private DsApiEnums.ProviderReactionTypeEnum reactionType;

    public DsApiEnums.ProviderReactionTypeEnum getReactionType() {
        return reactionType;
    }
}
