package com.norvilor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.norvilor.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the saved favourites with the push registration id. On success they are recorded as
 * uploaded, the change flag is cleared and, when asked, MainActivity reloads its favourites.
 */
public class URFavouritePostHelper {

    private Context mCtx;
    private String token;
    private boolean reload;
    private MainActivity mactivity;

    public URFavouritePostHelper(Context context, String token, Activity activity, boolean reload) {
        this.mCtx = context;
        this.token = token;
        this.reload = reload;
    }

    public void setMactivity(MainActivity mactivity) {
        this.mactivity = mactivity;
    }

    public void updateFavourite() {
        final SharedPreferences prefs = mCtx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE);
        final String favs = prefs.getString("favs", "");

        Map<String, String> params = new HashMap<>();
        params.put("favourites", favs);
        params.put("registration_id", mCtx.getSharedPreferences("gcm_reg", Context.MODE_PRIVATE)
                .getString("registration_id", ""));

        VolleyPostResponseListener listener = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {
                prefs.edit().putString("uploaded_favs", favs).putBoolean("is_changed", false).commit();
                if (reload && mactivity != null) {
                    mactivity.ReloadFav();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error) {

            }
        };

        String url = "https://www.scorehub.example/api/token/favourite-set?token=" + token;
        new PostWithVolley().SendPost(mCtx, url, params, listener);
    }
}
