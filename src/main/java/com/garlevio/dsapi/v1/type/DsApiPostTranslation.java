/*
 * Holds a post's translated title, description, content and link title, plus a list of suggested
 * share texts.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Answer of POST post/{id}/translate.
 */
public class DsApiPostTranslation {
    public String title;
    public String description;
    public String content;
    public String linkTitle;
    public ArrayList<String> suggestedShareTextList;
}
