package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A social network the community shares to.
 */
public class DsApiProvider {
    public String canonicalName;
    public String displayName;
    public int displayOrder;
    public boolean canShare;
    public List<String> dispositions;
    public List<DsApiProviderReaction> reactions;
}
