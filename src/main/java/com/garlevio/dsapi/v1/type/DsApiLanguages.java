package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET utility/languages.
 */
public class DsApiLanguages {
}
