/*
 * Callback for receiving a JSON object, a JSON array, or a POST result.
 */
package com.norvilor.helper;

import org.json.JSONArray;
import org.json.JSONObject;

public interface URCallBackObject {

    public void callbackJSONOject(JSONObject response);

    public void callbackJsonArray(JSONArray results);

    public void callbackPostResult(JSONObject response);
}
