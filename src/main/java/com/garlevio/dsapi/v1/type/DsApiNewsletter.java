package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET newsletters/{id}.
 */
public class DsApiNewsletter {
    public String id;
    public String title;
    public String content;
}
