package com.norvilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvilor.activity.StartActivity;
import com.norvilor.fcm.MyFcmListenerService;
import com.norvilor.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Starts the program as a person would (README: the start command): the replacement server on a copy of
 * stubs/server/data, then the launcher Activity under Robolectric; it prints what each screen shows.
 * -Dlink=norvilor://... starts it from a link; -Dseconds=N waits longer for the network. Then the user leaves the
 * app and -Dminutes=N (15) pass, and it prints the notifications on show; -Dpush=key=value&... then hands that
 * data message to the app's FCM service, as FCM would, and taps the notification it posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Path data = Path.of("target/server-data");
		if (!Files.exists(data)) TestServer.copy(Path.of("stubs/server/data"), data);
		BackendServer.start(data, Path.of("target/net"));
		try {
			TestServer.installProviders();
			String link = System.getProperty("link", "");
			Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(StartActivity.class, intent).setup();
			for (int step = 0; step < 3; step++) {
				idle(Integer.getInteger("seconds", 5));
				show(screen.get());
				Intent next = shadowOf(screen.get()).getNextStartedActivity();
				if (next == null) {
					View notNow = screen.get().findViewById(R.id.start_not_button);
					if (notNow == null || !notNow.isShown()) break;
					System.out.println("> tap \"" + ((TextView) notNow).getText() + "\"");
					notNow.performClick();
					next = shadowOf(screen.get()).getNextStartedActivity();
				}
				if (next == null) break;
				screen.pause().stop();
				if (screen.get().isFinishing()) screen.destroy();
				screen = open(next);
			}
			leave(screen, Integer.getInteger("minutes", 15));
			showNotifications();
			String push = System.getProperty("push", "");
			if (!push.isEmpty()) {
				Bundle message = new Bundle();
				for (String pair : push.split("&")) message.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				System.out.println("> push " + message);
				Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(message));
				Notification tapped = showNotifications();
				if (tapped != null) {
					Intent[] intents = shadowOf(tapped.contentIntent).getSavedIntents();
					System.out.println("> tap the notification");
					screen = open(intents[intents.length - 1]);
					idle(Integer.getInteger("seconds", 5));
					show(screen.get());
				}
			}
		} finally {
			BackendServer.stop();
		}
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** The user leaves the app and the given minutes pass: the alarms due by then go off. */
	private static void leave(ActivityController<? extends Activity> screen, int minutes) throws Exception {
		System.out.println("> leave the app; " + minutes + " minutes pass");
		screen.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		long wall = System.currentTimeMillis() + minutes * 60_000L, elapsed = SystemClock.elapsedRealtime() + minutes * 60_000L;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
			if (alarm.triggerAtTime > (rtc ? wall : elapsed)) continue;
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			QueuedWork.run();
		}
	}

	/** Prints the notifications on show and returns the last one. */
	private static Notification showNotifications() {
		Notification last = null;
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification n : manager.getActiveNotifications()) {
			last = n.getNotification();
			System.out.println("=== notification: " + last.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + last.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return last;
	}

	private static void idle(int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			QueuedWork.run();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void show(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
