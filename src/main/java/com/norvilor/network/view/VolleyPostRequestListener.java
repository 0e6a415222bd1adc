/*
 * Adds start, string-completion and Volley error callbacks for POST requests.
 */
package com.norvilor.network.view;

import com.android.volley.VolleyError;
import com.norvilor.asynctask.VolleyPostResponseListener;

public interface VolleyPostRequestListener extends VolleyPostResponseListener {

    public void requestStarted();
    public void requestCompleted(String response);
    public void requestEndedWithError(VolleyError error);

}
