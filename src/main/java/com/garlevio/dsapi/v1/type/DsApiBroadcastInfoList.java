package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET manage/broadcasts: one page of broadcasts.
 */
public class DsApiBroadcastInfoList {
    public List<DsApiBroadcastInfo> broadcasts;
}
