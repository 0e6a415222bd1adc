package com.norvilor.asynctask;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norvilor.AppController;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends form posts, raw JSON posts and plain GETs through the app's Volley queue and hands the
 * reply text to a VolleyPostResponseListener.
 */
public class PostWithVolley {

    private static final String TAG = "PostWithVolley";

    /**
     * Posts params as a form; null params send an empty body.
     */
    public void SendPost(Context context, String url, final Map<String, String> params, VolleyPostResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                listener::requestCompleted, listener::requestEndedWithError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Posts body as it is, as JSON.
     */
    public void postRequestWithRaw(String url, final String body, String tag, VolleyPostResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                listener::requestCompleted, listener::requestEndedWithError) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    public void getDataRequest(Context context, String url, VolleyPostResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                listener::requestCompleted, listener::requestEndedWithError);
        AppController.getInstance().addToRequestQueue(request, TAG);
    }
}
