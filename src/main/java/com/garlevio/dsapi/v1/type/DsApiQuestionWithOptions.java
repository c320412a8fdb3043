/*
 * Describes one survey question and its options; the public fields are freely writable, while the
 * private type has only a getter.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A survey question with its options.
 */
public class DsApiQuestionWithOptions {
    public long id;
    public String text;
    public long displayOrder;
    public List<DsApiOption> options;
    public boolean isOptional;
    private DsApiEnums.SurveyQuestionTypeEnum type;

    public DsApiEnums.SurveyQuestionTypeEnum getType() {
        return type;
    }
}
