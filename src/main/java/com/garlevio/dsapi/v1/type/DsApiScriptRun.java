package com.garlevio.dsapi.v1.type;

import com.google.gson.JsonElement;

/**
 * Answer of POST scripts/{id}/run: what the script returned.
 */
public class DsApiScriptRun {
    public JsonElement data;
}
