package com.garlevio.dsapi.v1.type;

/**
 * A user's phone number.
 */
public class DsApiPhoneNumber {
    public String primaryNumber;
}
