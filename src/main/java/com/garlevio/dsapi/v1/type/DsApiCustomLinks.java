package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET community/links.
 */
public class DsApiCustomLinks {
    public List<DsApiCustomLink> menu;
    public List<DsApiCustomLink> quickLinks;
}
