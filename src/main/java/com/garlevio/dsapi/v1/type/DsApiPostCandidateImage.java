package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

/**
 * An image found on an imported page that can become the post's image.
 */
@Parcel
public class DsApiPostCandidateImage {
    public String url;
    public int width;
    public int height;
}
