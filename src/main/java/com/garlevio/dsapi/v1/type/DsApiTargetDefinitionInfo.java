package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * A target definition of the user profile, with its targets.
 */
public class DsApiTargetDefinitionInfo {
    public long id;
    public String name;
    public boolean selectionRequired;
    public boolean getUserConfirmation;
    public boolean allowMultipleSelections;
    public ArrayList<DsApiTargetInfo> childTargets;
}
