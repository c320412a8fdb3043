package com.garlevio.dsapi.v1.type;

/**
 * The newsletter a broadcast notification points to.
 */
public class DsApiNotificationNewsletter {
    public String newsletterId;
}
