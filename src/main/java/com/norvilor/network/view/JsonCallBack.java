/*
 * Callback contract for JSON object and array results and Volley errors.
 */
package com.norvilor.network.view;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonCallBack {


    public void callbackJSONObject(JSONObject json);
    public void callbackJsonArray(JSONArray array);
    public void callbackErrorCalled(VolleyError error);
}
