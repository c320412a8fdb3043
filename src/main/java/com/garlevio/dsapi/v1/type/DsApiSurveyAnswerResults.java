package com.garlevio.dsapi.v1.type;

/**
 * How often one option of a question was chosen.
 */
public class DsApiSurveyAnswerResults {
    public long optionId;
    public String text;
    public int count;
}
