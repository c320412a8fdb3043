package com.garlevio.dsapi.v1.type;

/**
 * The disclosure text a share to one channel must carry.
 */
public class DsApiPostShareDisclosure {
    public String provider;
    public String shareDisclosureText;
}
