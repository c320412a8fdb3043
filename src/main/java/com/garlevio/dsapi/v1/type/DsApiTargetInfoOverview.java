package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A target as the post submit screen offers it.
 */
public class DsApiTargetInfoOverview {
    public long id;
    public long parentId;
    public String name;
    public List<DsApiTargetInfoOverview> childTargets;
}
