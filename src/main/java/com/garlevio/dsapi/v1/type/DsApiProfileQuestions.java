package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET profilequestions.
 */
public class DsApiProfileQuestions {
    public List<DsApiProfileQuestion> profileQuestions;
}
