package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

/**
 * One size of an image.
 */
@Parcel
public class DsApiImageInfo {
    public String url;
    public String size;
    public String mimeType;
    public int width;
    public int height;
}
