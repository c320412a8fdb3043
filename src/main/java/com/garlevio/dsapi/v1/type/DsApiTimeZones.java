package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Answer of GET utility/timezones.
 */
public class DsApiTimeZones {
    public ArrayList<DsApiTimeZone> timeZones;
}
