package com.garlevio.dsapi.v1.type;

/**
 * Answer of the endpoints that return only whether they did it.
 */
public class DsApiSuccess {
}
