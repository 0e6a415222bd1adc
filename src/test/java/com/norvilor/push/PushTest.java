package com.norvilor.push;

import static com.norvilor.TestServer.shown;
import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.belrefen.OpenBack;
import com.belrefen.model.AppInboxMessage;
import com.belrefen.storage.MessageDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.norvilor.QueuedWork;
import com.norvilor.TestServer;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.StartActivity;
import com.norvilor.fcm.MyFcmListenerService;
import com.norvilor.helper.OpenBackHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** FCM pushes routed to their screens, and the OpenBack SDK: campaign settings, triggers, goals and the inbox. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class PushTest {

	private static final String CAMPAIGN = "{\"SdkTrigId\":7001,\"MediaTypeCode\":\"OFFLINE-PUSH\",\"MsgPushType\":\"MESSAGE\","
			+ "\"MsgPushTitle\":\"Northport play tonight\",\"MsgPushMessage\":\"Kick-off at 19:45\","
			+ "\"TrigCustomEnabled\":true,\"TrigCust3\":\"11\",\"TrigCustOperator3\":\"EQUALS\"}";
	private static final String INBOX = "{\"SdkTrigId\":7002,\"MediaTypeCode\":\"OFFLINE-PUSH\",\"MsgPushType\":\"MESSAGE\","
			+ "\"MsgPushTitle\":\"Season tickets\",\"MsgPushMessage\":\"On sale now\",\"MsgInboxEnabled\":true,\"MsgInboxOnly\":true}";

	private static final String NOW = "{\"SdkTrigId\":7003,\"MediaTypeCode\":\"OFFLINE-PUSH\",\"MsgPushType\":\"MESSAGE\","
			+ "\"MsgPushTitle\":\"Match day\",\"MsgPushMessage\":\"Northport v Southvale\"}";

	private static Path data;
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		QueuedWork.clear();
		// Each test is a new process: the SDK's singletons start again, on this test's application.
		for (String holder : new String[] {"com.belrefen.manager.SdkManager", "com.belrefen.manager.LifecycleManager"}) {
			java.lang.reflect.Field instance = Class.forName(holder).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Serves the campaign settings under the app's code name, then starts the SDK as the app's process does. */
	private void startSdk(String appCode, String... messages) throws Exception {
		serve(appCode, messages);
		Robolectric.setupContentProvider(com.belrefen.provider.OpenBackInitProvider.class, "com.norvilor.openbackinitprovider");
		assertTrue(QueuedWork.run());
	}

	private static void serve(String appCode, String... messages) throws Exception {
		Path file = data.resolve("app-message/norvilor.json");
		String doc = new String(Files.readAllBytes(file));
		doc = doc.replaceFirst("\"SdkAppCode\": \"[^\"]*\"", "\"SdkAppCode\": \"" + appCode + "\"")
				.replaceFirst("(?s)\"SdkMessageList\": \\[.*\\]", "\"SdkMessageList\": [" + String.join(",", messages) + "]");
		Files.write(file, doc.getBytes());
	}

	private PendingIntent alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm.operation;
		}
		throw new AssertionError("no alarm " + action);
	}

	/** Users the SDK registered on the server. */
	private static long users() throws java.io.IOException {
		Path users = data.resolve("sdk/users");
		return Files.exists(users) ? Files.list(users).count() : 0;
	}

	private List<Notification> posted() {
		List<Notification> all = new ArrayList<>();
		for (android.service.notification.StatusBarNotification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			all.add(n.getNotification());
		}
		return all;
	}

	private Notification push(String... keyValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
		MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
		service.onMessageReceived(new RemoteMessage(bundle));
		List<Notification> all = posted();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The screen a notification opens: the last of the intents its tap starts. */
	private static Intent opens(Notification notification) {
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	@Test
	public void aMatchPushOpensTheMatchScreenWithItsId() throws Exception {
		Notification n = push("message", "Try! Northport lead", "title", "Northport v Southvale", "entity_type", "4", "entity_id", "101", "mt", "2");
		assertEquals("Try! Northport lead", n.extras.getString(Notification.EXTRA_TEXT));
		Intent intent = opens(n);
		assertEquals(MatchTabsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("id"));
		assertTrue(intent.getBooleanExtra("from_notification", false));

		MatchTabsActivity match = Robolectric.buildActivity(MatchTabsActivity.class, intent).setup().get();
		View root = match.getWindow().getDecorView();
		waitFor(() -> shown(root, "Northport") != null && shown(root, "Southvale") != null);
	}

	@Test
	public void aLinkOfNoKnownKindOpensStartAndAPushWithoutTypeOrTextShowsNothing() throws Exception {
		assertEquals(null, push("message", "No type", "entity_id", "101"));
		assertEquals(null, push("entity_type", "4", "entity_id", "101"));
		Notification n = push("message", "Big news", "entity_type", "10", "entity_id", "https://www.norvilor.com/news");
		assertEquals(StartActivity.class.getName(), opens(n).getComponent().getClassName());
	}

	@Test
	public void theSdkTakesItsAppsSettingsAndShowsTheCampaignOnceItsTriggerHolds() throws Exception {
		long registered = users();
		startSdk("NORVILOR", CAMPAIGN);
		assertTrue(OpenBack.isStarted());
		// The SDK registered its user at the URL its settings name.
		assertEquals(registered + 1, users());

		OpenBackHelper segments = new OpenBackHelper(app);
		segments.setFavouriteTeamId("12");
		assertTrue(QueuedWork.run());
		assertTrue(posted().isEmpty());

		segments.setFavouriteTeamId("11");
		assertTrue(QueuedWork.run());
		List<Notification> shown = posted();
		assertEquals(1, shown.size());
		assertEquals("Northport play tonight", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Kick-off at 19:45", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void whileTheAppIsOpenTheCampaignWaitsForTheCheckAlarmAfterTheUserLeaves() throws Exception {
		serve("NORVILOR", NOW);
		Robolectric.setupContentProvider(com.belrefen.provider.OpenBackInitProvider.class, "com.norvilor.openbackinitprovider");
		ActivityController<Activity> open = Robolectric.buildActivity(Activity.class).setup();
		assertTrue(QueuedWork.run());
		assertTrue(posted().isEmpty());

		open.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		alarm("com.belrefen.action.MESSAGE_CHECK").send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(QueuedWork.run());
		assertEquals(1, posted().size());
		assertEquals("Match day", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void settingsMadeForAnotherAppAreIgnored() throws Exception {
		long registered = users();
		startSdk("OTHERAPP", CAMPAIGN);
		new OpenBackHelper(app).setFavouriteTeamId("11");
		assertTrue(QueuedWork.run());
		assertTrue(posted().isEmpty());
		assertEquals(registered, users());
	}

	@Test
	public void aGoalLoggedIsUploadedWhenItsAlarmFires() throws Exception {
		startSdk("NORVILOR");
		assertTrue(OpenBack.logGoal("ticket_bought", 2, 25.5));
		assertTrue(QueuedWork.run());

		alarm("com.belrefen.action.GOALS_SEND").send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(QueuedWork.run());

		Path goals = data.resolve("sdk/goal-logs");
		Path upload = Files.list(Files.list(goals).findFirst().get()).findFirst().get();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(upload)));
		assertNotNull(zip.getNextEntry());
		String json = new String(zip.readAllBytes());
		assertTrue(json, json.contains("\"GoalCode\":\"ticket_bought\"") && json.contains("\"StepNo\":2") && json.contains("\"AppGoalValue\":25.5"));
		assertTrue(json.contains("\"SdkAppCode\":\"NORVILOR\""));
	}

	@Test
	public void anInboxMessageIsMarkedRead() throws Exception {
		startSdk("NORVILOR", INBOX);
		List<AppInboxMessage> unread = OpenBack.getAppInboxUnreadMessages();
		assertEquals(1, unread.size());
		assertEquals("Season tickets", unread.get(0).title);
		assertTrue(posted().isEmpty());

		assertTrue(OpenBack.markAppInboxMessageAsRead(unread.get(0)));
		assertEquals(0, OpenBack.getAppInboxUnreadMessageCount());
		assertEquals(1, OpenBack.getAppInboxReadMessages().size());
	}

	@Test
	public void everyAssetNotYetDownloadedIsListed() {
		MessageDatabase db = new MessageDatabase(app);
		db.saveAsset(new MessageDatabase.AssetRecord(7001, "image", "https://www.norvilor.com/a.png"));
		db.saveAsset(new MessageDatabase.AssetRecord(7002, "image", "https://www.norvilor.com/b.png"));
		assertEquals(2, db.countPendingAssets());
		assertEquals(2, db.getPendingAssets().size());
	}
}
