/*
 * Decides whether to clear the image loader's disk cache, using a day marker stored in the "cache"
 * preferences. The background task compares today's day of month plus 10 with the stored marker.
 * When they differ and the helper was built with network available, it returns "2", and
 * onPostExecute clears the disk cache on the main thread. On the first run it only stores the
 * marker.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Locale;

public class CheckImageHelper {
    private Context mCtx;
    private boolean network;

    public CheckImageHelper(){

    }

    public CheckImageHelper(Context context,boolean isNetwork){
        mCtx = context;
        network = isNetwork;
    }

    public void CheckImageAtBackGround()
    {
        new CheckImageTask(mCtx).execute();
    }

    private class CheckImageTask extends AsyncTask<Void, Void, String> {
        private Context mtx;

        private CheckImageTask(Context ctx){
            mtx = ctx;
        }

        @Override
        protected String doInBackground(Void... params) {
            String NetworkShouldSource = "1";

            SharedPreferences prefs = mtx.getSharedPreferences("cache", Context.MODE_PRIVATE);
            String tmpfirst = prefs.getString("image_cache_time", null);

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // On the 5th the marker is "15", and a run on the 6th stores "16" and clears the
            // cache. Only the day of month is kept, so a run on the 5th of the next month matches
            // "15" and clears nothing.
            int today = calendar.get(Calendar.DAY_OF_MONTH)+10;


            if (tmpfirst != null) {
                if (!tmpfirst.equals(Integer.toString(today))) {
                    // The marker is updated even without network, so the cache is not cleared that
                    // day and waits for the next change of day.
                    tmpfirst = Integer.toString(today);
                    // Clear disk memory
                    if(network)
                        NetworkShouldSource = "2";

                    prefs.edit().putString("image_cache_time", tmpfirst).apply();
                    Log.d("Cache", "clear disk image cache, get image from server");
                } else {
                    Log.d("Cache", "get Image from device cache" + Integer.toString(today));
                }
            } else {
                tmpfirst = Integer.toString(today);
                prefs.edit().putString("image_cache_time", tmpfirst).apply();
                Log.d("Cache", "first time lauch the app, no cached images");
            }

            return NetworkShouldSource;
        }

        @Override
        protected void onPostExecute(String networkSource) {
            if(networkSource.equals("2")){
                ImageLoader loader = ImageLoader.getInstance();
                loader.clearDiskCache();
            }
        }
    }
}
