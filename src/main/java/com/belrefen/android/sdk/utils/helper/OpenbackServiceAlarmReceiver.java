package com.belrefen.android.sdk.utils.helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

@Keep
public class OpenbackServiceAlarmReceiver extends BroadcastReceiver {

    /**
     * Adds an "http" scheme only when none is present; if parsing fails, the input is returned
     * unchanged.
     */
    private String cleanUrl(String url) {
        String cleanUrl = url;
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null) {
                cleanUrl = uri.buildUpon().scheme("http").build().toString();
            }
        } catch (Exception ignore) {

        }
        return cleanUrl;
    }

    /**
     * Passes the alarm's extras on to OpenbackService unchanged. A null extra stays null, and the
     * service handles that case.
     */
    private void handleDefault(Context context,
                               String taskType,
                               String messageInfo,
                               String serviceTriggerData,
                               String serviceTriggerType) {
        Intent serviceIntent = new Intent(context, OpenbackService.class);
        serviceIntent.putExtra("taskType",
                taskType);
        serviceIntent.putExtra("messageInfo",
                messageInfo);
        serviceIntent.putExtra("SERVICE_TRIGGER_INFO",
                serviceTriggerData);
        serviceIntent.putExtra("SERVICE_TRIGGER_TYPE",
                serviceTriggerType);
        if (AppHelper.isDebugModeOn(context)) {
            Log.v("OpenBack", "Alarm Receiver fired: Type:" + taskType
                    + " - message info:" + messageInfo +
                    " trigger Info:" + serviceTriggerData +
                    " triggerType:" + serviceTriggerType);
        }
        context.startService(serviceIntent);
    }

    /**
     * Reads cmp.message directly, so this needs messageInfo to parse to a message object.
     */
    private void handleDeletedNotification(Context context,
                                           CampaignMessageParams cmp) {
        EventTracker.trackEvent(context, cmp,
                "NOTIFICATION_DISMISSED", false, DealPoller.EventPriority.IMPORTANT);
        //delete app message if unique else just delete push notifications record from db
        AppMessageHelper.deleteAppMessage(context, cmp.message.getMessageId(), false, true);
    }

    private void handleExpiredNotification(Context context,
                                           int notificationId) {
        Log.d("OpenBack", "Cancel Notification invoked, Removing Notification with Expiry");
        // -1 is the default from onReceive when the intent has no notification_id.
        if (notificationId != -1) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);
        }

    }

    private void handleOpenedIdmNotification(Context context,
                                             CampaignMessageParams cmp) {
        EventTracker.trackEvent(context, cmp,
                "NOTIFICATION_CLICKED_IDM", false, DealPoller.EventPriority.IMPORTANT);

        // if we have IDM message with deep link send it to the App to handle
        if (cmp.message.getOpenType() == 1 && isDeepLink(cmp.message.getInteractiveUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmp.message.getInteractiveUrl()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(cmp.message.getInteractiveUrl()));
            context.startActivity(intent);
        } else if (NetworkHelper.hasInternetAccess(context)) {
            try {
                Intent intentIdm = new Intent(context, DisplayInteractiveMessage.class);
                intentIdm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentIdm.putExtra("INTERACTIVE_DISPLAY_MESSAGE_CONTENTS",
                        cmp);
                context.startActivity(intentIdm);
            } catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "osar113", e);

            }
        } else {
            // Offline fallback: this opens the host app and does not show the message.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(cmp.appDetails.getAppPackageUrl());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            Toast.makeText(context, "No internet access - only opening app instead of Interactive Display Message", Toast.LENGTH_LONG).show();
        }
    }

    private void handleOpenedNotification(Context context,
                                          CampaignMessageParams cmp) {
        // check for network else launch main app
        if (NetworkHelper.hasInternetAccess(context)) {
            EventTracker.trackEvent(context, cmp,
                    "NOTIFICATION_CLICKED", false, DealPoller.EventPriority.IMPORTANT);
            //delete app message if unique else just delete push notifications record from db
            AppMessageHelper.deleteAppMessage(context, cmp.message.getMessageId(), false, true);
            // Only the URL action type opens a link; any other type just opens the host app.
            if (cmp.message.getActionType().equalsIgnoreCase("URL")) {
                String url = cleanUrl(cmp.message.getUrl());
                try {
                    //check if market URL else open app.
                    if (cmp.message.storeUrl.contains("https://play.google.com/store/apps/details?id=")) {
                        String packageName = cmp.message.storeUrl.replace("https://play.google.com/store/apps/details?id=", "");
                        // get launch intent for package
                        boolean appInstalled = AppHelper.isPackageInstalled(context,
                                packageName);
                        if (appInstalled) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppHelper.logErrorIfDebug(context, "osar109", e);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            } else {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(cmp.appDetails.getAppPackageUrl());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
        // network not available
        else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(cmp.appDetails.getAppPackageUrl());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            Toast.makeText(context, "No internet access - only opening app instead of URL", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only for a URL that parses and has a scheme other than http or https.
     */
    private boolean isDeepLink(String url) {
        STARTHERE:
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null ||
                    (uri.getScheme().equalsIgnoreCase("http") ||
                            uri.getScheme().equalsIgnoreCase("https"))) {
                // Leaves the try block and falls through to return false.
                break STARTHERE;
            }
            return true;
        } catch (Exception ignore) {

        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.v("OpenBack", "OpenbackAlarmReceiver invoked");
            final int idOfNotificationToCancel = intent.getIntExtra("notification_id", -1);
            String taskType = intent.getStringExtra("taskType");
            String messageInfo = intent.getStringExtra("messageInfo");
            String serviceTriggerType = intent.getStringExtra("SERVICE_TRIGGER_TYPE");
            String serviceTriggerData = intent.getStringExtra("SERVICE_TRIGGER_INFO");
            String action = intent.getAction();
            if (action == null) {
                action = "";
            }
            // If gson throws, cmp keeps this empty instance. A null messageInfo makes fromJson
            // return null instead, and the handlers that use cmp then fail into the outer catch.
            CampaignMessageParams cmp = new CampaignMessageParams();
            Gson gson = new Gson();
            try {
                cmp = gson.fromJson(messageInfo, CampaignMessageParams.class);
            } catch (Exception ex) {
                AppHelper.logErrorIfDebug(context, "osar105", ex);
            }
            // Notification actions are handled here in the receiver; every other action, including
            // none at all, is passed to the service.
            switch (action) {
                case "EXPIRE_NOTIFICATION":
                    handleExpiredNotification(context, idOfNotificationToCancel);
                    break;
                case "NOTIFICATION_DISMISSED":
                    handleDeletedNotification(context, cmp);
                    break;
                case "NOTIFICATION_CLICKED":
                    handleOpenedNotification(context, cmp);
                    break;
                case "NOTIFICATION_CLICKED_IDM":
                    handleOpenedIdmNotification(context, cmp);
                    break;
                default:
                    handleDefault(context, taskType,
                            messageInfo,
                            serviceTriggerData, serviceTriggerType);
                    break;
            }
        } catch (Exception e) {
            Log.e("OpenBack", "OpenBackAlarmReceiver", e);
        }
    }

}
