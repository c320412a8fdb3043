package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * A profile question with the user's answers to it.
 */
public class DsApiProfileQuestion {
    public DsApiProfileQuestionInfo question;
    public ArrayList<DsApiUserProfileQuestionAnswer> answers;
}
