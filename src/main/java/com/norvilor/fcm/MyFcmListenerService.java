/*
 * Handles Firebase Cloud Messaging events. A new token queues FcmTokenRegistrationService and is
 * passed to OpenBack. An incoming data message is either consumed by OpenBack or turned into a
 * local notification. entity_type picks the activity to open and its extras, and entity_id feeds
 * those extras and usually gives the notification id. Each branch builds a back stack with
 * TaskStackBuilder, wraps it in an immutable PendingIntent, creates the shared channel on Android
 * O and later, and posts through NotificationManager. A message missing text or type, or carrying
 * an unhandled type, shows nothing.
 */
package com.norvilor.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrefen.OpenBack;
import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.activity.ProductsListActivity;
import com.norvilor.activity.RugbyShopActivity;
import com.norvilor.activity.ShopProductItemActivity;
import com.norvilor.activity.StartActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.UscoreHomePageActivity;
import com.norvilor.activity.UscoreMatchTabActivity;

import java.util.Map;
import java.util.Random;

public class MyFcmListenerService extends FirebaseMessagingService {

    private String TAG = "FCM";

    /**
     * Used both by the builder and by every createNotificationChannel call. On Android O and later
     * a notification posted to a channel id that was never created is not shown, so the two uses
     * must name the same id.
     */
    static String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";

