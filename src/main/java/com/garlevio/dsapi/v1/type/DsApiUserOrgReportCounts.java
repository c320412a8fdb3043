/*
 * Three primitive int counts of the user's reports, each zero unless set.
 */
package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET user/{id}/organization/counts.
 */
public class DsApiUserOrgReportCounts {
    public int directReports;
    public int extendedReports;
    public int fullOrganization;
}
