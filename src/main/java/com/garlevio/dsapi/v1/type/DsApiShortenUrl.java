package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET invite/link and POST post/{id}/shorten.
 */
public class DsApiShortenUrl {
    public String shortUrl;
}
