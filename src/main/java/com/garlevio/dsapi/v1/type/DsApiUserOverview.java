package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

import java.util.HashMap;

/**
 * The short form of a user.
 */
@Parcel
public class DsApiUserOverview {
    public long userId;
    public String displayName;
    public boolean isActive;
    public HashMap<String, DsApiImageInfo> profilePictureImages;
}
