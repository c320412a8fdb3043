package com.garlevio.dsapi.v1.type;

/**
 * The part of an organization a broadcast goes to: the manager (userId) and how far below.
 */
public class DsApiOrganizationalHierarchy {
    public long userId;
    public DsApiEnums.OrganizationalSearchTypeEnum searchType;
}
