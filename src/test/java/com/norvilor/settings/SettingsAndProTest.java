package com.norvilor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.belrefen.logging.Logger2;
import com.norvilor.R;
import com.norvilor.RugbyApplication;
import com.norvilor.TestServer;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.RedeemActivity;
import com.norvilor.activity.SettingsActivity;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.presenter.LoginPresenter;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Settings kept on the server, sign-in with the server's subscription status, purchases with the receipt check, redeem codes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndProTest {

	private static Path data;

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void installProviders() throws Exception {
		// the database StartActivity downloads
		Files.copy(data.resolve("api/resource/db"), RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("db"));
		TestServer.installProviders();
	}

	private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		return idleUntil(10_000, done);
	}

	private static boolean idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	private static MainActivity home() {
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Taps the drawer's settings row and returns the screen it starts. */
	private static Intent settingsFromDrawer(MainActivity home) {
		ListView menu = home.findViewById(R.id.sideMenuListView);
		View row = null;
		for (int i = 0; i < menu.getHeaderViewsCount() && row == null; i++)
			row = menu.getAdapter().getView(i, null, menu).findViewById(R.id.homeSettingsRel);
		assertNotNull("no settings row", row);
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) ;
		row.performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private static SettingsActivity settings(Intent intent) throws InterruptedException {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		CheckBoxPreference teamSquad = (CheckBoxPreference) screen.findPreference("pref_key_team_squad_announced");
		// squad alerts are on by default and off in the server's settings
		assertTrue("settings not loaded", idleUntil(() -> !teamSquad.isChecked()));
		return screen;
	}

	@Test
	public void aSettingChangedOnTheSettingsScreenIsSavedOnTheServerAndReadBack() throws Exception {
		Intent intent = settingsFromDrawer(home());
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		String token = OpenUDID_manager.getOpenUDID();
		SettingsActivity screen = settings(intent);
		CheckBoxPreference teamFull = (CheckBoxPreference) screen.findPreference("pref_key_team_full_time");
		assertTrue(teamFull.isChecked());

		ListView list = screen.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(3);
		assertFalse(teamFull.isChecked());
		shadowOf(screen).clickMenuItem(R.id.save);

		Path saved = data.resolve("api/token/settings-get?token=" + token);
		assertTrue(idleUntil(() -> Files.exists(saved)));
		JSONObject doc = new JSONObject(new String(Files.readAllBytes(saved)));
		assertFalse(doc.getBoolean("push_team_fulltime"));
		assertFalse(doc.getBoolean("push_team_squad"));
		assertTrue(doc.getBoolean("push_league_fulltime"));
		assertEquals("null", doc.getString("display_name"));

		// a new screen with nothing kept on the device shows what the server holds
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
		SettingsActivity again = settings(intent);
		assertFalse(((CheckBoxPreference) again.findPreference("pref_key_team_full_time")).isChecked());
		assertTrue(((CheckBoxPreference) again.findPreference("pref_key_league_full_time")).isChecked());
	}

	@Test
	public void signInWithAnActiveSubscriptionTurnsProOnAndAnInactiveOneLeavesItOff() throws Exception {
		Files.createDirectories(data.resolve("api/v2/u-lapsed"));
		Files.createDirectories(data.resolve("api/v2/u-active"));
		Files.writeString(data.resolve("api/v2/app-auth"), "{\"identity.provider.google-sdk:g-lapsed\": {\"uuid\": \"u-lapsed\"},"
				+ " \"identity.provider.facebook-sdk:f-active\": {\"uuid\": \"u-active\"}}");
		Files.writeString(data.resolve("api/v2/u-lapsed/subscription"), "{\"id\": 1, \"status\": \"cancelled\"}");
		Files.writeString(data.resolve("api/v2/u-active/subscription"), "{\"id\": 2, \"status\": \"active\"}");
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceHelper prefs = new PreferenceHelper(ctx);
		Logger2.level = 2;
		boolean[] signedIn = new boolean[1];
		LoginPresenter presenter = new LoginPresenter(() -> signedIn[0] = true, ctx);

		// the body UserAuthLoginActivity posts once Firebase has signed the user in
		presenter.postLogginDetailToServer("{\"fullName\": \"Ann Lee\", \"email\": \"ann@mail.example\", \"providerId\": \"g-lapsed\","
				+ " \"providerCode\": \"identity.provider.google-sdk\"}");
		assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("NotifySdk").stream().anyMatch(l -> l.msg.endsWith("sub not active"))));
		assertTrue(signedIn[0]);
		assertEquals("u-lapsed", prefs.GetUserDeviceUUID());
		assertFalse(prefs.checkIfPremium());

		presenter.postLogginDetailToServer("{\"fullName\": \"Bo Ray\", \"email\": \"bo@mail.example\", \"providerId\": \"f-active\","
				+ " \"providerCode\": \"identity.provider.facebook-sdk\"}");
		assertTrue(idleUntil(prefs::checkIfPremium));
		assertEquals("u-active", prefs.GetUserDeviceUUID());
	}

	@Test
	public void anEmptyPurchaseListTurnsProOffAndTheReceiptChecksFalseAnswerTurnsAPurchaseOff() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceHelper prefs = new PreferenceHelper(ctx);
		home();
		// the Play service is not reached: no purchase list comes and pro stays off
		assertFalse(idleUntil(1000, prefs::checkIfPremium));
		assertFalse(prefs.checkIfPremium());
		RugbyApplication app = (RugbyApplication) ctx;

		prefs.saveIsPremium(true);
		app.getBillingClientLifecycle().purchases.setValue(Collections.emptyList());
		assertFalse(prefs.checkIfPremium());

		Purchase bought = new Purchase("{\"productId\": \"urplus_20euro\", \"purchaseToken\": \"tok-1\", \"purchaseState\": 0}", "sig");
		app.getBillingClientLifecycle().purchases.setValue(Collections.singletonList(bought));
		assertTrue(prefs.checkIfPremium());
		assertEquals("tok-1", prefs.getPurchaseToken());
		// the server knows no receipt for tok-1
		assertTrue(idleUntil(() -> !prefs.checkIfPremium()));
	}

	@Test
	public void aRedeemCodeIsSentWithItsHeaderAndAnEmptyOneIsRefused() throws Exception {
		Files.createDirectories(data.resolve("api/v2/coupons"));
		Files.writeString(data.resolve("api/v2/coupons/SPRING24"), "{\"code\": \"PLAY-SPRING24\"}");
		Application app = RuntimeEnvironment.getApplication();
		// the "redeemthiscode" link's way in
		Intent intent = new Intent(app, RedeemActivity.class);
		intent.putExtra("Redeem Code", "SPRING24");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RedeemActivity screen = Robolectric.buildActivity(RedeemActivity.class, intent).setup().get();
		EditText code = screen.findViewById(R.id.RedeemEditText);
		assertEquals("SPRING24", code.getText().toString());

		code.setText("");
		screen.findViewById(R.id.redeem_button).performClick();
		assertFalse(idleUntil(2000, () -> shadowOf(screen).peekNextStartedActivity() != null));

		code.setText("SPRING24");
		screen.findViewById(R.id.redeem_button).performClick();
		assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://play.google.com/redeem?code=PLAY-SPRING24", play.getDataString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
