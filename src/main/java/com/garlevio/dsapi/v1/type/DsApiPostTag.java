package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

/**
 * A tag of a post.
 */
@Parcel
public class DsApiPostTag {
    public long id;
    public String name;
}
