package com.norvilor.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.norvilor.AppController;
import com.norvilor.network.view.JsonCallBack;
import com.norvilor.network.view.VolleyPostRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley GETs on the app's queue: a JSON array reported to a JsonCallBack, or a text reply
 * fetched with an Authorization header.
 */
public class VolleyJsonHelper {

    private String url;
    private String tag;
    private JsonCallBack callBack;

    public VolleyJsonHelper(Context context) {

    }

    public VolleyJsonHelper(String url, String tag, JsonCallBack callBack, Context context) {
        this.url = url;
        this.tag = tag;
        this.callBack = callBack;
    }

    /**
     * Starts the request given to the constructor and returns it.
     */
    public JsonArrayRequest getJsonArrayFromVolleyHelper() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                callBack::callbackJsonArray, callBack::callbackErrorCalled);
        AppController.getInstance().addToRequestQueue(request, tag);
        return request;
    }

    public void getRequestWithHeader(String url, String tag, final String header, VolleyPostRequestListener listener) {
        listener.requestStarted();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                listener::requestCompleted, listener::requestEndedWithError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", header);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
