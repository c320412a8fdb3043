package com.garlevio.dsapi.v1.type;

/**
 * Whom a broadcast went to: the count, and the manager whose organization it was sent to.
 */
public class DsApiBroadcastRecipients {
    public long total;
    public DsApiUserOverview orgHierarchyManager;
    private DsApiEnums.OrganizationalSearchTypeEnum orgHierarchyType;

    public DsApiEnums.OrganizationalSearchTypeEnum getOrgHierarchyType() {
        return orgHierarchyType;
    }
}
