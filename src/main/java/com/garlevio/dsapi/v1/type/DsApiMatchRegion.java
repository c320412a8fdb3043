package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * The matches of a search in one text of a post.
 */
public class DsApiMatchRegion {
    public ArrayList<DsApiMatchRange> ranges;
}
