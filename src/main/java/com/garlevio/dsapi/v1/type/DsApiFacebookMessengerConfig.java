package com.garlevio.dsapi.v1.type;

/**
 * Whether broadcasts can go out over Facebook Messenger.
 */
public class DsApiFacebookMessengerConfig {
    public boolean isEnabled;
}
