package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET community/about.
 */
public class DsApiCommunityAbout {
}