    @Override
    public void onNewToken(@NonNull String token) {
        // The enqueued Intent carries no token. The registration service fetches the current token
        // itself and compares it with the saved one, while OpenBack receives the new token
        // directly.
        Log.d(TAG, "FCM New token listener: " + token);

        //Update service
        FcmTokenRegistrationService.enqueueWork(this, new Intent(this, FcmTokenRegistrationService.class));
        OpenBack.refreshFcmToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        @Nullable Map<String,String> data = null;
        // getData() holds only the key/value payload. A message with just a notification payload
        // gives an empty map, so "message" and "entity_type" both come back null and the method
        // returns early.
        data = message.getData();

        Log.d(TAG, "FCM Message: " + data);

        // When OpenBack reports that it handled the payload, this method only logs and posts no
        // notification of its own.
        if(OpenBack.handleFcmMessage(data)) {
            Log.i("OpenBack", "FCM Message handled by OpenBack - your app should handle the message");
        } else {

            String messageText = data.get("message");
            String entityId = data.get("entity_id");
            String entityType = data.get("entity_type");
            String messageType = data.get("mt");
            String title = data.get("title");

            // "message" and "entity_type" are required. "entity_id", "mt" and "title" may be
            // missing: entity_id is checked again in each branch, and mt is forwarded as a
            // possibly null extra.
            if (messageText == null) {
                return;
            }
            if (entityType == null) {
                return;
            }

            Log.d(TAG, "Showing notification");
            // A single builder is prepared before the type checks and gets its content intent from
            // whichever branch matches. The type checks are separate ifs, but each compares
            // against a different value, so at most one runs. For any other value, such as "7",
            // the builder is dropped and nothing is posted.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notific_icon)
                    .setContentTitle(title)
                    .setTicker(messageText)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.notific_icon))
                    .setContentText(messageText)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messageText))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);

            // Team notification: entity_id goes out as team_id and is also parsed as the
            // notification id. A later message for team "25" therefore replaces the notification
            // still shown with id 25 instead of adding a second one.
            if (entityType.equals("1")) {
                Intent resultIntent = new Intent(this, TeamTabsActivity.class);
                // from_notification is set for types 1, 2, 3, 4, 5, 12 and 13 and for the
                // predictor link, but not for the store, uscore home or start-screen branches of
                // type 10.
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("team_id", entityId);
                // The data URI holds the current elapsedRealtime, so each Intent is different
                // under Intent.filterEquals. Without it, two notifications built with request code
                // 0 would match one PendingIntent, and FLAG_UPDATE_CURRENT would give the older
                // notification the newer extras.
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // addParentStack adds the parent activities declared for TeamTabsActivity, so Back
                // from the opened screen steps through them instead of leaving the app.
                stackBuilder.addParentStack(TeamTabsActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                // FLAG_IMMUTABLE stops whoever fires the PendingIntent from changing the wrapped
                // intents. FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
                // extras.
                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                // getSystemService may return null. Channel creation and notify are each guarded,
                // so a null manager only means nothing is posted.
                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Calling createNotificationChannel with an id that already exists does not
                    // add a second channel, so repeating it on every message keeps one channel.
                    // The name here is the label users see in the app's notification settings.
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                // Without entity_id the notification is built but not posted, because its numeric
                // id comes from entity_id.
                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // League notification: same flow as the team branch, with entity_id passed as
            // league_id and used as the notification id.
            if (entityType.equals("2")) {
                Intent resultIntent = new Intent(this, LeagueTabsActivity.class);
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("league_id", entityId);
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(LeagueTabsActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // Player notification: entity_id goes out under the generic key "id", as it does for
            // types 4, 5 and 13.
            if (entityType.equals("3")) {
                Intent resultIntent = new Intent(this, PlayerTabsActivity.class);
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("id", entityId);
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(PlayerTabsActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // Match notification: besides the id, the "mt" value is forwarded as message_type for
            // the match screen to read. It is null when the payload has no "mt".
            if (entityType.equals("4")) {
                Intent resultIntent = new Intent(this, MatchTabsActivity.class);
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("id", entityId);
                resultIntent.putExtra("message_type", messageType);
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(MatchTabsActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                    // This extra log line is written only when the match notification was actually
                    // posted.
                    Log.d(TAG, "FCM Message match: " + data);
                }
            }
            // Type 5 opens UscoreMatchTabActivity with the same id and message_type extras as type
            // 4, plus the two club extras below.
            if (entityType.equals("5")) {
                Intent resultIntent = new Intent(this, UscoreMatchTabActivity.class);
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("id", entityId);
                resultIntent.putExtra("message_type", messageType);
                // Both club extras carry the four-letter text "null", not a null reference, so the
                // receiving activity gets a non-null String for each.
                resultIntent.putExtra("club1_id", "null");
                resultIntent.putExtra("club2_id", "null");
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(UscoreMatchTabActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // Club notification: entity_id goes out as club_id together with message_type. The
            // notification id again comes from parsing entity_id.
            if (entityType.equals("12")) {
                Intent resultIntent = new Intent(this, URClubTabActivity.class);
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("club_id", entityId);
                resultIntent.putExtra("message_type", messageType);
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // The back stack for this branch is built from the parents declared for
                // UscoreMatchTabActivity.
                stackBuilder.addParentStack(UscoreMatchTabActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // Type 13 opens MainActivity with the fixed strings "4" for start_page and "empty" for
            // outside_intent, next to the id and message_type taken from the payload.
            if (entityType.equals("13")) {
                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.putExtra("start_page", "4");
                resultIntent.putExtra("outside_intent", "empty");
                resultIntent.putExtra("from_notification", true);
                resultIntent.putExtra("id", entityId);
                resultIntent.putExtra("message_type", messageType);
                resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(UscoreMatchTabActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);

                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationManager notificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // DO THIS ONCE.  usually in Application.onCreate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "FCM Notification title";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                if (notificationManager != null && entityId != null) {
                    notificationManager.notify(Integer.parseInt(entityId), notificationBuilder.build());
                }
            }
            // Type 10 treats entity_id as a link and tries the tests in order: predictor, store
            // product, store category, any other store link, uscore home, then the start screen.
            // An id containing both "predictor" and a store prefix takes the predictor branch. A
            // null entity_id fails every test and reaches the final else.
            if (entityType.equals("10")) {
                if ((entityId != null)&&(entityId.contains("predictor"))){

                    String delimiter = "/";
                    String[] temp;
                    temp = entityId.split(delimiter);
                    // The predictor id is the text after the last slash. For an entity_id ending
                    // in "/57", idStr is "57", which is sent as the String extra and, parsed,
                    // becomes notification id 57.
                    String idStr = temp[temp.length-1];

                    Intent resultIntent = new Intent(this, PredictorTabsActivity.class);
                    resultIntent.putExtra("from_notification", true);
                    resultIntent.putExtra("id", idStr);
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(PredictorTabsActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    // No entity_id null check is needed here, because this branch is only entered
                    // with a non-null entity_id.
                    if (notificationManager != null) {
                        notificationManager.notify(Integer.parseInt(idStr), notificationBuilder.build());
                    }
                } else if ((entityId != null)&&(entityId.contains("norvilor://store/product"))&&(entityId.matches(".*/0*\\d{1,9}/*"))){

                    String delimiter = "/";
                    String[] temp;
                    temp = entityId.split(delimiter);
                    String idStr = temp[temp.length-1];

                    Intent resultIntent = new Intent(this, ShopProductItemActivity.class);
                    // ShopProductItemActivity receives the id as an int, not a String. A link
                    // whose last segment is not numeric falls through to the generic store branch.
                    resultIntent.putExtra("id", Integer.parseInt(idStr));
                    resultIntent.putExtra("product_edit",false);
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(ShopProductItemActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    if (notificationManager != null) {
                        // The notification id is the parsed product id, so a second message about
                        // product 42 replaces the first one still on screen.
                        notificationManager.notify(Integer.parseInt(idStr), notificationBuilder.build());
                    }
                } else if ((entityId != null)&&(entityId.contains("norvilor://store/category"))&&(entityId.matches(".*/0*\\d{1,9}/*"))){

                    // Category links get the same trailing-number test as product links. Because
                    // the category id also becomes the notification id, category 42, product 42
                    // and team 42 all share id 42, and the most recent of them replaces the
                    // others.
                    String delimiter = "/";
                    String[] temp;
                    temp = entityId.split(delimiter);
                    String idStr = temp[temp.length-1];

                    Intent resultIntent = new Intent(this, ProductsListActivity.class);
                    // The category id stays a String; notify() below parses it as an int, so a
                    // non-numeric id falls through to the generic store branch.
                    resultIntent.putExtra("ei", idStr);
                    resultIntent.putExtra("searchitem", false);
                    // "ei" carries the category id as a String and "et" carries the fixed text
                    // "8". "searchitem" is set to false.
                    resultIntent.putExtra("et", "8");
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(ProductsListActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    if (notificationManager != null) {
                        notificationManager.notify(Integer.parseInt(idStr), notificationBuilder.build());
                    }
                } else if ((entityId != null)&&(entityId.contains("norvilor://store"))){

                    // Any other link containing the store prefix opens RugbyShopActivity with no
                    // extras. That includes a product or category link that failed the numeric
                    // test, and the intent carries only its unique data URI.
                    Intent resultIntent = new Intent(this, RugbyShopActivity.class);
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(RugbyShopActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    Random rand = new Random();
                    // nextInt(100) gives 0 to 99, so this id has no tie to the link. Two such
                    // messages drawing the same number, or one drawing an id such as 42 already
                    // used by another branch, replace each other.
                    int idInt = rand.nextInt(100);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    if (notificationManager != null) {
                        notificationManager.notify(idInt, notificationBuilder.build());
                    }
                } else if ((entityId != null)&&(entityId.contains("norvilor://uscore/home"))){

                    // A uscore home link opens UscoreHomePageActivity with no extras, under a
                    // random id from the same 0 to 99 range.
                    Intent resultIntent = new Intent(this, UscoreHomePageActivity.class);
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(UscoreHomePageActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    Random rand = new Random();
                    int idInt = rand.nextInt(100);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    if (notificationManager != null) {
                        notificationManager.notify(idInt, notificationBuilder.build());
                    }
                } else {

                    // Fallback for type 10: a null entity_id, or one matching none of the tests
                    // above, opens StartActivity under a random id from 0 to 99.
                    Intent resultIntent = new Intent(this, StartActivity.class);
                    resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(StartActivity.class);

                    // Adds the Intent that starts the Activity to the top of the stack
                    stackBuilder.addNextIntent(resultIntent);

                    Random rand = new Random();
                    int idInt = rand.nextInt(100);

                    notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    NotificationManager notificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // DO THIS ONCE.  usually in Application.onCreate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = "FCM Notification title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(mChannel);
                        }
                    }

                    if (notificationManager != null) {
                        notificationManager.notify(idInt, notificationBuilder.build());
                    }
                }
            }
        }
    }
}
