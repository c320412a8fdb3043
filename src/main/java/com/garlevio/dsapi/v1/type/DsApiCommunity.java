package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET community: the parts asked for with the include parameter.
 */
public class DsApiCommunity {
    public DsApiCommunityInfo info;
    public DsApiCommunitySettings settings;
    public DsApiCommunityLegal legal;
    public DsApiCommunitySecurity security;
}
