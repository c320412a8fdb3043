package com.garlevio.dsapi.v1.type;

/**
 * The defaults of the user's new posts.
 */
public class DsApiUserDefaults {
    public boolean defaultPostShowCreatorComments;
    private DsApiEnums.PostSharingStateEnum defaultPostState;

    public DsApiEnums.PostSharingStateEnum getDefaultPostState() {
        return defaultPostState;
    }
}
