package com.garlevio.dsapi.v1.type;

/**
 * The legal texts of the community.
 */
public class DsApiCommunityLegal {
    public DsApiLegalText termsOfUse;
}
