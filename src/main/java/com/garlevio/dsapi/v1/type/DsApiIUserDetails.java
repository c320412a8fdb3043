package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * One detail of a user profile; type says which of the other fields holds it.
 */
public class DsApiIUserDetails {
    public DsApiEnums.UserDetailsTypeEnum type;
    public long id;
    public long userId;
    public String name;
    public String displayName;
    public String email;
    public String value;
    public String timeZone;
    public List<Object> values;
    public List<Object> answers;
    public List<Object> divisions;
    public List<Object> phoneNumbers;
    public List<Object> tags;
    public List<DsApiUserOverview> reports;

    public DsApiEnums.UserDetailsTypeEnum getType() {
        return type;
    }
}
