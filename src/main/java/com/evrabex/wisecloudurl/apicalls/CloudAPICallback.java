/*
 * Receives the outcome of one request: parsed JSON on success, or an error code and message on
 * failure.
 */
package com.evrabex.wisecloudurl.apicalls;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CloudAPICallback 
{
	void onSuccess(JSONObject model);
	void onSuccess(JSONArray model);

	void onFailure(int errorCode, String errormessage);
}
