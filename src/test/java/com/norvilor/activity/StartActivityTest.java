package com.norvilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.norvilor.R;
import com.norvilor.TestServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: start-up work, the upsell for non-subscribers, then home with the link that started it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void installProviders() {
		// Android creates the manifest's providers before the app starts; Robolectric leaves that to the host.
		Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.norvilor.FacebookInitProvider");
		Robolectric.setupContentProvider(com.belrefen.provider.OpenBackInitProvider.class, "com.norvilor.openbackinitprovider");
	}

	private static StartActivity start(Intent intent) throws InterruptedException {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		long deadline = System.currentTimeMillis() + 10_000;
		while (activity.findViewById(R.id.start_sub_rel).getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return activity;
	}

	@Test
	public void notNowGoesHomeWithTheLinkThatStartedTheApp() throws Exception {
		StartActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("norvilor://match/_/77")));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_sub_rel).getVisibility());

		activity.findViewById(R.id.start_not_button).performClick();

		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("norvilor://match/_/77", home.getStringExtra("outside_intent"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeOpensWithItsSixTabs() {
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(6, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.home_page_main)).getAdapter().getCount());
	}
}
