package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

import java.util.Map;

/**
 * One result of a type-ahead search: a user, a group, a tag or an e-mail address.
 */
@Parcel
public class DsApiTypeAheadResult {
    public String id;
    public String name;
    /** A user's job title. */
    public String title;
    public String email;
    public boolean isWhitelisted;
    public Map<String, DsApiImageInfo> images;
    DsApiEnums.SearchRequestResponseType type;

    public DsApiEnums.SearchRequestResponseType getType() {
        return type;
    }
}
