package com.garlevio.dsapi.v1;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The error body the server answers with on a non-2xx status, for example
 * {"code": "unauthorized", "messages": ["..."], "data": {...}}.
 */
public class DsApiError {
	public String code;
	public List<String> messages = new ArrayList<>();
	public JsonObject data;
	public String stack;

	public DsApiError() {
	}

	public DsApiError(String code) {
		this.code = code;
	}
}
