package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET share/scheduled.
 */
public class DsApiScheduledShares {
    public List<DsApiScheduledShare> shares;
}
