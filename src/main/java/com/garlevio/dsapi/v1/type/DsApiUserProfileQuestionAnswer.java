package com.garlevio.dsapi.v1.type;

/**
 * An answer a profile question offers.
 */
public class DsApiUserProfileQuestionAnswer {
    public long answerId;
    public String answer;
}
