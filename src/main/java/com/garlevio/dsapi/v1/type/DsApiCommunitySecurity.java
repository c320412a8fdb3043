package com.garlevio.dsapi.v1.type;

/**
 * The security rules of the community.
 */
public class DsApiCommunitySecurity {
    public DsApiPasswordComplexity passwordComplexity;
}
