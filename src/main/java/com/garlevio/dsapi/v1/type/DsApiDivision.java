package com.garlevio.dsapi.v1.type;

import org.parceler.Parcel;

/**
 * A division of the community.
 */
@Parcel
public class DsApiDivision {
    public long divisionId;
    public long parentDivisionId;
    public String name;
    public boolean memberHidden;

    /**
     * The division id; the profile screens read it as id.
     */
    public long getId() {
        return divisionId;
    }
}
