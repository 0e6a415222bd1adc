/*
 * Fetches JSON text over HTTP and turns it into the app's model objects, with one download helper
 * for bitmaps. Each fetch method opens a connection, reads the whole body into a string and hands
 * it to a getJSONObjectAt or getJSONArrayAt wrapper, which returns null on any failure. The many
 * get...FromJson... methods then map keys to model constructors or setters, one method per
 * response shape. These methods report parse problems only through the log, so callers get empty,
 * partly filled or null results rather than exceptions. The one piece of shared state is the
 * urlConnection field, which every network call reuses.
 */
package com.norvilor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Adtech;
import com.norvilor.model.BaseNews;
import com.norvilor.model.Commentator;
import com.norvilor.model.FavNews;
import com.norvilor.model.HeadToHead;
import com.norvilor.model.HomeFav;
import com.norvilor.model.Instagram;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.LeagueCampain;
import com.norvilor.model.LeagueStandings;
import com.norvilor.model.LeagueStat;
import com.norvilor.model.Match;
import com.norvilor.model.MatchCampaign;
import com.norvilor.model.MatchComment;
import com.norvilor.model.MatchEvent;
import com.norvilor.model.MatchPredictor;
import com.norvilor.model.NewsView;
import com.norvilor.model.Player;
import com.norvilor.model.PlayerBio;
import com.norvilor.model.PlayerBioTeam;
import com.norvilor.model.PlayerCampaign;
import com.norvilor.model.PlayerOfYear;
import com.norvilor.model.Product;
import com.norvilor.model.ProductHeader;
import com.norvilor.model.RWCFeed;
import com.norvilor.model.RecentMatch;
import com.norvilor.model.ShopCategory;
import com.norvilor.model.ShopList;
import com.norvilor.model.ShopSpecials;
import com.norvilor.model.TeamStandings;
import com.norvilor.model.TopSpecials;
import com.norvilor.model.URClub;
import com.norvilor.model.UscoreMatch;
import com.norvilor.model.UscorePlayer;
import com.norvilor.model.VideoAd;
import com.norvilor.model.YoutubeFeed;
import com.norvilor.model.socialFeed;
import com.norvilor.model.twitterFeed;
import com.norvilor.model.uScoreLeague;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsers follow two patterns, and which one a method uses decides what a bad entry costs.
 * When the try sits inside the loop, only the failing slot stays null: for three entries where the
 * second lacks a key, the result is [A, null, C]. When the try wraps the whole loop, parsing stops
 * at the first failure: the same input gives [A, null, null]. Most parsers return a zero-length
 * array for null input, but the ones without a null check throw NullPointerException instead.
 */
public class HttpJsonHelper {

	/**
	 * Holds the connection for the current fetch. getJSONStr, getJSONStrNoHeader and
	 * downloadBitmap each replace it, and each disconnects it when done, so it carries no useful
	 * state between calls.
	 */
	HttpURLConnection urlConnection;

	/**
	 * Returns null if the download fails or the body is not a JSON object. For example, a body
	 * starting with '[' makes the JSONObject constructor throw, and that is logged and turned into
	 * null.
	 */
	public JSONObject getJSONObjectAt(String url_str) {

		String json_str = getJSONStr(url_str);
		if (json_str != null) {
			try {
				JSONObject jsonobj = new JSONObject(json_str);
				return jsonobj;
			} catch (JSONException e) {
				Log.d("JSONException", e.toString());
				return null;
			}
		}
		return null;
	}

