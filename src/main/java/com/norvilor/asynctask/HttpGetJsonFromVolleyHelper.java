package com.norvilor.asynctask;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.helper.URCallBackObject;

/**
 * Fetches a JSON object through the app's Volley queue and hands it to callbackJSONOject; null
 * when the request fails.
 */
public class HttpGetJsonFromVolleyHelper {

    private URCallBackObject callBack;

    public HttpGetJsonFromVolleyHelper(URCallBackObject callBack) {
        this.callBack = callBack;
    }

    public void getJsonOjectWithUrl(String url, String tag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> callBack.callbackJSONOject(response),
                error -> callBack.callbackJSONOject(null));
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
