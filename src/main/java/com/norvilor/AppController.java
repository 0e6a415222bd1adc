package com.norvilor;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the application object; holds the one Volley request queue that the whole app uses.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public synchronized <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
