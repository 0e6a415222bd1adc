package com.norvilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilor.activity.StartActivity;
import com.norvilor.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the program as a person would (README: the start command): the replacement server on a copy of
 * stubs/server/data, then the launcher Activity under Robolectric; it prints what each screen shows.
 * -Dlink=norvilor://... starts it from a link; -Dseconds=N waits longer for the network.
 */
@RunWith(RobolectricTestRunner.class)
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
			Activity screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
			for (int step = 0; step < 3 && screen != null; step++) {
				idle(Integer.getInteger("seconds", 5));
				show(screen);
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next == null) {
					View notNow = screen.findViewById(R.id.start_not_button);
					if (notNow == null || !notNow.isShown()) break;
					System.out.println("> tap \"" + ((TextView) notNow).getText() + "\"");
					notNow.performClick();
					next = shadowOf(screen).getNextStartedActivity();
				}
				screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		} finally {
			BackendServer.stop();
		}
	}

	private static void idle(int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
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
