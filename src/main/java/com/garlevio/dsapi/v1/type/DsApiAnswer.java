package com.garlevio.dsapi.v1.type;

/**
 * One saved answer of a survey question, as GET survey/{id} lists it and the survey screens keep
 * it.
 */
public class DsApiAnswer {
    public long questionId;
    public long optionId;
    public String text;
    public String freeFormText;
    public boolean isFreeForm;
    public int displayOrder;
}
