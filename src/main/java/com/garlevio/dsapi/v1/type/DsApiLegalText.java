package com.garlevio.dsapi.v1.type;

/**
 * A legal text: its title and HTML body.
 */
public class DsApiLegalText {
    public String title;
    public String text;
}
