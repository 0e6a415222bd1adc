package com.norvilor.server;

import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belrefen.manager.SdkManager;
import com.belrefen.model.Command;
import com.norvilor.AppController;
import com.norvilor.TestServer;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.URFavouritePostHelper;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.presenter.LoginPresenter;
import com.norvilor.utility.FavouritesPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

/** The replacement backend as the app reaches it: stored documents, and the changes its posts make, read back. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

	private static Path data;
	private final HttpJsonHelper http = new HttpJsonHelper();

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Posts as the app's callers do (PostWithVolley.SendPost) and gives the reply as JSON. */
	private static JSONObject post(String url, Map<String, String> params) throws Exception {
		AtomicReference<String> reply = new AtomicReference<>();
		AtomicReference<VolleyError> error = new AtomicReference<>();
		new PostWithVolley().SendPost(app(), url, params, new VolleyPostResponseListener() {
			@Override
			public void requestCompleted(String response) {
				reply.set(response);
			}

			@Override
			public void requestEndedWithError(VolleyError e) {
				error.set(e);
			}
		});
		waitFor(() -> reply.get() != null || error.get() != null);
		assertNull(url, error.get());
		return new JSONObject(reply.get());
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String ids(JSONArray matches) throws Exception {
		StringBuilder b = new StringBuilder(" ");
		for (int i = 0; i < matches.length(); i++) b.append(matches.getJSONObject(i).getString("id")).append(' ');
		return b.toString();
	}

	/** A new YouScore match of the token, posted as CreateUscoreMatchActivity does. */
	private static String create(String token, String number, long kickoff, String check) throws Exception {
		JSONObject reply = post("https://www.match-service.example/api/match/create2", form("check", check,
				"home_club", "Riverside RFC", "away_club", "Hilltop RFC", "team1_number", number, "team2_number", number,
				"time", String.valueOf(kickoff), "token", token, "gender", "1", "league", "Example Premiership",
				"team1_colour1", "005ABC", "team2_colour1", "FFD700"));
		return reply.has("id") ? reply.getString("id") : reply.toString();
	}

	private JSONObject view(String id, String token) {
		return http.getJSONObjectAt("https://www.norvilor.com/api/match/view2token/" + id + "?token=" + token + "&country=GB");
	}

	@Test
	public void storedDocumentsReachHttpJsonHelperAndVolley() throws Exception {
		assertEquals("Northport", view("101", "dev-a").getString("team1_name"));
		assertNull(view("999", "dev-a"));
		assertNotNull(http.downloadBitmap("http://www.norvilor.com/images/entities/22/6/501"));

		AtomicReference<JSONArray> fixtures = new AtomicReference<>();
		AtomicReference<VolleyError> error = new AtomicReference<>();
		AppController.getInstance().addToRequestQueue(new JsonArrayRequest("https://www.scoreapp.example/api/match/",
				fixtures::set, error::set), "fixtures");
		waitFor(() -> fixtures.get() != null || error.get() != null);
		assertTrue(ids(fixtures.get()).contains(" 101 "));
	}

	@Test
	public void aCreatedMatchIsListedAndFoundAsTheSameFixture() throws Exception {
		long kickoff = System.currentTimeMillis() / 1000 + 2 * 86400;
		String id = create("dev-a", "2", kickoff, "1");
		JSONObject created = http.getJSONObjectAt("https://www.scoreapi.example/api/match/view2/" + id);
		assertEquals("Riverside RFC 2nd Team", created.getString("team1_name"));
		assertEquals(501, created.getInt("club1_id"));
		assertEquals(933, created.getInt("league_id"));

		assertTrue(ids(http.getJSONObjectAt("https://www.norvilor.com/api/match/uscore-live-popular-list").getJSONArray("upcoming")).contains(" " + id + " "));
		assertTrue(ids(http.getJSONArrayAt("https://www.scoreapp.example/api/match/favourites/?token=dev-a")).contains(" " + id + " "));
		assertFalse(ids(http.getJSONArrayAt("https://www.scoreapp.example/api/match/favourites/?token=dev-b")).contains(" " + id + " "));
		assertTrue(ids(http.getJSONArrayAt("https://www.leaguedata.example/api/league/matches/933")).contains(" " + id + " "));

		// the same fixture again: with check it answers the match found, without (UscoreMatchListActivity) a new one
		String again = create("dev-b", "2", kickoff + 3600, "1");
		assertTrue(again, again.contains("\"id\":" + id) || again.contains("\"id\":\"" + id + "\""));
		assertNotEquals(id, create("dev-b", "2", kickoff + 3600, "0"));
	}

	@Test
	public void onlyTheCreatorScoresEditsAndDeletesItsMatch() throws Exception {
		String id = create("dev-a", "3", System.currentTimeMillis() / 1000 + 3600, "1");
		String team1 = view(id, "dev-a").getString("team1_id");
		String team2 = view(id, "dev-a").getString("team2_id");
		String match = "https://www.norvilor.com/api/match/";
		String event = "https://www.scoreapp.example/api/match/add-event/" + id + "/?token=dev-a&minute=";

		assertTrue(post(match + "status-change/" + id + "?status_id=2&token=dev-a", new HashMap<>()).getBoolean("result"));
		post(event + "10&event_id=1&team_id=" + team1 + "&position_id=11&x=3&y=4", new HashMap<>());
		post(event + "11&event_id=6&team_id=" + team1 + "&position_id=10&x=0&y=0", new HashMap<>());
		post(event + "20&event_id=2&team_id=" + team2 + "&position_id=10&x=0&y=0", new HashMap<>());
		JSONObject v = view(id, "dev-a");
		assertEquals(3, v.getJSONArray("events").length());
		assertEquals("7 - 3", v.getJSONArray("events").getJSONObject(2).getString("running"));
		assertEquals(3, v.getInt("team2_score"));
		String penalty = v.getJSONArray("events").getJSONObject(2).getString("id");
		assertTrue(post(match + "events2-delete/" + id + "?event_id=" + penalty + "&token=dev-a", new HashMap<>()).getBoolean("result"));

		post("https://www.scoreapp.example/api/match/updatesquad/" + id + "?token=dev-a",
				form("squad", "{\"home\":{\"1\":\"Tom Reed\",\"2\":\"Ali Khan\"},\"away\":{\"1\":\"Ben Ward\"}}"));
		assertTrue(post(match + "push-squad/" + id + "?token=dev-a", null).getBoolean("result"));
		assertEquals("1767380400", post(match + "edit/" + id, form("token", "dev-a", "time", "1767380400", "league", "YouScore League")).getString("kickoff"));
		v = view(id, "dev-a");
		assertEquals(2, v.getInt("status"));
		assertEquals(7, v.getInt("team1_score"));
		assertEquals(0, v.getInt("team2_score"));
		assertEquals(2, v.getJSONArray("events").length());
		assertEquals("Ali Khan", v.getJSONArray("team1_squad").getJSONObject(1).getString("name"));
		assertEquals("Ben Ward", v.getJSONArray("team2_squad").getJSONObject(0).getString("name"));
		assertTrue(v.has("squad_announced"));
		assertEquals(1644, v.getInt("league_id"));
		assertEquals(1767380400L, v.getLong("kickoff"));
		assertTrue(v.getBoolean("im_owner"));
		assertFalse(view(id, "dev-b").getBoolean("im_owner"));

		assertTrue(post(match + "set-score/" + id + "?team1score=21&team2score=14&token=dev-a", null).getBoolean("result"));
		assertFalse(post(match + "set-score/" + id + "?team1score=0&team2score=50&token=dev-b", null).getBoolean("result"));
		assertFalse(post(match + "delete/" + id + "?token=dev-b", null).getBoolean("result"));
		assertEquals(21, view(id, "dev-a").getInt("team1_score"));

		// another device scores the same fixture afresh
		String copy = post(match + "duplicate?token=dev-b&match_id=" + id, null).getString("match_id");
		JSONObject c = view(copy, "dev-b");
		assertEquals(1, c.getInt("status"));
		assertEquals(0, c.getInt("team1_score"));
		assertEquals(0, c.getJSONArray("events").length());
		assertEquals("Ali Khan", c.getJSONArray("team1_squad").getJSONObject(1).getString("name"));
		assertTrue(c.getBoolean("im_owner"));

		assertTrue(post(match + "delete/" + id + "?token=dev-a", null).getBoolean("result"));
		assertNull(http.getJSONObjectAt("https://www.scoreapi.example/api/match/view2/" + id));
		assertFalse(ids(http.getJSONArrayAt("https://www.scoreapp.example/api/match/favourites/?token=dev-a")).contains(" " + id + " "));
	}

	@Test
	public void votesAndCommentsAreKeptOnTheMatch() throws Exception {
		String vote = "https://www.scorehub.example/api/match/team-vote/101?team_id=";
		assertTrue(post(vote + "11&token=dev-a&country=GB", null).getBoolean("result"));
		post(vote + "12&token=dev-b&country=GB", null);
		post(vote + "11&token=dev-c&country=GB", null);
		post(vote + "12&token=dev-a&country=GB", null);
		JSONObject stats = view("101", "dev-a").getJSONObject("vote").getJSONObject("stats");
		assertEquals(33, stats.getInt("home_pc"));
		assertEquals(67, stats.getInt("away_pc"));

		// SettingsActivity's name, then CommentActivity's comment on event 1 and URMatchChatFragment's on the match
		post("https://www.scoresite.example/api/token/settings-set?token=dev-a", form("push_league_fulltime", "1",
				"push_league_kickoff", "0", "push_league_squad", "0", "push_team_fulltime", "1", "push_team_kickoff", "1",
				"push_team_squad", "0", "display_name", "Alex"));
		assertTrue(post("https://www.matchcentre.example/api/match/comment/101?token=dev-a", form("comment", "Great try", "event", "1")).getBoolean("result"));
		post("https://www.sportsfeed.example/api/match/comment/101?token=dev-b", form("comment", "Come on", "thread", "0"));

		for (String list : new String[] {"comments4", "comments2"}) {
			JSONArray onEvent = http.getJSONObjectAt("https://www.matchcentre.example/api/match/" + list + "/101?event=1").getJSONArray("comments").getJSONArray(0);
			assertEquals(1, onEvent.length());
			assertEquals("Great try", onEvent.getJSONObject(0).getString("comment"));
			assertEquals("Alex", onEvent.getJSONObject(0).getString("name"));
		}
		assertEquals(0, http.getJSONObjectAt("https://www.matchcentre.example/api/match/comments4/101?event=2").getJSONArray("comments").getJSONArray(0).length());
		JSONArray all = view("101", "dev-a").getJSONArray("comments").getJSONArray(0);
		assertEquals("Come on", all.getJSONObject(all.length() - 1).getString("comment"));
		assertEquals(1, view("101", "dev-a").getJSONArray("events").getJSONObject(0).getInt("comment_count"));
	}

	@Test
	public void settingsPicksAndFavouritesAreKeptPerDevice() throws Exception {
		post("https://www.scoreapp.example/api/token/settings-set?token=dev-d", form("language", "fr"));
		JSONObject mine = http.getJSONObjectAt("https://www.scoreapp.example/api/token/settings-get?token=dev-d");
		assertEquals("fr", mine.getString("language"));
		assertTrue(mine.getBoolean("push_team_fulltime"));
		assertEquals("en", http.getJSONObjectAt("https://www.scoreapp.example/api/token/settings-get?token=dev-e").getString("language"));

		post("https://www.norvilor.com/api/poty/select", form("token", "dev-d", "data", "{\"1\":\"1001\",\"2\":\"0\"}", "round", "2"));
		assertEquals("1001", http.getJSONObjectAt("https://www.scrumzone.example/api/poty/selected/?token=dev-d&round=2").getString("1"));
		assertEquals("1001", http.getJSONObjectAt("https://www.norvilor.com/api/poty/selected/?token=dev-d").getString("1"));
		assertEquals(0, http.getJSONObjectAt("https://www.norvilor.com/api/poty/selected/?token=dev-e").length());

		Files.createDirectories(data.resolve("api/league/predictor"));
		Files.writeString(data.resolve("api/league/predictor/777"), "[{\"id\":\"1\",\"league_id\":\"777\",\"status\":\"1\",\"kickoff\":\"4000000000\"},"
				+ "{\"id\":\"2\",\"league_id\":\"777\",\"status\":\"4\",\"kickoff\":\"1700000000\"}]");
		String predict = "https://www.scores-app.example/api/league/predict/777?token=dev-d";
		assertTrue(post(predict, form("token", "dev-d", "data", "{\"1\":\"3\"}")).getBoolean("result"));
		assertFalse(post(predict, form("token", "dev-d", "data", "{\"2\":\"1\"}")).getBoolean("result"));
		JSONArray picks = http.getJSONArrayAt("https://www.sportsapp.example/api/league/predictor/777?token=dev-d");
		assertEquals("3", picks.getJSONObject(0).getString("pselection"));
		assertEquals("3", picks.getJSONObject(0).getJSONObject("ptop_votes").getString("selection"));
		assertFalse(picks.getJSONObject(1).has("pselection"));
		assertFalse(http.getJSONArrayAt("https://www.sportsapp.example/api/league/predictor/777?token=dev-e").getJSONObject(0).has("pselection"));

		// following YouScore match 1 and team 11, uploaded as the app does
		new FavouritesPreferences(app()).update("1", "4");
		new FavouritesPreferences(app()).update("11", "1");
		new URFavouritePostHelper(app(), "dev-d", null, false).updateFavourite();
		waitFor(() -> !app().getSharedPreferences("ur_prefs", Context.MODE_PRIVATE).getBoolean("is_changed", true));
		assertEquals(2, http.getJSONObjectAt("https://www.scorehub.example/api/token/favourite-home?token=dev-d").getJSONArray("favourites").length());
		assertTrue(ids(http.getJSONArrayAt("https://www.scoreapp.example/api/match/favourites/?token=dev-d")).contains(" 1 "));
		assertEquals(1, http.getJSONObjectAt("https://www.scoreapi.example/api/match/view2/1").getInt("fav_count"));
		JSONObject home = http.getJSONObjectAt("https://www.scorehub.example/api/token/combined?token=dev-d&currency=EUR");
		assertEquals(2, home.getJSONObject("favourite-home").getJSONArray("favourites").length());
		assertEquals(0, http.getJSONObjectAt("https://www.scorehub.example/api/token/combined?token=dev-e&currency=EUR")
				.getJSONObject("favourite-home").getJSONArray("favourites").length());
	}

	@Test
	public void aSignInKeepsOneUuidPerAccount() throws Exception {
		PreferenceHelper prefs = new PreferenceHelper(app());
		String[] uuids = new String[3];
		String[] accounts = {"g-1", "g-1", "g-2"};
		for (int i = 0; i < 3; i++) {
			AtomicBoolean signedIn = new AtomicBoolean();
			new LoginPresenter(() -> signedIn.set(true), app()).postLogginDetailToServer(new JSONObject().put("fullName", "Sam Reed")
					.put("email", "sam@example.org").put("providerId", accounts[i]).put("providerCode", "identity.provider.google-sdk").toString());
			waitFor(signedIn::get);
			uuids[i] = prefs.GetUserDeviceUUID();
		}
		assertNotNull(uuids[0]);
		assertEquals(uuids[0], uuids[1]);
		assertNotEquals(uuids[0], uuids[2]);
	}

	@Test
	public void thePushSdkGetsItsSettingsAndItsRegistrationAndGoalsAreStored() throws Exception {
		SdkManager.initialize(app());
		SdkManager sdk = SdkManager.getCore();
		sdk.setAppCode("NORVILOR");
		sdk.handleCommand(new Command("openback_reset"));
		assertTrue(sdk.start());
		// what OpenBackService runs: load the settings file, register the user at its SdkCreateUserUrl
		sdk.handleIntent(new Intent());
		Path users = data.resolve("sdk/users");
		assertTrue(Files.isDirectory(users));
		String username;
		try (Stream<Path> files = Files.list(users)) {
			username = files.findFirst().get().getFileName().toString();
		}
		assertTrue(Files.readString(users.resolve(username)).contains("\"AppCode\":\"NORVILOR\""));

		Command goal = new Command("goal_log");
		goal.params = "{\"goal\":\"signup\",\"step\":1,\"value\":2.5}";
		sdk.handleCommand(goal);
		sdk.handleCommand(new Command("goals_send"));
		Path upload = data.resolve("sdk/goal-logs/" + username + "/1");
		assertTrue(Files.exists(upload));
		byte[] zip = Files.readAllBytes(upload);
		assertEquals('P', zip[0]);
		assertEquals('K', zip[1]);
	}
}
