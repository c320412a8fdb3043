package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET posttags.
 */
public class DsApiPostTags {
    public List<DsApiPostTag> tags;
}
