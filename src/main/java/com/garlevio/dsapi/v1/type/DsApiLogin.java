package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * A session: the token the app sends, when it expires, and how to renew it.
 */
public class DsApiLogin {
    public String token;
    public Date expiration;
    public String refreshToken;
    public String deviceId;
}
