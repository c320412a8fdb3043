package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of POST manage/typeahead and POST typeahead.
 */
public class DsApiTypeAhead {
    public List<DsApiTypeAheadResult> results;
}
