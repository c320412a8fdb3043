package com.garlevio.dsapi.v1.type;

/**
 * An organization a user belongs to.
 */
public class DsApiUserAffiliation {
}
