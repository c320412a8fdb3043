package com.garlevio.dsapi.v1.type;

/**
 * One answer PUT user/{id}/profilequestions sends.
 */
public class DsApiUserQuestionAnswerUpdate {
    public long questionId;
    public long answerId;
    public String freeText;
}
