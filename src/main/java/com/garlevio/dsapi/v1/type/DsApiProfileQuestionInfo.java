/*
 * Describes one profile question with public flags; the question type is a private enum that
 * outside code reads only through getQuestionType.
 */
package com.garlevio.dsapi.v1.type;

/**
 * A question of the user profile.
 */
public class DsApiProfileQuestionInfo {
    public long questionId;
    public String name;
    public boolean required;
    public boolean isPubliclyVisible;
    private DsApiEnums.ProfileQuestionTypeEnum questionType;

    public DsApiEnums.ProfileQuestionTypeEnum getQuestionType() {
        return questionType;
    }
}
