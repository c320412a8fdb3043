package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET manage/broadcast/{id}/recipients: one page of recipients. next is the skip of the
 * next page.
 */
public class DsApiBroadcastRecipientList {
    public List<DsApiBroadcastRecipient> recipients;
    public long next;
    public long total;
}
