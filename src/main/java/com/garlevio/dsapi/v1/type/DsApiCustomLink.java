package com.garlevio.dsapi.v1.type;

/**
 * A link of the community's menu or quick links.
 */
public class DsApiCustomLink {
    public long id;
    public String name;
    public String url;
    public String image;
    public String customPageId;
    public int sortOrder;
    private DsApiEnums.DisplayModeEnum displayMode;

    public DsApiEnums.DisplayModeEnum getDisplayMode() {
        return displayMode;
    }
}
