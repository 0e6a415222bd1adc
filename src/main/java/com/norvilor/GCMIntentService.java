/*
 * Turns incoming push messages into tappable system notifications. Each message is first offered
 * to the OpenBack SDK, and only a message it declines is read here, from its "message", "title",
 * "entity_type", "entity_id" and "mt" fields. The entity type chooses which screen a tap opens.
 * The entity id becomes that screen's extra and, for most types, the notification id. For type
 * "10", the id is a link-like string that is matched by substring and split on slashes. Every call
 * builds its own builder, intent and PendingIntent, so no state is shared between messages.
 */
package com.norvilor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.belrefen.android.sdk.utils.helper.InitializeOpenBack;
import com.norvilor.activity.LeagueTabsActivity;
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

import java.util.Random;

/**
 * Google Play services calls this listener service once per downstream message it receives, on a
 * worker thread rather than the main thread.
 */
public class GCMIntentService extends GcmListenerService {

	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	static final String DISPLAY_MESSAGE_ACTION =
			"com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	@Override
	public void onSendError(String id,String error) {
		// Only logs the failure; nothing is retried or shown to the user. The id and error are
		// joined with nothing between them.
		Log.d("GCM Err", "GCM OnError Called: Id=" + id + error);
	}



	@Override
	@SuppressLint("NewApi")
	public void onMessageReceived(String from, Bundle datas) {
		Log.d("GCM", "Recieved a GCM message");

		// A true result means the SDK took the message, and this branch only logs. No notification
		// is built here in that case, so the two paths never both notify for one message.
		if(InitializeOpenBack.handleGcmMessage(getApplicationContext(), from, datas)) {
			// This means OpenBack handled the message
			Log.i("OpenBack", "GCM Message handled by OpenBack - your app should handle the message");
		} else {
			// This means OpenBack did not handle the message
			// Your app should handle it
			String message = datas.getString("message");
			// entity_id is read without a null check. A payload with no "entity_type" is treated
			// as an unknown type.
			String entity_id = datas.getString("entity_id");
			String entity_type = datas.getString("entity_type", "");
			// The "mt" value is forwarded as the message_type extra only by types "4", "5" and
			// "12". The other types ignore it.
			String push_type = datas.getString("mt");
			String title = datas.getString("title");
			NotificationCompat.Builder mBuilder;
			// Without a "message" field nothing is shown, even when a valid type and id are
			// present.
			if (message != null) {
				Log.d("GCM", "Showing notification");
				// One builder is shared by whichever branch matches below. Auto-cancel removes the
				// notification when tapped, BigTextStyle lets a long message expand, and
				// DEFAULT_ALL asks for the default sound, vibration and lights.
				mBuilder =
						new NotificationCompat.Builder(this)
								.setSmallIcon(R.drawable.notific_icon)
								.setContentTitle(title)

								.setTicker(message)
								.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
										R.drawable.notific_icon))
								.setContentText(message)
								.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(message))
								.setDefaults(Notification.DEFAULT_ALL)
								.setAutoCancel(true);


