package com.belrefen.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state of the device at the time it was read.
 */
public final class NetworkState {

    boolean connected;
    boolean wifi;

    NetworkState(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
            wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception ex) {
            // ignore, reads as offline
        }
    }
}
