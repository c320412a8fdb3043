package com.garlevio.dsapi.v1.type;

/**
 * A user's address.
 */
public class DsApiUserAddress {
}
