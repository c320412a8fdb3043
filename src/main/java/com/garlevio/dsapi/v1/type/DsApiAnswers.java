package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of POST surveys/{id}/answers: the answers the user has given so far.
 */
public class DsApiAnswers {
    public List<DsApiAnswer> answers;
}
