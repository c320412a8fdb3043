package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/profilequestions and POST user/profilequestions/{id}.
 */
public class DsApiUserProfileQuestions {
    public List<DsApiProfileQuestion> profileQuestions;
}
