package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of POST search: one page of results.
 */
public class DsApiSearch {
    public List<DsApiSearchResult> results;
}
