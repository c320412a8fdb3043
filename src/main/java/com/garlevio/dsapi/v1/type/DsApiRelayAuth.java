package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET relay/auth: the relay's stream address and the token for it.
 */
public class DsApiRelayAuth {
    public String url;
    public String token;
}
