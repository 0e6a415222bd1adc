package com.norvilor.asynctask;

import com.android.volley.VolleyError;

/**
 * Callbacks for a Volley request whose reply is read as text.
 */
public interface VolleyPostResponseListener {

    public void requestCompleted(String response);
    public void requestEndedWithError(VolleyError error);

}
