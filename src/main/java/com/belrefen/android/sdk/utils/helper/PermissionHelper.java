/*
 * Asks for a set of runtime permissions, showing an explanatory dialog first whenever at least one
 * is not yet granted. Both paths call Activity.requestPermissions with request code 0. The host
 * activity must forward its permission result to onPermissionResult, which turns the raw arrays
 * into a per-permission map plus one overall flag and hands both to the caller's
 * PermissionCallback.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.belrefen.android.sdk.utils.R;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PermissionHelper {

    private static final int MY_PERMISSIONS_REQUEST_ALL = 0;

    /**
     * True when at least one permission is missing; the loop never stops early, and an empty array
     * gives false, so the request goes straight through.
     */
    private static boolean checkIfReasoningIsNecessary(String[] permissions, Activity activity) {
        boolean isNecessary = false;
        for (String permission : permissions) {
            boolean granted = hasPermission(activity, permission);
            if (!granted) {
                isNecessary = true;
            }
        }
        return isNecessary;
    }

    protected static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
    }

    @Keep
    public static void onPermissionResult(int requestCode, String permissions[], int[] grantResults, PermissionCallback permissionCallback) {
        // Starts as true, so a request code other than 0 skips the switch and reports success with
        // an empty map.
        boolean granted = true;
        Map<String, Boolean> permissionsMap = new HashMap<>();
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ALL: {
                // An empty result array, as when the request is interrupted, reports failure with
                // a null map instead of an empty one.
                if (grantResults.length == 0) {
                    permissionCallback.finished(false, null);
                    return;
                }
                // Example: permissions [A, B] with results [GRANTED, DENIED] give the map {A=true,
                // B=false} and an overall false.
                for (int i = 0; i < grantResults.length; i++) {
                    permissionsMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
            }
        }
        permissionCallback.finished(granted, permissionsMap);
    }

    private static void proceed(Activity activity, String[] permissions, int code) {
        activity.requestPermissions(permissions, code);
    }

    @Keep
    public
    static void requestPermissionsOpenBack(final String[] permissions, final Activity activity) {
        if (checkIfReasoningIsNecessary(permissions, activity)) {
            showReasoning(permissions, activity);
        } else {
            proceed(activity, permissions, MY_PERMISSIONS_REQUEST_ALL);
        }
    }

    /**
     * The Okay button requests the whole array, already granted entries included; the dialog has
     * no negative button, so dismissing it requests nothing.
     */
    private static void showReasoning(final String[] permissions, final Activity activity) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Runtime Permissions");
        alertDialog.setMessage(R.string.reasoning);
        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                proceed(activity, permissions, MY_PERMISSIONS_REQUEST_ALL);
            }
        });
        alertDialog.show();
    }

    @Keep
    public interface PermissionCallback {
        void finished(boolean granted, Map<String, Boolean> permissions);
    }
}
