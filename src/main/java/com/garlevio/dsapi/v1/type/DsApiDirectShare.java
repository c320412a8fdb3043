package com.garlevio.dsapi.v1.type;

/**
 * A channel a post shares to directly.
 */
public class DsApiDirectShare {
    public String provider;
}
