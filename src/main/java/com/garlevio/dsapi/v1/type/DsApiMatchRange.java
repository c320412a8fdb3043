package com.garlevio.dsapi.v1.type;

/**
 * Where a search term matched: start and length in characters.
 */
public class DsApiMatchRange {
    public int start;
    public int length;
}
