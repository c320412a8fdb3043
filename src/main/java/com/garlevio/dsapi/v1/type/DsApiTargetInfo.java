package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * A target of a definition, with its children.
 */
public class DsApiTargetInfo {
    public long id;
    public long definitionId;
    public String name;
    public ArrayList<DsApiTargetInfo> childTargets;
}
