package com.norvilor.network.view;

import com.android.volley.VolleyError;

/**
 * Lifecycle callbacks for a POST request that returns a raw string.
 */
public interface VolleyPostRequestListener {

    public void requestStarted();
    public void requestCompleted(String response);
    public void requestEndedWithError(VolleyError error);

}
