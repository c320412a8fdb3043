package com.garlevio.dsapi.v1.type;

/**
 * Answer of PUT manage/broadcast/image: the identifier of the stored image.
 */
public class DsApiUploadBroadcastImage {
    public String imageIdentifier;
}