	/**
	 * This is the array counterpart of getJSONObjectAt. A body that is a JSON object rather than
	 * an array makes the constructor throw, which gives null.
	 */
	public JSONArray getJSONArrayAt(String url_str) {

		String json_str = getJSONStr(url_str);
		if (json_str != null) {
			try {
				JSONArray jsonarr = new JSONArray(json_str);
				return jsonarr;
			} catch (JSONException e) {
				Log.d("JSONException", e.toString());
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the full response body as one string, or null on a malformed URL or any IOException,
	 * including non-2xx responses that make getInputStream throw. The device marker is added to
	 * the query before the URL is built.
	 */
	public String getJSONStr(String url_str) {
		String result = null;
		
		// Picks the separator so the query string stays valid. For example, "/matches" becomes
		// "/matches?device=android", and "/matches?round=3" becomes
		// "/matches?round=3&device=android". A URL that already has a '?' only inside a fragment
		// would still get '&'.
		if(url_str.contains("?"))
		{
			url_str += "&device=android";
		}
		else
		{
			url_str += "?device=android";
		}

		try {
			URL url = new URL(url_str);
			urlConnection = (HttpURLConnection) url.openConnection();
			// The connect timeout is 15000 ms, i.e. 15 seconds to establish the connection. No
			// read timeout is set, so a server that connects but sends slowly is limited only by
			// the platform default.
			urlConnection.setConnectTimeout(15000);
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());
			// read the result into a string
			result = convertStreamToString(in);
			// Only reached when the read succeeds. If getInputStream or the read throws, control
			// goes straight to the catch blocks and the finally block.
			in.close();

		} catch (MalformedURLException e) {
			Log.d("MalformedURLException", e.toString());
			return null;
		} catch (IOException e) {
			Log.d("IOException", e.toString() + url_str);
			return null;
		} finally {
			// Disconnect HttpURLConnection
			if (urlConnection != null) {
				// Runs on success and on both failure paths. The early returns inside the catch
				// blocks still pass through here before the method exits.
				urlConnection.disconnect();
			}
		}
		return result;

	}

	/**
	 * Same as getJSONObjectAt, but it fetches through getJSONStrNoHeader. The URL is therefore
	 * used exactly as given, with no device parameter and no connect timeout.
	 */
	public JSONObject getJSONObjectAtNoHeader(String url_str) {

		String json_str = getJSONStrNoHeader(url_str);
		if (json_str != null) {
			try {
				JSONObject jsonobj = new JSONObject(json_str);
				return jsonobj;
			} catch (JSONException e) {
				Log.d("JSONException", e.toString());
				return null;
			}
		}
		return null;
	}

	/**
	 * The array counterpart of getJSONObjectAtNoHeader. It returns null on a download failure or
	 * when the body does not start a JSON array.
	 */
	public JSONArray getJSONArrayAtNoHeader(String url_str) {

		String json_str = getJSONStrNoHeader(url_str);
		if (json_str != null) {
			try {
				JSONArray jsonarr = new JSONArray(json_str);
				return jsonarr;
			} catch (JSONException e) {
				Log.d("JSONException", e.toString());
				return null;
			}
		}
		return null;
	}

	/**
	 * Differs from getJSONStr in two ways: the query string is left untouched and no connect
	 * timeout is set. Error handling and return values are the same: null on any exception, the
	 * joined body otherwise.
	 */
	public String getJSONStrNoHeader(String url_str) {
		String result = null;

		try {
			URL url = new URL(url_str);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());
			// read the result into a string
			result = convertStreamToString(in);
			in.close();

		} catch (MalformedURLException e) {
			Log.d("MalformedURLException", e.toString());
			return null;
		} catch (IOException e) {
			Log.d("IOException", e.toString());
			return null;
		} finally {
			// Disconnect HttpURLConnection
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;

	}

	/**
	 * Reads the "favs" array of a shop home response into HomeFav objects. "product_price" goes
	 * through getDouble, so a numeric string such as "9.99" is also accepted. A null input gives a
	 * zero-length array.
	 */
	public HomeFav[] getShopHomeFromJsonArray(JSONObject jsonobj) {
		HomeFav arr[] = null;

		if (jsonobj == null) {
			arr = new HomeFav[0];
			return arr;
		}

		try {

			JSONArray jsondata = jsonobj.getJSONArray("favs");
			// The array is allocated inside the try, after the "favs" lookup. If that key is
			// missing, arr is still null, so the method returns null rather than an empty array. A
			// bad entry later in the loop leaves that slot and every later slot null.
			arr = new HomeFav[jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject obj = jsondata.getJSONObject(i);
				arr[i] = new HomeFav(obj.getString("product_id"), 
						obj.getString("product_name"),
						obj.getDouble("product_price"),
						obj.getString("product_currency"),
						obj.getString("product_image"), 
						obj.getString("entity_name"),
						obj.getInt("entity_type"), 
						obj.getInt("entity_id"),
						obj.getInt("use_product"));
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

	/**
	 * Same shape as getShopHomeFromJsonArray but for the "specials" key. A missing key returns
	 * null, and the first bad entry ends the loop, leaving the remaining slots null.
	 */
	public ShopSpecials[] getShopSpecialFromJsonArray(JSONObject jsonobj) {
		ShopSpecials arr[] = null;

		if (jsonobj == null) {
			arr = new ShopSpecials[0];
			return arr;
		}

		try {

			JSONArray jsondata = jsonobj.getJSONArray("specials");
			arr = new ShopSpecials[jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject obj = jsondata.getJSONObject(i);
				arr[i] = new ShopSpecials(obj.getString("category_name"),
						obj.getString("image"), obj.getInt("entity_type"),
						obj.getInt("entity_id"));
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

	/**
	 * Looks up the entry keyed by commentator_id in the given object and copies its display name,
	 * colours and icon. A Commentator is always returned. If the id is absent, all of its fields
	 * stay at their defaults. If a later key is absent, the fields set before it are kept. A null
	 * jsonobj is not handled and throws.
	 */
	public Commentator GetCommentatorFromJsonObject(JSONObject jsonobj, String commentator_id) {
		Commentator commentator = new Commentator();
		try 
		{
			JSONObject dataObj = jsonobj.getJSONObject(commentator_id);
			
			commentator.setDisplayName(dataObj.getString("display_name"));
			commentator.setFrontColor(dataObj.getString("fc"));
			commentator.setBackColor(dataObj.getString("bgc"));
			commentator.setIconUrl(dataObj.getString("icon"));
            
		} 
		catch (JSONException e) 
		{
			Log.d("JSONException", e.toString());
		}
		return commentator;
	}
	
	/**
	 * Reads the "cats" array into ShopCategory objects. The null-on-missing-key and
	 * stop-at-first-failure behaviour is the same as getShopHomeFromJsonArray.
	 */
	public ShopCategory[] getShopCategoryFromJsonArray(JSONObject jsonobj) {
		ShopCategory arr[] = null;

		if (jsonobj == null) {
			arr = new ShopCategory[0];
			return arr;
		}

		try {

			JSONArray jsondata = jsonobj.getJSONArray("cats");
			arr = new ShopCategory[jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject obj = jsondata.getJSONObject(i);
				arr[i] = new ShopCategory(obj.getString("category_name"),
						obj.getInt("entity_type"), obj.getInt("entity_id"),
						obj.getString("category_image"),
						obj.getInt("use_product"), obj.getInt("product_id"));
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

	/**
	 * Reads "top_specials". All of "product_id", "use_product", "entity_type" and "entity_id" are
	 * read with getInt, so any non-numeric value among them ends parsing at that entry.
	 */
	public TopSpecials[] getShopTopSpecials(JSONObject jsonobj) {
		TopSpecials arr[] = null;

		if (jsonobj == null) {
			arr = new TopSpecials[0];
			return arr;
		}

		try {

			JSONArray jsondata = jsonobj.getJSONArray("top_specials");
			arr = new TopSpecials[jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject obj = jsondata.getJSONObject(i);
				arr[i] = new TopSpecials(obj.getInt("product_id"),
						obj.getInt("use_product"), obj.getInt("entity_type"),
						obj.getInt("entity_id"), obj.getString("image"),
						obj.getString("category_name"));
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

	/**
	 * Builds UscoreMatch entries from the "matches" array. A missing "matches" key returns null,
	 * and a bad entry leaves it and every later slot null.
	 */
	public UscoreMatch[] getUscoreMatchFromJsonArray(JSONObject jsonobj) {
		UscoreMatch arr[] = null;

		if (jsonobj == null) {
			arr = new UscoreMatch[0];
			return arr;
		}

		try {

			JSONArray jsondata = jsonobj.getJSONArray("matches");
			arr = new UscoreMatch[jsondata.length()];
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject obj = jsondata.getJSONObject(i);
				arr[i] = new UscoreMatch();

				arr[i].setId(obj.getString("id"));
				arr[i].setName(obj.getString("name"));

				// fb name
				if (obj.has("token")) {
					// The optional "token" object supplies the Facebook name. Without it, the name
					// is set to null explicitly rather than left at its default.
					JSONObject obj_token = obj.getJSONObject("token");
					arr[i].setFacebook_name(obj_token.getString("name"));
				} else {
					arr[i].setFacebook_name(null);
				}

				// The type is never read from the JSON; it is always set to null here.
				arr[i].setType(null);
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

	/**
	 * Maps each element to a URClub by id and name. The array is sized before the try, so a
	 * failing entry leaves it and all later slots null but never yields a null array.
	 */
	public URClub[] getClubsFromJsonArray(JSONArray jsonarr) {
		URClub arr[] = null;

		if (jsonarr == null) {
			arr = new URClub[0];
			return arr;
		}

		arr = new URClub[jsonarr.length()];
		try {

			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				URClub item = new URClub();
				item.setClubId(obj.getInt("id"));
				item.setClubName(obj.getString("name"));
				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Each element becomes a uScoreLeague with an id and a name. The array is sized before the
	 * try, so the first failing entry stops the loop with the remaining slots null.
	 */
	public uScoreLeague[] getuScoreLeaguesFromJsonArray(JSONArray jsonarr) {
		uScoreLeague arr[] = null;

		if (jsonarr == null) {
			arr = new uScoreLeague[0];
			return arr;
		}

		arr = new uScoreLeague[jsonarr.length()];
		try {

			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				uScoreLeague item = new uScoreLeague();
				item.setLeague_id(obj.getInt("id"));
				item.setLeague_name(obj.getString("name"));
				// "score" is optional; when it is absent the score is 0, so callers cannot tell a
				// missing score from a real zero.
				if (obj.has("score")) {
					item.setScore(obj.getInt("score"));
				} else {
					item.setScore(0);
				}

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("JSON", e.toString());
		}

		return arr;
	}

	/**
	 * Returns exactly nine strings in a fixed order, from player to nationality. A missing key
	 * stops filling at that position. If "team" is absent, for example, slots 0 and 1 hold values
	 * and slots 2 to 8 stay null. jsonObj must not be null.
	 */
	public String[] getMdFromJsonObject(JSONObject jsonObj) {
		String arr[] = new String[9];
		try {

			arr[0] = jsonObj.getString("player");
			arr[1] = jsonObj.getString("playerrole");
			arr[2] = jsonObj.getString("team");
			arr[3] = jsonObj.getString("league");
			arr[4] = jsonObj.getString("leaguegroup");
			arr[5] = jsonObj.getString("leagueteam");
			arr[6] = jsonObj.getString("stadium");
			arr[7] = jsonObj.getString("position");
			arr[8] = jsonObj.getString("nationality");

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Parses a match list whose entries carry no "tz_offset" or "campaign_id" fields; both are
	 * passed as the text "null". The try is per entry, so one malformed match leaves only its own
	 * slot null.
	 */
	public Match[] getUMatchesFromJsonArray(JSONArray jsonarr) {
		Match arr[] = null;

		if (jsonarr == null) {
			arr = new Match[0];
			return arr;
		}

		arr = new Match[jsonarr.length()];
		for (int i = 0; i < jsonarr.length(); i++) {
			try {
				JSONObject json_obj = jsonarr.getJSONObject(i);

				// Only entries that carry "league_name" are expected to have the club, kit and
				// owner fields. Every other entry is built with team names only, and the remaining
				// fields are filled with the text "null".
				if (json_obj.has("league_name")) {
					arr[i] = new Match(json_obj.getString("id"),
							json_obj.getString("league_id"),
							json_obj.getString("team1_id"),
							json_obj.getString("team2_id"),
							json_obj.getString("team1_score"),
							json_obj.getString("team2_score"),
							json_obj.getString("status"),
							json_obj.getString("kickoff"), "null",
							json_obj.getString("stadium_id"),
							json_obj.getString("league_group_id"),
							json_obj.getString("kickoff_confirmed"),
							json_obj.getString("weekend_confirmed"),
							json_obj.getString("team1_name"),
							json_obj.getString("team2_name"),
							json_obj.getString("league_name"), "null",
							json_obj.getString("club1_id"),
							json_obj.getString("club2_id"),
							json_obj.getString("t1_number"),
							json_obj.getString("t1_variation"),
							json_obj.getString("t2_number"),
							json_obj.getString("t2_variation"),
							json_obj.getString("owner_name"),
							json_obj.getString("team1_colour1"),
							json_obj.getString("team2_colour1"),
							false, false);
				} else {
					arr[i] = new Match(json_obj.getString("id"),
							json_obj.getString("league_id"),
							json_obj.getString("team1_id"),
							json_obj.getString("team2_id"),
							json_obj.getString("team1_score"),
							json_obj.getString("team2_score"),
							json_obj.getString("status"),
							json_obj.getString("kickoff"), "null",
							json_obj.getString("stadium_id"),
							json_obj.getString("league_group_id"),
							json_obj.getString("kickoff_confirmed"),
							json_obj.getString("weekend_confirmed"),
							json_obj.getString("team1_name"),
							json_obj.getString("team2_name"),
							"null", "null", "null", "null", "null", "null",
							"null", "null", "null", "null", "null", false, false);

					// "has_stats" is read only in the branch without a league name. In the other
					// branch the Match keeps whatever default its constructor gives.
					if (json_obj.has("has_stats")) {
						arr[i].setHasStats(json_obj.getBoolean("has_stats"));
					}

					// Sets the league name to the text "null" so that later code compares against
					// one placeholder string and never against a Java null.
					arr[i].setLeague_name("null");
				}

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Same as getUMatchesFromJsonArray, except that "tz_offset" and "campaign_id" are read from
	 * every entry. An entry without them therefore fails and leaves its own slot null.
	 */
	public Match[] getMatchesFromJsonArray(JSONArray jsonarr) {
		Match arr[] = null;

		if (jsonarr == null) {
			arr = new Match[0];
			return arr;
		}

		arr = new Match[jsonarr.length()];
		for (int i = 0; i < jsonarr.length(); i++) {
			try {
				JSONObject json_obj = jsonarr.getJSONObject(i);

				if (json_obj.has("league_name")) {
					arr[i] = new Match(json_obj.getString("id"),
							json_obj.getString("league_id"),
							json_obj.getString("team1_id"),
							json_obj.getString("team2_id"),
							json_obj.getString("team1_score"),
							json_obj.getString("team2_score"),
							json_obj.getString("status"),
							json_obj.getString("kickoff"),
							json_obj.getString("tz_offset"),
							json_obj.getString("stadium_id"),
							json_obj.getString("league_group_id"),
							json_obj.getString("kickoff_confirmed"),
							json_obj.getString("weekend_confirmed"),
							json_obj.getString("team1_name"),
							json_obj.getString("team2_name"),
							json_obj.getString("league_name"),
							json_obj.getString("campaign_id"),
							json_obj.getString("club1_id"),
							json_obj.getString("club2_id"),
							json_obj.getString("t1_number"),
							json_obj.getString("t1_variation"),
							json_obj.getString("t2_number"),
							json_obj.getString("t2_variation"),
							json_obj.getString("owner_name"),
							json_obj.getString("team1_colour1"),
							json_obj.getString("team2_colour1"),
							false, false);
				} else {
					arr[i] = new Match(json_obj.getString("id"),
							json_obj.getString("league_id"),
							json_obj.getString("team1_id"),
							json_obj.getString("team2_id"),
							json_obj.getString("team1_score"),
							json_obj.getString("team2_score"),
							json_obj.getString("status"),
							json_obj.getString("kickoff"),
							json_obj.getString("tz_offset"),
							json_obj.getString("stadium_id"),
							json_obj.getString("league_group_id"),
							json_obj.getString("kickoff_confirmed"),
							json_obj.getString("weekend_confirmed"),
							json_obj.getString("team1_name"),
							json_obj.getString("team2_name"),
							"null", json_obj.getString("campaign_id"), "null",
							"null", "null", "null", "null", "null", "null",
							"null", "null", false, false);

					if (json_obj.has("has_stats")) {
						arr[i].setHasStats(json_obj.getBoolean("has_stats"));
					}

					arr[i].setLeague_name("null");
				}

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Reads up to seven matches stored under keys "1" to "7". The result always has length 7, and
	 * slot i holds key i+1. For input {"1":{...},"3":{...}}, slots 0 and 2 are filled and the
	 * other five stay null.
	 */
	public Match[] getMatchesFromJsonObject(JSONObject jsonobj) {
		Match arr[] = null;

		if (jsonobj == null) {
			arr = new Match[0];
			return arr;
		}

		arr = new Match[7];

		for (int index = 0; index < 7; index++) {

			try {

				// Missing keys are skipped rather than treated as errors, which is why gaps in the
				// numbering become null slots.
				if (jsonobj.has(Integer.toString(index + 1))) {

					JSONObject json_obj = jsonobj.getJSONObject(Integer
							.toString(index + 1));

					if (json_obj.has("league_name")) {
						arr[index] = new Match(json_obj.getString("id"),
								json_obj.getString("league_id"),
								json_obj.getString("team1_id"),
								json_obj.getString("team2_id"),
								json_obj.getString("team1_score"),
								json_obj.getString("team2_score"),
								json_obj.getString("status"),
								json_obj.getString("kickoff"),
								json_obj.getString("tz_offset"),
								json_obj.getString("stadium_id"),
								json_obj.getString("league_group_id"),
								json_obj.getString("kickoff_confirmed"),
								json_obj.getString("weekend_confirmed"),
								json_obj.getString("team1_name"),
								json_obj.getString("team2_name"),
								json_obj.getString("league_name"),
								json_obj.getString("campaign_id"),
								json_obj.getString("club1_id"),
								json_obj.getString("club2_id"),
								json_obj.getString("t1_number"),
								json_obj.getString("t1_variation"),
								json_obj.getString("t2_number"),
								json_obj.getString("t2_variation"),
								json_obj.getString("owner_name"),
								json_obj.getString("team1_colour1"),
								json_obj.getString("team2_colour1"),
								false, false);
					} else {
						// Unlike the array parsers, this branch does not read the team names. They
						// are set to the text "null", along with the league name.
						arr[index] = new Match(json_obj.getString("id"),
								json_obj.getString("league_id"),
								json_obj.getString("team1_id"),
								json_obj.getString("team2_id"),
								json_obj.getString("team1_score"),
								json_obj.getString("team2_score"),
								json_obj.getString("status"),
								json_obj.getString("kickoff"),
								json_obj.getString("tz_offset"),
								json_obj.getString("stadium_id"),
								json_obj.getString("league_group_id"),
								json_obj.getString("kickoff_confirmed"),
								json_obj.getString("weekend_confirmed"),
								"null", "null", "null",
								json_obj.getString("campaign_id"), "null",
								"null", "null", "null", "null", "null", "null",
								"null", "null", false, false);

						if (json_obj.has("has_stats")) {
							arr[index]
									.setHasStats(json_obj.getBoolean("has_stats"));
						}

						arr[index].setLeague_name("null");
					}

				}

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Each event object maps to a MatchEvent. The integer fields (id, added, x, y, scores,
	 * sequence, likes) use getInt, so a value like "12" in quotes still parses, but a non-numeric
	 * one drops the whole event. The try is per entry, so a failing event leaves only its own slot
	 * null.
	 */
	public MatchEvent[] GetMatchEventsFromJsonArray(JSONArray jsonarr) {
		MatchEvent arr[] = null;

		if (jsonarr == null) {
			arr = new MatchEvent[0];
			return arr;
		}

		arr = new MatchEvent[jsonarr.length()];
		for (int i = 0; i < jsonarr.length(); i++) {
			try {

				JSONObject json_obj = jsonarr.getJSONObject(i);
				MatchEvent event = new MatchEvent();

				event.setEventId(json_obj.getInt("id"));
				event.setEventyTypeId(json_obj.getString("event_type_id"));
				event.setTeam_id(json_obj.getString("team_id"));
				event.setMinutes(json_obj.getString("minute"));
				event.setPlayer_id(json_obj.getString("player_id"));
				event.setExtra_player_id(json_obj.getString("extra_player_id"));
				event.setToken_id(json_obj.getString("token_id"));
				event.setApproved(json_obj.getString("approved"));
				event.setAdded(json_obj.getInt("added"));
				event.setComment_count(json_obj.getString("comment_count"));
				event.setPointx(json_obj.getInt("x"));
				event.setPointy(json_obj.getInt("y"));
				event.setTeam1_score(json_obj.getInt("team1_score"));
				event.setTeam2_score(json_obj.getInt("team2_score"));
				event.setSequence(json_obj.getInt("sequence"));
				event.setLikes(json_obj.getInt("likes"));

				arr[i] = event;

			} catch (JSONException e) {
				Log.d("Exception", "Get Match events: " + e.toString());
			}

		}

		return arr;
	}

	/**
	 * Builds MatchPredictor entries. Each one carries two string arrays copied from "team1_form"
	 * and "team2_form". Both form arrays must be present, otherwise the entry's slot stays null.
	 */
	public MatchPredictor[] getPredictorMatchesFromJsonArray(JSONArray jsonarr) {
		MatchPredictor arr[] = null;

		if (jsonarr == null) {
			arr = new MatchPredictor[0];
			return arr;
		}

		arr = new MatchPredictor[jsonarr.length()];
		for (int i = 0; i < jsonarr.length(); i++) {
			try {

				JSONObject json_obj = jsonarr.getJSONObject(i);

				// team1_form
				// team2_form

				JSONArray jsonarr_team1_fields = json_obj
						.getJSONArray("team1_form");
				JSONArray jsonarr_team2_fields = json_obj
						.getJSONArray("team2_form");

				String[] team1_fields = new String[jsonarr_team1_fields
						.length()];
				String[] team2_fields = new String[jsonarr_team2_fields
						.length()];

				for (int k = 0; k < jsonarr_team1_fields.length(); k++) {
					String json_team1_field = jsonarr_team1_fields.getString(k);
					team1_fields[k] = json_team1_field;
				}

				for (int k = 0; k < jsonarr_team2_fields.length(); k++) {
					String json_team2_field = jsonarr_team2_fields.getString(k);
					team2_fields[k] = json_team2_field;
				}

				if (jsonarr_team1_fields.length() == 0) {
					team1_fields = new String[0];
				}

				if (jsonarr_team2_fields.length() == 0) {
					team2_fields = new String[0];
				}

				// Some constructor arguments are passed as Java null rather than read from the
				// JSON, and "match_round" fills the slot that the Match parsers use for the league
				// name.
				MatchPredictor objPredictor = new MatchPredictor(
						json_obj.getString("id"),
						json_obj.getString("league_id"),
						json_obj.getString("team1_id"),
						json_obj.getString("team2_id"),
						json_obj.getString("team1_score"),
						json_obj.getString("team2_score"),
						json_obj.getString("status"),
						json_obj.getString("kickoff"),
						json_obj.getString("tz_offset"),
						json_obj.getString("stadium_id"),
						json_obj.getString("league_group_id"),
						json_obj.getString("kickoff_confirmed"),
						json_obj.getString("weekend_confirmed"),
						json_obj.getString("team1_name"),
						json_obj.getString("team2_name"),
						json_obj.getString("match_round"), null, team1_fields,
						team2_fields, null);

				// The predictor is stored before the optional fields are read. If "ptop_votes"
				// exists but has no "selection", the exception is caught after this store, so the
				// slot keeps a predictor with its pselect set and no popular vote.
				arr[i] = objPredictor;

				if (json_obj.has("pselection")) {
					objPredictor.setPselect(json_obj.getString("pselection"));
				}

				if (json_obj.has("ptop_votes")) {
					JSONObject objVotes = json_obj.getJSONObject("ptop_votes");
					objPredictor.setPopular_vote(objVotes
							.getString("selection"));
				}

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Each entry becomes a socialFeed whose flag and payload depend on "feed_type": "Twitter",
	 * "YouTube" or "Instagram", matched case-sensitively. Any other type still produces a
	 * socialFeed with no flag set. The slot is written only after the branch finishes, so an
	 * exception anywhere in an entry leaves that slot null.
	 */
	public socialFeed[] getSocialFeedFromJsonArray(JSONArray jsonarr) {
		socialFeed arr[] = null;

		if (jsonarr == null) {
			arr = new socialFeed[0];
			return arr;
		}

		arr = new socialFeed[jsonarr.length()];
		for (int i = 0; i < jsonarr.length(); i++) {
			try {

				socialFeed item = new socialFeed();
				JSONObject json_obj = jsonarr.getJSONObject(i);
				String feed_type = json_obj.getString("feed_type");

				if (feed_type.equals("Twitter")) {
					item.setTwitter(true);
					JSONObject data = json_obj.getJSONObject("data");
					JSONObject tw_user = data.getJSONObject("user");

					twitterFeed tweet = new twitterFeed();
					tweet.setCreateTime(json_obj.getString("created_on"));
					tweet.setTwitterId(data.getString("id_str"));
					tweet.setTweet(data.getString("text"));
					tweet.setName(tw_user.getString("name"));
					tweet.setScreenName(tw_user.getString("screen_name"));
					tweet.setIconUrl(tw_user.getString("profile_image_url"));

					// The image flag starts false and becomes true only when the first media item
					// has "media_url_https". Any further media items are never looked at.
					boolean tw_hasimage = false;
					tweet.setHasImage(tw_hasimage);

					if (data.has("entities")) {
						JSONObject entities = data.getJSONObject("entities");
						if (entities.has("media")) {
							JSONArray media_arr = entities.getJSONArray("media");

							if (media_arr.length() > 0) {
								JSONObject media_obj = media_arr.getJSONObject(0);

								if (media_obj.has("media_url_https")) {
									tw_hasimage = true;
									tweet.setHasImage(tw_hasimage);
									tweet.setImageUrl(media_obj.getString("media_url_https"));
								}
							}
						}
					}


					item.setTwitterfeed(tweet);

				} else if (feed_type.equals("YouTube")) {
					item.setYoutube(true);

					JSONObject data = json_obj.getJSONObject("data");
					JSONObject youtubeId = data.getJSONObject("id");
					JSONObject snippet = data.getJSONObject("snippet");

					YoutubeFeed youtube = new YoutubeFeed();
					youtube.setCreateTime(json_obj.getString("created_on"));
					youtube.setVideoId(youtubeId.getString("videoId"));
					youtube.setName(snippet.getString("channelTitle"));

					if (snippet.has("description")) {
						youtube.setHasdesc(true);
						youtube.setDescription(snippet.getString("description"));
					} else {
						youtube.setHasdesc(false);
					}

					item.setYoutubefeed(youtube);

				} else if (feed_type.equals("Instagram")) {
					item.setInstagram(true);

					Instagram instagram = new Instagram();
					JSONObject data = json_obj.getJSONObject("data");
					JSONObject images = data.getJSONObject("images");
					JSONObject image = images.getJSONObject("standard_resolution");

					// The first branch needs "user" to be present and non-null. Inside it, a
					// caption that is present but null gives an empty description. A caption key
					// that is missing entirely makes getJSONObject throw, which drops the whole
					// entry.
					if (data.has("user") && !data.isNull("user")) {
						instagram.setHasCaption(true);
						JSONObject caption_from = data.getJSONObject("user");

						instagram.setName(caption_from.getString("full_name"));
						instagram.setUsername(caption_from.getString("username"));
						instagram.setIconUrl(caption_from.getString("profile_picture"));
						instagram.setUserId(caption_from.getString("id"));

						if (data.has("caption") && data.isNull("caption")) {
							instagram.setDescription("");
						} else {
							JSONObject caption = data.getJSONObject("caption");
							instagram.setDescription(caption.getString("text"));
						}

					} else if (data.has("caption") && data.isNull("caption")) {
						// With no usable user and a null caption, every display field is cleared.
						// The image URL cleared here is set again just after the branches, because
						// the image is always read from "images.standard_resolution".
						instagram.setHasCaption(false);
						instagram.setDescription(null);
						instagram.setIconUrl(null);
						instagram.setName(null);
						instagram.setUsername(null);
						instagram.setImageUrl(null);
					} else {
						instagram.setHasCaption(true);
						JSONObject caption = data.getJSONObject("caption");
						JSONObject caption_from = caption.getJSONObject("from");

						instagram.setName(caption_from.getString("full_name"));
						instagram.setUsername(caption_from.getString("username"));
						instagram.setIconUrl(caption_from.getString("profile_picture"));
						instagram.setUserId(caption_from.getString("id"));
						instagram.setDescription(caption.getString("text"));
					}

					// These three values are read for all Instagram branches, and
					// "standard_resolution" was already required above. An entry without images
					// therefore never reaches this point.
					instagram.setCreateTime(json_obj.getString("created_on"));
					instagram.setLink(data.getString("link"));
					instagram.setImageUrl(image.getString("url"));

					item.setInstagramfeed(instagram);
				}

				arr[i] = item;

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Returns only the "image" string from the "defaults" object, or null when the input is null
	 * or either key is missing.
	 */
	public String getShopTopFromJsonArray(JSONObject jsonobj) {
		JSONObject jsondefaluts = null;
		String strimage;
		if (jsonobj == null) {
			return null;
		}

		try {
			jsondefaluts = jsonobj.getJSONObject("defaults");
			strimage = jsondefaluts.getString("image");
			return strimage;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Reads the six campaign values from the "campaign" object. Returns null for a null input and
	 * also when any of the six keys is missing, because the constructor call is skipped in that
	 * case.
	 */
	public LeagueCampain getLeagueCampainFromJsonArray(JSONObject jsonobj) {
		JSONObject jsoncampain = null;
		if (jsonobj == null) {
			return null;
		}

		LeagueCampain leaguecampain = null;
		try {
			jsoncampain = jsonobj.getJSONObject("campaign");
			leaguecampain = new LeagueCampain(jsoncampain.getString("Home"),
					jsoncampain.getString("Calendar"),
					jsoncampain.getString("Match"),
					jsoncampain.getString("Twitter"),
					jsoncampain.getString("News"),
					jsoncampain.getString("Powered"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return leaguecampain;
	}

	/**
	 * Starts from a zero-length array, so a null input needs no separate allocation. The try wraps
	 * the loop, so the first failing comment stops parsing and leaves the remaining slots null.
	 */
	public MatchComment[] getMatchChatCommentsFromJsonArray(JSONArray jsonarr) {
		MatchComment arr[] = new MatchComment[0];

		if (jsonarr == null) {
			return arr;
		}

		arr = new MatchComment[jsonarr.length()];
		try {
			for (int i = 0; i < jsonarr.length(); i++) {

				JSONObject json_obj = jsonarr.getJSONObject(i);
				MatchComment item = new MatchComment();

				// isNull is true both for a JSON null and for a missing key, so either case maps
				// "match_event_id" to 0. Comments not tied to an event therefore share the id 0.
				if (!json_obj.isNull("match_event_id")) {
					item.setMatch_event_id(json_obj.getInt("match_event_id"));
				} else {
					item.setMatch_event_id(0);
				}

				item.setComment(json_obj.getString("comment"));
				item.setAdded(json_obj.getInt("added"));
				item.setFacebook_id(json_obj.getString("facebook_id"));
				item.setName(json_obj.getString("name"));
				item.setType(json_obj.getInt("type"));
				item.setLanguage(json_obj.getString("language"));
				item.setCommentator_id(json_obj.getString("commentator_id"));
				item.setAdmin(json_obj.getInt("admin"));

				if (json_obj.has("title")) {
					item.setTitle(json_obj.getString("title"));
				}

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Same shape as getLeagueCampainFromJsonArray, but with seven keys. The result is null on null
	 * input or on any missing key.
	 */
	public MatchCampaign getMatchCampainFromJsonArray(JSONObject jsonobj) {
		JSONObject jsoncampain = null;
		if (jsonobj == null) {
			return null;
		}

		MatchCampaign matchcampaign = null;
		try {
			jsoncampain = jsonobj.getJSONObject("campaign");
			matchcampaign = new MatchCampaign(jsoncampain.getString("Home"),
					jsoncampain.getString("Squad"),
					jsoncampain.getString("Event"),
					jsoncampain.getString("Twitter"),
					jsoncampain.getString("News"),
					jsoncampain.getString("Chat"),
					jsoncampain.getString("Table"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return matchcampaign;
	}

	/**
	 * Reads the four player campaign values. The result is null when the input is null or when
	 * "campaign" or any of its four keys is absent.
	 */
	public PlayerCampaign getPlayerCampainFromJsonArray(JSONObject jsonobj) {
		JSONObject jsoncampain = null;
		if (jsonobj == null) {
			return null;
		}

		PlayerCampaign playercampaign = null;
		try {
			jsoncampain = jsonobj.getJSONObject("campaign");
			playercampaign = new PlayerCampaign(jsoncampain.getString("Home"),
					jsoncampain.getString("Bio"),
					jsoncampain.getString("News"),
					jsoncampain.getString("Twitter"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return playercampaign;
	}

	/**
	 * Each ad object becomes an InternalAdd. The try is per entry, so one malformed ad leaves only
	 * its own slot null and later ads still load.
	 */
	public InternalAdd[] getInternalAddFromJsonArray(JSONArray jsonarr) {
		InternalAdd arr[] = null;
		if (jsonarr == null) {
			arr = new InternalAdd[0];
			return arr;
		}

		arr = new InternalAdd[jsonarr.length()];

		for (int i = 0; i < jsonarr.length(); i++) {
			InternalAdd item = null;

			try {

				JSONObject json_obj = jsonarr.getJSONObject(i);

				item = new InternalAdd(json_obj.getInt("id"),
						json_obj.getString("name"), json_obj.getString("html"),
						json_obj.getString("data"));

				arr[i] = item;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return arr;

	}

	/**
	 * Always returns a non-null Adtech. For a null input, or when any of the eleven keys is
	 * missing, the caller gets the default-constructed instance, because the assignment inside the
	 * try never completes.
	 */
	public Adtech getAdtechAddFromJsonObject(JSONObject jsonobj) {
		Adtech adtech = null;

		if (jsonobj == null) {
			adtech = new Adtech();
			return adtech;
		}

		adtech = new Adtech();
		try {

			adtech = new Adtech(jsonobj.getInt("campaign_region_id"),
					jsonobj.getInt("splash_network"),
					jsonobj.getInt("splash_subnetwork"),
					jsonobj.getString("splash_alias"),
					jsonobj.getString("splash_domain"),
					jsonobj.getInt("popup_network"),
					jsonobj.getInt("popup_subnetwork"),
					jsonobj.getString("popup_alias"),
					jsonobj.getString("popup_domain"),
					jsonobj.getInt("popup_width"),
					jsonobj.getInt("popup_height"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return adtech;
	}

	/**
	 * Returns a zero-length array for null input or a missing "products" key. Each product has its
	 * own try, so a bad product leaves only its slot null.
	 */
	public Product[] getProductsFromJsonArray(JSONObject jsonobj) {
		Product arr[] = null;

		if (jsonobj == null) {
			arr = new Product[0];
			return arr;
		}

		JSONArray jsondata = null;
		try {
			// Reading "products" as a string and re-parsing it accepts two forms: a real JSON
			// array, whose text getString returns, or a string that holds array text. A value of
			// any other kind fails to parse and gives the empty result.
			jsondata = new JSONArray(jsonobj.getString("products"));
		} catch (JSONException e2) {
			e2.printStackTrace();
			return new Product[0];
		}
		// If "products" is missing, an empty array is returned above.
		arr = new Product[jsondata.length()];
		for (int i = 0; i < jsondata.length(); i++) {
			try {

				JSONObject json_obj = jsondata.getJSONObject(i);

				Product item = new Product(json_obj.getInt("id"),
						json_obj.getString("name"),
						json_obj.getDouble("price"),
						json_obj.getString("currency_name"),
						json_obj.getString("currency_symbol"));

				arr[i] = item;

			} catch (JSONException e) {
				Log.d("Excepion", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Works like getProductsFromJsonArray, but for "images" entries with "link", "ei" and "et".
	 * The try is per entry.
	 */
	public ShopList[] getShopListFromJsonArray(JSONObject jsonobj) {
		ShopList arr[] = null;

		if (jsonobj == null) {
			arr = new ShopList[0];
			return arr;
		}

		JSONArray jsondata = null;
		try {
			// As with products, getString followed by re-parsing accepts either an embedded array
			// or a string that contains array text.
			jsondata = new JSONArray(jsonobj.getString("images"));
		} catch (JSONException e2) {
			e2.printStackTrace();
			return new ShopList[0];
		}
		// The array is sized from the "images" array.
		arr = new ShopList[jsondata.length()];
		for (int i = 0; i < jsondata.length(); i++) {
			try {

				JSONObject json_obj = jsondata.getJSONObject(i);

				ShopList item = new ShopList(json_obj.getString("link"),
						json_obj.getString("ei"), json_obj.getString("et"));

				arr[i] = item;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return arr;
	}

	/**
	 * Always returns a ProductHeader. It is empty for a null input or a missing "header", and it
	 * is also empty when any header field is missing, because the fully built instance replaces
	 * the empty one only on success.
	 */
	public ProductHeader getProductsHeaderFromJsonArray(JSONObject jsonobj) {
		ProductHeader arr = null;

		if (jsonobj == null) {
			arr = new ProductHeader();
			return arr;
		}

		JSONObject jsondata = null;
		try {
			// Uses the same text round trip as the list parsers, so "header" may be an object or a
			// string holding object text.
			jsondata = new JSONObject(jsonobj.getString("header"));
		} catch (JSONException e2) {
			e2.printStackTrace();
			return new ProductHeader();
		}

		arr = new ProductHeader();
		try {

			// A missing "header" returns an empty ProductHeader above.
			arr = new ProductHeader(jsondata.getString("image"),
					jsondata.getString("title"), jsondata.getString("desc"),
					jsondata.getInt("totalitems"),
					jsondata.getInt("currentpage"),
					jsondata.getInt("itemsperpage"),
					jsondata.getInt("maxpages"));

		} catch (JSONException e) {
			Log.d("Excepion", e.toString());
		}

		return arr;
	}

	/**
	 * There is no null check: jsonarr must not be null. Each standing is parsed in its own try, so
	 * a malformed row leaves a null slot, which getTeamStandingsWithHeadersFromJsonArray later
	 * skips. "teamid" is passed to the constructor twice.
	 */
	public TeamStandings[] getStandingsFromJsonArray(JSONArray jsonarr) {
		TeamStandings[] arr = new TeamStandings[jsonarr.length()];

		for (int i = 0; i < jsonarr.length(); i++) {
			try {
				JSONObject obj = jsonarr.getJSONObject(i);
				TeamStandings standing = new TeamStandings(
						obj.getString("teamid"), obj.getString("played"),
						obj.getString("won"), obj.getString("lost"),
						obj.getString("drew"), obj.getString("points_for"),
						obj.getString("points_against"),
						obj.getString("group_points"), obj.getString("diff"),
						obj.getString("position"), obj.getString("tries_bonus"),
						obj.getString("loss_bonus"), obj.getString("tries_for"),
						obj.getString("tries_against"),
						obj.getString("teamid"),
						obj.getString("league_group_id"));
				arr[i] = standing;

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}
		}

		return arr;

	}

	/**
	 * Fills BaseNews from fully populated news objects. Only "id" is optional. The try wraps the
	 * loop, so the first item missing any other key leaves it and all later slots null. jsonarr
	 * must not be null.
	 */
	public BaseNews[] getMatchNewsFromJsonArray(JSONArray jsonarr) {

		BaseNews[] arr = new BaseNews[jsonarr.length()];

		try {
			for (int i = 0; i < jsonarr.length(); i++) {

				JSONObject obj = jsonarr.getJSONObject(i);
				BaseNews item = new BaseNews();
				if (obj.has("id")) {
					item.setId(obj.getString("id"));
				}
				item.setTitle(obj.getString("title"));
				item.setUrl(obj.getString("url"));
				item.setImage(obj.getString("image"));
				item.setBody(obj.getString("body"));
				item.setSrc_name(obj.getString("src_name"));
				item.setSrc_url(obj.getString("src_url"));
				item.setDate(obj.getString("date"));
				item.setYt_video(obj.getString("yt_video"));
				item.setPromoted(obj.getString("promoted"));
				item.setImage_large(obj.getString("image_large"));
				item.setInternal(obj.getString("internal_article"));

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * A lighter news parser for entries that may lack "yt_video", "image_large" and
	 * "internal_article". Defaults stand in for these fields, and the promoted flag is never set.
	 */
	public BaseNews[] getAllNewsFromJsonArray(JSONArray jsonarr) {

		BaseNews[] arr = new BaseNews[jsonarr.length()];

		try {
			for (int i = 0; i < jsonarr.length(); i++) {

				JSONObject obj = jsonarr.getJSONObject(i);
				BaseNews item = new BaseNews();
				if (obj.has("id")) {
					item.setId(obj.getString("id"));
				}
				item.setTitle(obj.getString("title"));
				item.setUrl(obj.getString("url"));
				item.setImage(obj.getString("image"));
				item.setBody(obj.getString("body"));
				item.setSrc_name(obj.getString("src_name"));
				item.setSrc_url(obj.getString("src_url"));
				item.setDate(obj.getString("date"));
				if (obj.has("yt_video")) {
					item.setYt_video(obj.getString("yt_video"));
				} else {
					item.setYt_video("null");
				}

				// These placeholders match the values the full parser reads. "null" means no large
				// image and "0" means not internal, so code downstream can treat both kinds of
				// news the same way.
				item.setImage_large("null");
				item.setInternal("0");

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Maps feed entries to RWCFeed. "promoted" must be a boolean or the text "true" or "false",
	 * and "time" is an integer. The first failure ends the loop with the remaining slots null.
	 * jsonarr must not be null.
	 */
	public RWCFeed[] getRwcFeedFromJsonArray(JSONArray jsonarr) {
		RWCFeed[] arr = new RWCFeed[jsonarr.length()];
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				RWCFeed item = new RWCFeed();
				item.setFeedId(obj.getInt("id"));
				item.setTitle(obj.getString("title"));
				item.setFeedType(obj.getInt("type"));
				item.setDescription(obj.getString("description"));
				item.setSource(obj.getString("source"));
				item.setSource_url(obj.getString("source_url"));
				item.setPromoted(obj.getBoolean("promoted"));
				item.setPromoted_name(obj.getString("promoted_name"));
				item.setPromoted_url(obj.getString("promoted_url"));
				item.setContent_url(obj.getString("content_url"));
				item.setTime(obj.getInt("time"));
				arr[i] = item;
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return arr;
	}

	/**
	 * Returns null if any required key, including the three entity lists, is missing. A null
	 * jsonobj throws, because only JSONException is caught.
	 */
	public NewsView getNewsViewFromJsonObj(JSONObject jsonobj) {

		NewsView item = null;
		try {
			JSONObject obj = jsonobj.getJSONObject("entities");
			ArrayList<String> players = getStringArrayList(obj
					.getJSONArray("players"));
			ArrayList<String> teams = getStringArrayList(obj
					.getJSONArray("teams"));
			ArrayList<String> leagues = getStringArrayList(obj
					.getJSONArray("leagues"));

			// Several constructor slots reuse the same key: "source" fills two arguments, and
			// "picture" fills two. A constant "0" is passed in place of a value from the JSON.
			item = new NewsView(jsonobj.getString("id"),
					jsonobj.getString("title"), jsonobj.getString("source"),
					jsonobj.getString("picture"), jsonobj.getString("body"),
					jsonobj.getString("source_name"),
					jsonobj.getString("source"), "0", players, teams, leagues,
					jsonobj.getString("created_at"),
					jsonobj.getString("updated_at"),
					jsonobj.getString("date_start"),
					jsonobj.getString("date_end"), jsonobj.getString("guid"),
					jsonobj.getString("body_orig"),
					jsonobj.getString("feed_id"),
					jsonobj.getString("youtube_video"),
					jsonobj.getString("thumbnail"),
					jsonobj.getInt("views"),
					jsonobj.getString("youtube_video_id"),
					jsonobj.getString("promoted"), jsonobj.getString("picture"),
					jsonobj.getString("internal_article"));

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return item;
	}

	/**
	 * Parses the same array twice: once through getMatchNewsFromJsonArray for the base news
	 * fields, and once here by matching index to add the entity lists. allnews[i] and jsonarr
	 * entry i therefore describe the same article. If an entry lacks "entities" or any of the
	 * three lists, its FavNews slot stays null.
	 */
	public FavNews[] getFavNewsFromJsonArray(JSONArray jsonarr) {

		BaseNews[] allnews = getMatchNewsFromJsonArray(jsonarr);
		FavNews[] arr = new FavNews[allnews.length];

		for (int i = 0; i < allnews.length; i++) {

			try {
				// Because the index is shared, a base news slot left null by the first pass can
				// still be wrapped here. The FavNews then carries a null base together with valid
				// entity lists.
				JSONObject obj_favnews = jsonarr.getJSONObject(i);
				JSONObject obj_entities = obj_favnews.getJSONObject("entities");
				ArrayList<String> players = getStringArrayList(obj_entities
						.getJSONArray("players"));
				ArrayList<String> teams = getStringArrayList(obj_entities
						.getJSONArray("teams"));
				ArrayList<String> leagues = getStringArrayList(obj_entities
						.getJSONArray("leagues"));
				arr[i] = new FavNews(allnews[i], players, teams, leagues);

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}

		}

		return arr;
	}

	/**
	 * Copies every element as text; getString converts numbers, so 12 becomes "12". Unlike the
	 * other helpers, it lets JSONException reach the caller, so the caller decides whether one bad
	 * list drops the whole item.
	 */
	public ArrayList<String> getStringArrayList(JSONArray json_arr)
			throws JSONException {
		ArrayList<String> arr = new ArrayList<String>();
		for (int j = 0; j < json_arr.length(); j++) {
			arr.add(json_arr.getString(j));
		}

		return arr;
	}

	/**
	 * Builds Player objects from ids, then applies the optional match-stats flag and metrics. Each
	 * player is stored before its optional fields, so a "metrics" object missing "weight" keeps
	 * that player with age and height set and ends the loop with later slots null.
	 */
	public Player[] getPlayersFromJsonArray(JSONArray jsonarr) {
		Player[] arr = null;

		if (jsonarr == null) {
			arr = new Player[0];
			return arr;
		}

		arr = new Player[jsonarr.length()];
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				arr[i] = new Player(obj.getString("player_id"),
						obj.getString("position_id"), obj.getString("role_id"));

				if (obj.has("has_match_stats")) {
					arr[i].setHas_match_stats(obj
							.getBoolean("has_match_stats"));
				}

				if (obj.has("metrics")) {
					JSONObject metricsObj = obj.getJSONObject("metrics");
					arr[i].setAge(metricsObj.getString("age"));
					arr[i].setHeight(metricsObj.getString("height"));
					arr[i].setWeight(metricsObj.getString("weight"));
				}
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return arr;
	}

	/**
	 * Each entry is reduced to its position id and name. There is no null check, and the first
	 * failing entry leaves the remaining slots null.
	 */
	public UscorePlayer[] getUscorePlayersFromJsonArray(JSONArray jsonarr) {
		UscorePlayer[] arr = new UscorePlayer[jsonarr.length()];
		try {

			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = jsonarr.getJSONObject(i);
				arr[i] = new UscorePlayer(obj.getString("position_id"),
						obj.getString("name"));
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Expects an object whose keys are "1" to "n", each holding an array of at least three
	 * strings. The result length is the number of keys, and slot i is filled from key i+1.
	 */
	public PlayerOfYear[] getPlayerPotyFromJsonArray(JSONObject jsonobj) {
		PlayerOfYear[] arr = null;

		if (jsonobj == null) {
			arr = new PlayerOfYear[0];
			return arr;
		}

		// Sizing by key count assumes the numbering has no gaps. For keys "1" and "3" the length
		// is 2, the lookup of "2" throws, and only slot 0 is filled.
		arr = new PlayerOfYear[jsonobj.length()];
		try {
			for (int i = 0; i < jsonobj.length(); i++) {
				// entries are keyed "1", "2", ... in the JSON object
				int index = i + 1;
				JSONArray obj = jsonobj.getJSONArray(Integer.toString(index));
				arr[i] = new PlayerOfYear(obj.getString(0), obj.getString(1),
						obj.getString(2));
			}
		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}
		return arr;
	}

	/**
	 * Each ad needs "id" and "video_url"; "ad_url" is optional and is left unset when absent. The
	 * first failing entry stops the loop.
	 */
	public VideoAd[] GetVideoAdFromJsonArray(JSONArray jsonarr) {
		VideoAd arr[] = null;

		if (jsonarr == null) {
			arr = new VideoAd[0];
			return arr;
		}

		arr = new VideoAd[jsonarr.length()];
		try {

			for (int i = 0; i < jsonarr.length(); i++) {
				VideoAd item = new VideoAd();
				JSONObject obj = jsonarr.getJSONObject(i);
				item.setAd_id(obj.getInt("id"));
				item.setVideo_url(obj.getString("video_url"));
				if (obj.has("ad_url")) {
					item.setAd_url(obj.getString("ad_url"));
				}

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("Exception", e.toString());
		}

		return arr;
	}

	/**
	 * Returns a zero-length array for null input or a missing "recent_matches". Each match has its
	 * own try, so only a malformed entry's slot stays null. "kickoff" is the only field read as an
	 * integer.
	 */
	public RecentMatch[] getPlayerRecentMatchFromObj(JSONObject jsonobj) {
		RecentMatch arr[] = null;
		if (jsonobj == null) {
			arr = new RecentMatch[0];
			return arr;
		}

		JSONArray recentMatches = null;
		try {
			recentMatches = jsonobj.getJSONArray("recent_matches");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return new RecentMatch[0];
		}
		// If "recent_matches" is missing, an empty array is returned above.
		arr = new RecentMatch[recentMatches.length()];
		for (int i = 0; i < recentMatches.length(); i++) {
			try {
				JSONObject obj = recentMatches.getJSONObject(i);
				arr[i] = new RecentMatch(obj.getString("league_id"),
						obj.getString("match_id"), obj.getString("team1_id"),
						obj.getString("team2_id"),
						obj.getString("team1_score"),
						obj.getString("team2_score"),
						obj.getString("player_for"),
						obj.getString("kick_at_goals"),
						obj.getString("play_time"),
						obj.getString("position_id"), obj.getString("tries"),
						obj.getString("conversions"),
						obj.getString("drop_goals"), obj.getInt("kickoff"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arr;

	}
	
	/**
	 * Builds a PlayerBio from the profile fields, the "likes" strings and the "teams" history.
	 * Teams without a club are filled in from the local database. Returns null for a null input or
	 * when any required key is missing, because the bio is constructed only after all lists parse.
	 */
	public PlayerBio getPlayerBioFromObj(JSONObject jsonobj, Context context) {
		PlayerBio item = null;
		if (jsonobj == null) {
			return item;
		}
		
		// A DataBaseHelper is built for every call, so the context must be valid whenever this
		// method runs, even when no team needs a database lookup.
		DataBaseHelper databasehelper = new DataBaseHelper(context);

		JSONArray likes = null;
		JSONArray rolesAr = null;
		try {
			likes = jsonobj.getJSONArray("likes");
			ArrayList<String> arrlikes = new ArrayList<String>();
			for (int j = 0; j < likes.length(); j++) {
				String like = likes.getString(j);
				arrlikes.add(like);
			}

			rolesAr = jsonobj.getJSONArray("teams");
			ArrayList<PlayerBioTeam> arrplayerbio = new ArrayList<PlayerBioTeam>();
			for (int j = 0; j < rolesAr.length(); j++) {

				JSONObject objRole = rolesAr.getJSONObject(j);

				String club_id = objRole.getString("club_id");
				// A club_id whose text is "null" marks a team without a club. These rows take
				// their name, icon and Twitter handle from the database by team_id, while club
				// rows take the name from the JSON and leave icon and Twitter null.
				if (!club_id.equals(new String("null"))) {

					String team_id = objRole.getString("team_id");
					String team_name = objRole.getString("team_name");
					PlayerBioTeam objteams = new PlayerBioTeam(team_id,
							team_name, null, null,
							objRole.getString("position_id"),
							objRole.getString("from_date"),
							objRole.getString("to_date"));
					objteams.setClub_id(club_id);
					arrplayerbio.add(objteams);
				}

				else {
					// without a club the team details come from the local database
					String team_id = objRole.getString("team_id");
					String team_name = databasehelper.getTeamName(team_id, true);
					String team_icon = databasehelper.getTeamStatus(team_id);
					String twitter_id = databasehelper.getTeamTwitter(team_id);

					PlayerBioTeam objteams = new PlayerBioTeam(
							objRole.getString("team_id"), team_name, team_icon,
							twitter_id, objRole.getString("position_id"),
							objRole.getString("from_date"),
							objRole.getString("to_date"));
					arrplayerbio.add(objteams);
				}

			}

			// The two lists are turned into arrays only after both loops finish, so the first team
			// row that fails aborts the whole bio rather than dropping just that row.
			String[] likesArray = arrlikes.toArray(new String[0]);
			PlayerBioTeam[] playerbioTeams = arrplayerbio
					.toArray(new PlayerBioTeam[0]);

			item = new PlayerBio(jsonobj.getString("id"),
					jsonobj.getString("forename"),
					jsonobj.getString("surname"), jsonobj.getString("height"),
					jsonobj.getString("weight"),
					jsonobj.getString("position_id"),
					jsonobj.getString("date_of_birth"),
					jsonobj.getString("agent_id"),
					jsonobj.getString("college"),
					jsonobj.getString("facebook"),
					jsonobj.getString("honours"),
					jsonobj.getString("interests"),
					jsonobj.getString("nationality_id"),
					jsonobj.getString("school"),
					jsonobj.getString("twitter"),
					jsonobj.getString("website"),
					jsonobj.getString("bibliography"),
					jsonobj.getString("youtube"),
					jsonobj.getString("place_of_birth"),
					jsonobj.getString("has_home"),
					jsonobj.getString("picture"),
					jsonobj.getString("thumbnail"),
					jsonobj.getString("icon"),
					jsonobj.getString("profile"), likesArray, playerbioTeams);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return item;
	}

	/**
	 * Downloads and decodes an image, returning null for any status other than 200, for decode or
	 * network errors, and for OutOfMemoryError. The connection is disconnected on every path.
	 */
	public Bitmap downloadBitmap(String url_string) {
		Bitmap result = null;

		try {
			URL url = new URL(url_string);

			urlConnection = (HttpURLConnection) url.openConnection();

			// getResponseCode connects and reads the status before the timeout on the next line is
			// set. A redirect or a 304 therefore yields null here, without the body being read.
			if (urlConnection.getResponseCode() == 200) {
				urlConnection.setConnectTimeout(5000);

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				
				// inSampleSize 2 decodes at half the width and height. A 1200x800 image becomes
				// 600x400, using a quarter of the pixel memory. The second option asks for a
				// larger reduction.
				BitmapFactory.Options options1 = new BitmapFactory.Options();
		        options1.inSampleSize = 2;
		        
		        BitmapFactory.Options options2 = new BitmapFactory.Options();
		        options2.inSampleSize = 3;
		        
		        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				
				// large entity images are downsampled while decoding
				if(url_string.contains("http://www.scoreboard.example/images/entities/2/12"))
				{
					// Images under the two fixed entity paths are always downsampled. Devices at
					// HONEYCOMB (API 11) or later use the factor 2, and older devices use the
					// factor 3.
					if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB)
			        {
			        	result = BitmapFactory.decodeStream(in, null, options1);
			        }
			        else
			        {
			        	result = BitmapFactory.decodeStream(in, null, options2);
			        }
				}
				
				else if(url_string.contains("http://www.scoreboard.example/images/entities/2/13"))
				{
					if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB)
			        {
			        	result = BitmapFactory.decodeStream(in, null, options1);
			        }
			        else
			        {
			        	result = BitmapFactory.decodeStream(in, null, options2);
			        }
				}
				else
				{
					// Every other URL is decoded at full size. decodeStream returns null for data
					// it cannot decode, and that null is returned as is.
					result =  BitmapFactory.decodeStream(in);
				}
				
				in.close();
				
			} 
			else 
			{
				result = null;
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error and not an Exception, so it needs its own catch to turn
			// a bitmap too large for the heap into a null result instead of a crash.
			e.printStackTrace();
			result = null;
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		} catch (MalformedURLException e) {
			Log.d("URLException", e.toString());
			result = null;
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		} catch (IOException e) {
			Log.d("IOException", e.toString());
			result = null;
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}catch (Exception e) {
			result = null;
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}finally {
			// Disconnects again after the success path and every catch block have already done so.
			// Disconnecting an already closed connection has no further effect.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator. For example,
	 * "{\"a\":\n1}" becomes "{\"a\":1}". It uses the platform default charset. If a read fails
	 * partway, the text read so far is returned, and the JSON parse then rejects it.
	 */
	private String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			Log.d("IOException", e.toString());
		}

		return sb.toString();
	}

	/**
	 * Each group object supplies its id, knockout flag and name, and its "standings" array is
	 * parsed by getStandingsFromJsonArray. A group missing any of these keys leaves its own slot
	 * null.
	 */
	public LeagueStandings[] getLeagueStandingsFromJsonArray(JSONArray jsonarr) {
		LeagueStandings[] arr = new LeagueStandings[jsonarr.length()];

		for (int i = 0; i < jsonarr.length(); i++) {
			try {
				JSONObject obj = jsonarr.getJSONObject(i);

				String id = obj.getString("id");
				String knockout = obj.getString("knockout");
				String name = obj.getString("name");

				LeagueStandings standing = new LeagueStandings(id,knockout,name);
				// The nested parser has its own per-row try, so a group with one bad standing
				// still gets its other rows, with a null in place of the bad one.
				standing.setTeamStandings(getStandingsFromJsonArray(obj.getJSONArray("standings")));
				arr[i] = standing;

			} catch (JSONException e) {
				Log.d("Exception", e.toString());
			}
		}

		return arr;
	}

	/**
	 * Flattens all groups into one list of team rows, tagging each row with its group's id and
	 * name. For groups {id "5", "Pool A", [t1, t2]} and {id "6", "Pool B", [t3]}, the result is t1
	 * and t2 tagged 5/Pool A, then t3 tagged 6/Pool B.
	 */
	public TeamStandings[] getTeamStandingsWithHeadersFromJsonArray(JSONArray jsonarr) {
		LeagueStandings[] league_standings = getLeagueStandingsFromJsonArray(jsonarr);
		ArrayList<TeamStandings> arr = new ArrayList<TeamStandings>();

		for(LeagueStandings leaguestandings : league_standings)
		{
			// Null groups and null rows, left by failed parses, are skipped, so the flattened
			// result contains no nulls.
			if(leaguestandings!=null && leaguestandings.getTeamStandings()!= null)
			{
				TeamStandings[] teamstandings = leaguestandings.getTeamStandings();

				for(int i = 0; i< teamstandings.length; i++)
				{
					TeamStandings standing = teamstandings[i];
					if (standing == null) {
						continue;
					}

					// The group id is parsed as an int, so a non-numeric group id throws
					// NumberFormatException. That exception is not caught here. The tagging also
					// modifies the TeamStandings objects held by the group.
					standing.setHeaderId(Integer.parseInt(leaguestandings.getId()));
					standing.setHeaderName(leaguestandings.getName());
					arr.add(standing);
				}
			}
		}
		
		return arr.toArray( new TeamStandings[0]);
	}

	/**
	 * Turns team comparison stats into named home/away pairs read from "t1" and "t2". Stats absent
	 * from the JSON are skipped. The output order follows the sequence of checks below, not the
	 * order of keys in the JSON.
	 */
	public HeadToHead[] getHeadToHeadDataFromJsonHelper(JSONObject jsonObj) {
		HeadToHead arr[] = new HeadToHead[jsonObj.length()];
		ArrayList<HeadToHead> headtohead_arr = new ArrayList<HeadToHead>();
		
		try {
			
			// Each block adds one row. For {"player_tries":{"t1":3,"t2":1}}, the result holds one
			// row named "player tries" with home 3 and away 1.
			if(jsonObj.has("player_tries"))
			{
				JSONObject obj = jsonObj.getJSONObject("player_tries"); 
				HeadToHead item = new HeadToHead();
				
				item.setName("player tries");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("conversion_goals"))
			{
				JSONObject obj = jsonObj.getJSONObject("conversion_goals");
				HeadToHead item = new HeadToHead();
				
				item.setName("conversion goals");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("penalty_goals"))
			{
				JSONObject obj = jsonObj.getJSONObject("penalty_goals");
				HeadToHead item = new HeadToHead();
				
				item.setName("penalty goals");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("penalty_tries"))
			{
				JSONObject obj = jsonObj.getJSONObject("penalty_tries");
				HeadToHead item = new HeadToHead();
				
				item.setName("penalty tries");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("kicks_from_hand"))
			{
				JSONObject obj = jsonObj.getJSONObject("kicks_from_hand");
				HeadToHead item = new HeadToHead();
				
				item.setName("kicks from hand");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("carries"))
			{
				JSONObject obj = jsonObj.getJSONObject("carries");
				HeadToHead item = new HeadToHead();
				
				item.setName("carries");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("clean_breaks"))
			{
				JSONObject obj = jsonObj.getJSONObject("clean_breaks");
				HeadToHead item = new HeadToHead();
				
				item.setName("clean breaks");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("defenders_beaten"))
			{
				JSONObject obj = jsonObj.getJSONObject("defenders_beaten");
				HeadToHead item = new HeadToHead();
				
				item.setName("defenders beaten");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("offloads"))
			{
				JSONObject obj = jsonObj.getJSONObject("offloads");
				HeadToHead item = new HeadToHead();
				
				item.setName("offloads");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("passes"))
			{
				JSONObject obj = jsonObj.getJSONObject("passes");
				HeadToHead item = new HeadToHead();
				
				item.setName("passes");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("metres"))
			{
				JSONObject obj = jsonObj.getJSONObject("metres");
				HeadToHead item = new HeadToHead();
				
				item.setName("metres");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("scrums_success"))
			{
				JSONObject obj = jsonObj.getJSONObject("scrums_success");
				HeadToHead item = new HeadToHead();
				
				item.setName("scrums success");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("total_games"))
			{
				JSONObject obj = jsonObj.getJSONObject("total_games");
				HeadToHead item = new HeadToHead();
				
				item.setName("total games");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("turnovers_won"))
			{
				JSONObject obj = jsonObj.getJSONObject("turnovers_won");
				HeadToHead item = new HeadToHead();
				
				item.setName("turnovers won");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("yellow_cards"))
			{
				JSONObject obj = jsonObj.getJSONObject("yellow_cards");
				HeadToHead item = new HeadToHead();
				
				item.setName("yellow cards");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("red_cards"))
			{
				JSONObject obj = jsonObj.getJSONObject("red_cards");
				HeadToHead item = new HeadToHead();
				
				item.setName("red cards");
				item.setHome(obj.getInt("t1"));
				item.setAway(obj.getInt("t2"));
				
				headtohead_arr.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The list is converted outside the try, so when one stat lacks "t1" or "t2", the rows
		// added before it are still returned and the stats after it are lost.
		return headtohead_arr.toArray(new HeadToHead[0]);
	}
	
	
	/**
	 * This is the player version of the head-to-head parser. Values come from "p1" and "p2", the
	 * stat keys differ from the team version (note the singular "offload"), and a malformed stat
	 * again keeps the earlier rows and drops the later ones.
	 */
	public HeadToHead[] getPlayerHeadToHeadDataFromJsonHelper(JSONObject jsonObj) {
		HeadToHead arr[] = new HeadToHead[jsonObj.length()];
		ArrayList<HeadToHead> headtohead_arr = new ArrayList<HeadToHead>();
		try {

			
			if(jsonObj.has("carries"))
			{
				JSONObject obj = jsonObj.getJSONObject("carries");
				HeadToHead item = new HeadToHead();
				
				item.setName("carries");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("clean_breaks"))
			{
				JSONObject obj = jsonObj.getJSONObject("clean_breaks");
				HeadToHead item = new HeadToHead();
				
				item.setName("clean breaks");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("kicks_from_hand"))
			{
				JSONObject obj = jsonObj.getJSONObject("kicks_from_hand");
				HeadToHead item = new HeadToHead();
				
				item.setName("kicks from hand");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("lineouts_won"))
			{
				JSONObject obj = jsonObj.getJSONObject("lineouts_won");
				HeadToHead item = new HeadToHead();
				
				item.setName("lineouts won");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("metres"))
			{
				JSONObject obj = jsonObj.getJSONObject("metres");
				HeadToHead item = new HeadToHead();
				
				item.setName("metres");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("minutes_played_total"))
			{
				JSONObject obj = jsonObj.getJSONObject("minutes_played_total");
				HeadToHead item = new HeadToHead();
				
				item.setName("minutes played total");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			
			// The key and the label are both the singular "offload", unlike the team parser's
			// "offloads". A response using the plural key is skipped here.
			if(jsonObj.has("offload"))
			{
				JSONObject obj = jsonObj.getJSONObject("offload");
				HeadToHead item = new HeadToHead();
				
				item.setName("offload");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
						
			if(jsonObj.has("passes"))
			{
				JSONObject obj = jsonObj.getJSONObject("passes");
				HeadToHead item = new HeadToHead();
				
				item.setName("passes");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("points"))
			{
				JSONObject obj = jsonObj.getJSONObject("points");
				HeadToHead item = new HeadToHead();
				
				item.setName("points");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
						
			if(jsonObj.has("tackles"))
			{
				JSONObject obj = jsonObj.getJSONObject("tackles");
				HeadToHead item = new HeadToHead();
				
				item.setName("tackles");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}			
			
			if(jsonObj.has("tries"))
			{
				JSONObject obj = jsonObj.getJSONObject("tries");
				HeadToHead item = new HeadToHead();
				
				item.setName("tries");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("total_games"))
			{
				JSONObject obj = jsonObj.getJSONObject("total_games");
				HeadToHead item = new HeadToHead();
				
				item.setName("total games");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
			
			if(jsonObj.has("turnovers_conceded"))
			{
				JSONObject obj = jsonObj.getJSONObject("turnovers_conceded");
				HeadToHead item = new HeadToHead();
				
				item.setName("turnovers conceded");
				item.setHome(obj.getInt("p1"));
				item.setAway(obj.getInt("p2"));
				
				headtohead_arr.add(item);
			}
					
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return headtohead_arr.toArray(new HeadToHead[0]);
	}
	
	/**
	 * Each stat has an id, a name, a team and an integer value. The optional "avg_value" is read
	 * as a double. The array is allocated inside the try, and a failure ends the loop with the
	 * remaining slots null.
	 */
	public LeagueStat[]  getLeagueStatsFromJsonArray(JSONArray jsonarr) {
		LeagueStat[] arr = null;
		
		if (jsonarr == null) {
			arr = new LeagueStat[0];
			return arr;
		}
		
		try {
			
			arr =  new LeagueStat[jsonarr.length()];
			
			for (int i = 0; i < jsonarr.length(); i++) {

				JSONObject obj = jsonarr.getJSONObject(i);
				LeagueStat item = new LeagueStat();
				
				item.setStatId(obj.getInt("id"));
				item.setName(obj.getString("name"));
				item.setTeam(obj.getString("team"));
				item.setValue(obj.getInt("value"));
				
				// Without "avg_value", the item keeps whatever default LeagueStat gives, so a
				// missing average cannot be told apart from that default.
				if(obj.has("avg_value")){
					item.setAvg_value(obj.getDouble("avg_value"));
				}

				arr[i] = item;
			}

		} catch (JSONException e) {
			Log.d("JSONException", e.toString());
		}

		return arr;
	}

}
