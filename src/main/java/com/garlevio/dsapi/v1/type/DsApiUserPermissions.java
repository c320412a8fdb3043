package com.garlevio.dsapi.v1.type;

/**
 * What the user may manage.
 */
public class DsApiUserPermissions {
    public boolean editBroadcast;
    public boolean editPost;
    public boolean communitySettings;
    public boolean canSetPostShareable;
}
