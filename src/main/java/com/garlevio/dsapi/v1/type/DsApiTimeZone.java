package com.garlevio.dsapi.v1.type;

/**
 * A time zone.
 */
public class DsApiTimeZone {
    public String id;
    public String fullName;
}
