package com.garlevio.dsapi.v1.type;

/**
 * Answer of POST post/{id}/translate.
 */
public class DsApiPostTranslation {
}
