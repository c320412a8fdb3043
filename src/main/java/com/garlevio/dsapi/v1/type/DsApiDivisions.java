/*
 * The community's divisions, together with three flags that govern choosing among them.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET divisions.
 */
public class DsApiDivisions {
    public List<DsApiDivision> divisions;
    public boolean allowMultipleDivisions;
    public boolean requireUserDivisionSelection;
    public boolean showUserDivisionSelection;
}
