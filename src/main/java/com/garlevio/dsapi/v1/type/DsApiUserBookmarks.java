package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/bookmarks.
 */
public class DsApiUserBookmarks {
    public List<DsApiUserBookmark> bookmarks;
}
