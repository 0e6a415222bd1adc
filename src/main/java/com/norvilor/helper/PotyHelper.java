/*
 * Fetches player-of-the-year data in two chained background requests and caches the results in
 * "ur_prefs". getPotyDetails downloads the list, keeps three html pages, three cover images and
 * the round, and then starts the selection request with the uuid token and that round. The
 * selection response decides the "poty_screen" value, and the getters read the cached values back.
 * The methods need the (uuid, context) constructor, because prefs is unset otherwise.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.norvilor.network.HttpJsonHelper;

import org.json.JSONObject;

public class PotyHelper {
	private String html1, html2, html3, page1Img, page2Img, page3Img, round,
			uuid;

	private SharedPreferences prefs;

	public PotyHelper() {

	}

	public PotyHelper(String uuid, Context context) {
		this.uuid = uuid;
		prefs = context.getSharedPreferences("ur_prefs",
				Context.MODE_PRIVATE);
	}

	public void getPotyDetails() {
		new PlayerListDownloadTaskBar().execute("https://www.sportsdata.example/api/poty/list");

	}

	private void getSelectStage() {
		// Falls back to round 1 when no round has been assigned yet.
		if (round == null) {
			round = "1";
		}

		new PlayerDownloadTaskBar().execute("https://www.sportsdata.example/api/poty/selected/?token=" + uuid + "&round=" + round);
	
	}

	public class PlayerDownloadTaskBar extends
			AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

		@Override
		protected JSONObject doInBackground(String... args) {

			String url = args[0];

			return httpJsonHelper.getJSONObjectAt(url);
			

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			// A failed request (null result) sets the screen to "1".
			if (result == null) {
				prefs.edit().putString("poty_screen", "1").commit();
				return;
			}

			try {
				JSONObject obj = result;

				// A response with a "result" key is treated as screen "1" whatever else it holds.
				if (obj.has("result")) {
					prefs.edit().putString("poty_screen", "1").commit();
					return;

				}

				// The number of keys picks the screen: 1 to 15 keys give "2", exactly 16 give "3",
				// and 0 or more than 16 give "1". For example, a response with 10 keys stores "2".
				if(obj.length() > 0 && obj.length() < 16){
					prefs.edit().putString("poty_screen", "2").commit();
				}else if(obj.length() == 16){
					prefs.edit().putString("poty_screen", "3").commit();
				}else{
					prefs.edit().putString("poty_screen", "1").commit();
				}

			} catch (Exception e) {
				prefs.edit().putString("poty_screen", "1").commit();
				e.printStackTrace();
				Log.d("poty", "poty error message: " + e.toString());

			}
		}
	}

	public class PlayerListDownloadTaskBar extends
			AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

		@Override
		protected JSONObject doInBackground(String... args) {

			String url = args[0];

			return httpJsonHelper.getJSONObjectAt(url);

		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result == null) {
				return;
			}

			try {
				JSONObject obj = result;

				// All seven values are required. If one is missing, an exception is thrown before
				// anything reaches preferences, although fields assigned earlier keep their new
				// values.
				JSONObject html = obj.getJSONObject("html");
				html1 = html.getString("p1");
				html2 = html.getString("p2");
				html3 = html.getString("p3");

				JSONObject cover = obj.getJSONObject("cover");
				page1Img = cover.getString("p1");
				page2Img = cover.getString("p2");
				page3Img = cover.getString("p3");

				round = obj.getString("round");
				
				// Runs only after round is assigned, because the selection URL reads that field.
				// The request finishes asynchronously, after the commits below.
				getSelectStage();
				
				// Each key is committed on a fresh editor, so every one is written separately.
				prefs.edit().putString("html1", html1).commit();
				prefs.edit().putString("html2", html2).commit();
				prefs.edit().putString("html3", html3).commit();
				prefs.edit().putString("cover1", page1Img).commit();
				prefs.edit().putString("cover2", page2Img).commit();
				prefs.edit().putString("cover3", page3Img).commit();
				prefs.edit().putString("poty_round", round).commit();

			

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}
	/**
	 * Writes the screen value directly, replacing whatever the selection response stored.
	 */
	public void setPotyScreen(String screenSize) {
		prefs.edit().putString("poty_screen", screenSize).commit();

	}
	public String GetPotyHtml1(){
		return prefs.getString("html1", null);
	}
	public String GetPotyHtml2(){
		return prefs.getString("html2", null);
	}
	public String GetPotyHtml3(){
		return prefs.getString("html3", null);
	}
	public String GetPotyCover1(){
		return prefs.getString("cover1", null);
	}
	public String GetPotyCover2(){
		return prefs.getString("cover2", null);
	}
	public String GetPotyCover3(){
		return prefs.getString("cover3", null);
	}
	/**
	 * Defaults to "1", the same round getSelectStage falls back to.
	 */
	public String GetPotyRound(){
		String round = prefs.getString("poty_round", null);
			if(round == null){
				return "1";
			}
		return round;
	}

}
