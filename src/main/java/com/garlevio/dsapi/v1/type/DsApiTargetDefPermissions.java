package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The targets of one definition that the user may post to.
 */
public class DsApiTargetDefPermissions {
    public long targetDefinitionId;
    public String targetDefinitionName;
    public List<DsApiTargetInfoOverview> targets;
    private DsApiEnums.AllowOrRequireEnum selectionMode;

    public DsApiEnums.AllowOrRequireEnum getSelectionMode() {
        return selectionMode;
    }
}
