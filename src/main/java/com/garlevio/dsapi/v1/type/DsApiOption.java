package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

/**
 * One option of a survey question.
 */
public class DsApiOption {
    public long optionId;
    public String text;
    public String description;
    public boolean isFreeForm;
    public HashMap<String, DsApiImageInfo> images;
    public int displayOrder;
}
