package com.garlevio.dsapi.v1.type;

/**
 * Answer of POST post/{id}/startvideo.
 */
public class DsApiStartUploadPostVideo {
    public String ticket;
    public String uploadUrl;
    public String postId;
}
