package com.garlevio.dsapi.v1.type;

/**
 * How long a share comment may be on one channel.
 */
public class DsApiPostShareCommentRules {
    public String provider;
    public int shareMaxCharacterLimit;
}
