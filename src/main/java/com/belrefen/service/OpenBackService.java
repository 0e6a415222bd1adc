package com.belrefen.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.belrefen.manager.SdkManager;
import com.belrefen.receiver.OpenBackReceiver;

public class OpenBackService extends JobIntentService {
    /**
     * Static, so registration happens at most once per process even when the service is recreated.
     */
    private static OpenBackReceiver receiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.initialize(getApplicationContext());
        // From Android O, manifest receivers no longer get most implicit broadcasts, so these
        // actions are registered at runtime instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceivers();
    }

    public static void enqueueService(Context context, Intent intent) {
        // Uses job id 2700, which must stay distinct from OpenBackAssetService's 2701.
        enqueueWork(context, OpenBackService.class, 2700, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // Exceptions are swallowed so a failing intent still lets the job finish.
            SdkManager.getCore().handleIntent(intent);
        }
        catch(Exception e){}
    }

    private void registerReceivers() {
        try {
            // Registered on the application context so the receiver stays registered after the
            // service is destroyed.
            Context context = getApplicationContext();
            if (receiver == null) {
                receiver = new OpenBackReceiver();
                // Each action gets its own filter. All of them deliver to the same receiver, which
                // forwards them back to this service.
                context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_REPLACED));
                context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_ADDED));
                context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_REMOVED));
                context.registerReceiver(receiver, packageFilter(Intent.ACTION_PACKAGE_CHANGED));
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
                context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        catch(Exception e){}
    }

    private static IntentFilter packageFilter(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme("package");
        return filter;
    }
}
