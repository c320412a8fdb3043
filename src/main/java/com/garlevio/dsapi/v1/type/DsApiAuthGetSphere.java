package com.garlevio.dsapi.v1.type;

/**
 * A community ("sphere") as the director service finds it: its id and the host name of its API.
 */
public class DsApiAuthGetSphere {
    public long id;
    public String hostName;
    public String defaultInterfaceLanguage;
}
