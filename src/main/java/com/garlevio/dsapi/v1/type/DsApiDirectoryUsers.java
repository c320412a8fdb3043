package com.garlevio.dsapi.v1.type;

/**
 * Answer of POST directory/search.
 */
public class DsApiDirectoryUsers {
}
