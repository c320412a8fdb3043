package com.garlevio.dsapi.v1.type;

/**
 * When the user's scheduled shares go out.
 */
public class DsApiUserScheduleSettings {
}
