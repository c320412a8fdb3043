package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

/**
 * Who wrote a post on its source site.
 */
@Parcel
public class DsApiPostAuthor {
    public String author;
    public String providerUserName;
    public String postSourceName;
    public String profileImageUrl;
    public String profileUrl;
}
