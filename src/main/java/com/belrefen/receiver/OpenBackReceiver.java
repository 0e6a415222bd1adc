package com.belrefen.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belrefen.service.OpenBackService;

public class OpenBackReceiver extends BroadcastReceiver {
    /**
     * Switches the manifest-declared receiver on or off. DONT_KILL_APP keeps the process running
     * through the change. Failures are ignored.
     */
    public static void setReceiverEnabled(final Context context, boolean enabled) {
        try{
            ComponentName component = new ComponentName(context, OpenBackReceiver.class);
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(component, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        catch (Exception e){}
    }
    /**
     * Passes every broadcast unchanged to OpenBackService, so the work runs off the main thread.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try{
            OpenBackService.enqueueService(context, intent);
        }
        catch (Exception e){}
    }
}
