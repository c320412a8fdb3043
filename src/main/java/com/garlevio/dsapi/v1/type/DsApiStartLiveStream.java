package com.garlevio.dsapi.v1.type;

/**
 * Answer of POST livestream/startview: the stream to play.
 */
public class DsApiStartLiveStream {
    public String id;
    public String streamName;
    public String statisticsHost;
}
