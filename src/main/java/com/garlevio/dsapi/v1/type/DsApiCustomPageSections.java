/*
 * Holds a page's id, its sections, and a script execution token sent with them.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET pages/{id}/sections.
 */
public class DsApiCustomPageSections {
    public String id;
    public String scriptExecutionToken;
    public List<DsApiCustomPageSection> sections;
}
