package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * Answer of GET providers: each provider by its canonical name.
 */
public class DsApiProviders {
    public Map<String, DsApiProvider> providers;
}
