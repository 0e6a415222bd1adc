/*
 * Checks a stored in-app purchase with the server. validateReceiptIfNeed reads the saved purchase
 * token, and validateReceipt posts it through PostWithVolley with fixed product, package and
 * platform values. The listener writes the premium flag and expiry to preferences, so they change
 * only after the response arrives.
 */
package com.norvilor.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class mIAPHelper {

    private PreferenceHelper prefHelper;
    private Context mCtx;

    public mIAPHelper(Context ctx){
        this.mCtx = ctx;
        prefHelper = new PreferenceHelper(ctx);
    }

    public void validateReceiptIfNeed(){
        String token = prefHelper.getPurchaseToken();
        // Without a saved token no request is made and the premium state is left as it was.
        if (token!=null){
            validateReceipt(token);
        }
        else {
            Log.d("IAP ", "No token saved");
        }

    }

    private void validateReceipt(String purchase_token) {

        PostWithVolley postVolley = new PostWithVolley();

        VolleyPostResponseListener listener = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {
                Log.d("valid receipt", response);

                try {
                    JSONTokener tokener = new JSONTokener(response);
                    JSONObject jObj = new JSONObject(tokener);

                    // A true result saves premium first and then reads data.expires_date_ms,
                    // stored as a decimal string. If data or the field is missing, the
                    // JSONException leaves premium true with the old expiry. A false result clears
                    // premium.
                    if (jObj.getBoolean("result")){
                        prefHelper.saveIsPremium(true);

                        JSONObject data = jObj.getJSONObject("data");
                        long expires_date_ms = data.getLong("expires_date_ms");
                        prefHelper.savePremiumValidDate(Long.toString(expires_date_ms));
                    }
                    else {
                        prefHelper.saveIsPremium(false);
                    }
                    Log.d("IAP server response","server response for IAP receipt validate: "+ response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                // Network errors, like malformed JSON, are only logged, leaving the saved premium
                // state unchanged.
                Log.d("Receipt failed:", error.toString());
            }
        };

        String url = "https://www.scoreapp.example/api/iap/validate";
        Map<String,String> params = new HashMap<String, String>();
        String product_id = "urplus_20euro";
        params.put("product_id",product_id);
        params.put("purchase_token", purchase_token);
        params.put("package_name","com.norvilor");
        params.put("type","android");
        postVolley.SendPost(mCtx,url,params,listener);

    }
}
