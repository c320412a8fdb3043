package com.garlevio.dsapi.v1.type;

/**
 * A channel a share went to.
 */
public class DsApiPostCommentChannel {
    public String provider;
    public String displayName;
}