				// Each type is tested with its own if rather than else-if. Because entity_type is
				// a single string, at most one branch runs. A type not listed, such as "6", builds
				// the notification but never posts it.
				if(entity_type.equals("1")){
					Intent resultIntent = new Intent(this, TeamTabsActivity.class);
					resultIntent.putExtra("from_notification",true);
					resultIntent.putExtra("team_id",entity_id);
					// PendingIntents are matched on action, data, component and categories but not
					// on extras. Giving each intent a data URI built from the current uptime keeps
					// it distinct, so with request code 0 and FLAG_UPDATE_CURRENT a new message
					// does not overwrite the extras of an earlier notification's PendingIntent.
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					// Adds the parent activities declared for the target in the manifest, so Back
					// from the opened screen walks up to them instead of leaving the app.
					stackBuilder.addParentStack(TeamTabsActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					// The notification id is the numeric entity id. A later push for the same id
					// replaces the shown notification, even across types: team "42" and league
					// "42" both use slot 42. A non-numeric id makes parseInt throw
					// NumberFormatException before notify runs.
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}

				if(entity_type.equals("2")){
					Intent resultIntent = new Intent(this, LeagueTabsActivity.class);
					resultIntent.putExtra("from_notification",true);
					// Each type hands the id to its screen under its own key: team_id, league_id,
					// id or club_id. A new branch must use the key its target activity reads.
					resultIntent.putExtra("league_id",entity_id);
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addParentStack(LeagueTabsActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}
				if(entity_type.equals("3")){
					Intent resultIntent = new Intent(this, PlayerTabsActivity.class);
					resultIntent.putExtra("from_notification", true);
					resultIntent.putExtra("id",entity_id);
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addParentStack(PlayerTabsActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}
				if(entity_type.equals("4")){
					Intent resultIntent = new Intent(this, MatchTabsActivity.class);
					resultIntent.putExtra("from_notification", true);
					resultIntent.putExtra("id",entity_id);
					// Match screens receive the raw "mt" value so they can react to the kind of
					// push.
					resultIntent.putExtra("message_type",push_type);
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addParentStack(MatchTabsActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}
				if(entity_type.equals("5")){
					Intent resultIntent = new Intent(this, UscoreMatchTabActivity.class);
					resultIntent.putExtra("from_notification", true);
					resultIntent.putExtra("id",entity_id);
					resultIntent.putExtra("message_type",push_type);
					// These are the four-character text "null", not null references, so
					// getStringExtra on the receiving side returns that text.
					resultIntent.putExtra("club1_id","null");
					resultIntent.putExtra("club2_id","null");
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addParentStack(UscoreMatchTabActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}

				if(entity_type.equals("12")){
					Intent resultIntent = new Intent(this, URClubTabActivity.class);
					resultIntent.putExtra("from_notification", true);
					// The same id goes out as club_id and is parsed below as the notification
					// number, so club pushes share the numeric slot space with the other types.
					resultIntent.putExtra("club_id",entity_id);
					resultIntent.putExtra("message_type",push_type);
					resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addParentStack(UscoreMatchTabActivity.class);
					stackBuilder.addNextIntent(resultIntent);

					PendingIntent resultPendingIntent =
							stackBuilder.getPendingIntent(
									0,
									PendingIntent.FLAG_UPDATE_CURRENT
							);
					mBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					///mId allows you to update the notification later on.
					mNotificationManager.notify(Integer.parseInt(entity_id), mBuilder.getNotification());

				}
				if(entity_type.equals("10")) {
					if(entity_id.contains("predictor")){
						// Takes the last path segment as the id. For example, "x/predictor/15"
						// splits into ["x", "predictor", "15"] and yields "15". Java's split drops
						// trailing empty strings, so "x/predictor/15/" also gives "15".
						String[] temp = entity_id.split("/");
						String temp2 = temp[temp.length-1];
						Intent resultIntent = new Intent(this, PredictorTabsActivity.class);
						resultIntent.putExtra("from_notification", true);
						resultIntent.putExtra("id",temp2);
						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(PredictorTabsActivity.class);
						stackBuilder.addNextIntent(resultIntent);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						///mId allows you to update the notification later on.
						mNotificationManager.notify(Integer.parseInt(temp2), mBuilder.getNotification());
					}else if(entity_id.contains("norvilor://store/product")) {
						String[] temp = entity_id.split("/");
						String temp2 = temp[temp.length-1];
						boolean temp3 = false;
						Intent resultIntent = new Intent(this, ShopProductItemActivity.class);
						// Unlike the other branches, the id goes out as an int extra, so the
						// product screen must read it with getIntExtra. The same parsed number is
						// also the notification id.
						resultIntent.putExtra("id",Integer.parseInt(temp2));
						resultIntent.putExtra("product_edit", temp3);
						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(ShopProductItemActivity.class);
						stackBuilder.addNextIntent(resultIntent);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						mNotificationManager.notify(Integer.parseInt(temp2), mBuilder.getNotification());

					}else if(entity_id.contains("norvilor://store/category")) {

						String[] temp = entity_id.split("/");
						String temp2 = temp[temp.length-1];

						Intent resultIntent = new Intent(this, ProductsListActivity.class);
						resultIntent.putExtra("ei",temp2);
						resultIntent.putExtra("searchitem", false);
						resultIntent.putExtra("et", "8");
						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(ProductsListActivity.class);
						stackBuilder.addNextIntent(resultIntent);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


						mNotificationManager.notify(Integer.parseInt(temp2), mBuilder.getNotification());

					}else if(entity_id.contains("norvilor://store")) {

						// Reached only for store links that are neither product nor category. The
						// shop screen gets no extras apart from the unique data URI.
						Intent resultIntent = new Intent(this, RugbyShopActivity.class);
						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(RugbyShopActivity.class);
						stackBuilder.addNextIntent(resultIntent);
						Random r = new Random();
						// nextInt(100) gives an id from 0 to 99. Two store or home pushes that
						// draw the same number share one slot, and a numeric entity id in that
						// range can share it too.
						int et_id = r.nextInt(100);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


						mNotificationManager.notify(et_id, mBuilder.getNotification());

					}else if (entity_id.contains("norvilor://uscore/home")){
						// Same pattern as the store branch: no extras, and a random id from 0 to
						// 99.
						Intent resultIntent = new Intent(this, UscoreHomePageActivity.class);
						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(UscoreHomePageActivity.class);
						stackBuilder.addNextIntent(resultIntent);
					Random  r = new Random();
						int et_id = r.nextInt(100);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


						mNotificationManager.notify(et_id, mBuilder.getNotification());

					}else{
						// Fallback for a type "10" id that matches none of the substrings above.
						// It opens the start screen, again under a random id from 0 to 99.
						Intent resultIntent = new Intent(this, StartActivity.class);

						resultIntent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(StartActivity.class);
						stackBuilder.addNextIntent(resultIntent);

						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										0,
										PendingIntent.FLAG_UPDATE_CURRENT
								);
						mBuilder.setContentIntent(resultPendingIntent);
						NotificationManager mNotificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						///mId allows you to update the notification later on.
						Random  r = new Random();
						int et_id = r.nextInt(100);

						mNotificationManager.notify(et_id, mBuilder.getNotification());
					}

				}

			}

		}
	}

}
