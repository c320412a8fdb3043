package com.garlevio.dsapi.v1.type;

/**
 * A language the community offers.
 */
public class DsApiLanguage {
    public String isoCode;
    public String englishName;
    public String nativeName;
    public boolean interfaceSupport;
}
