package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipient lists a broadcast report offers, one per recipient type.
 */
public class BroadcastRecipientHelper {
    /** Every recipient. */
    public static final int TYPE_ALL = 0;
    /** Recipients who acknowledged; only when read confirmation was requested. */
    public static final int TYPE_ACKNOWLEDGED = 1;
    /** Recipients who shared the attached post; only for a sharable post. */
    public static final int TYPE_SHARED_POST = 2;
    /** Recipients who viewed the attached post; only for a post that is not sharable. */
    public static final int TYPE_VIEWED_POST = 3;

    /**
     * The recipient types of the broadcast, in the order the report shows them.
     */
    public static int[] getRecipientTypes(DsApiBroadcastDetails details) {
        List<Integer> types = new ArrayList<>();
        types.add(TYPE_ALL);
        if (details.readConfirmationRequested) {
            types.add(TYPE_ACKNOWLEDGED);
        }
        if (details.posts != null && !details.posts.isEmpty()) {
            types.add(details.posts.get(0).sharable ? TYPE_SHARED_POST : TYPE_VIEWED_POST);
        }
        int[] result = new int[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }
}
