package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

/**
 * A post found by a search, with where the term matched in it.
 */
public class DsApiSearchResult {
    public DsApiPost post;
    public HashMap<String, DsApiMatchRegion> matches;
}
