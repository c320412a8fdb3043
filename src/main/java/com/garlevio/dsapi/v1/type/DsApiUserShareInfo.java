package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * How often the user has shared a post, and when last.
 */
public class DsApiUserShareInfo {
    public int shareCount;
    public Date mostRecentShareDate;
}
