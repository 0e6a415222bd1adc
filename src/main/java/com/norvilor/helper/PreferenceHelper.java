/*
 * Wraps the "ur_prefs" preferences with typed getters and setters for feature flags, device and
 * user ids, cached news JSON, purchase state, video settings, and limits on how often prompts show
 * per day or week. Most setters share the editor created by the constructor and commit
 * synchronously, while the later prompt methods open fresh editors and apply asynchronously.
 * Getters return a fixed default when a key is absent. The no-argument constructor leaves prefs,
 * edit and mCtx unset, so the methods need the context constructor.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norvilor.model.URVideoForce;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceHelper {

	private Context mCtx;

	private android.content.SharedPreferences prefs;
	/**
	 * One editor is reused, and each commit writes every change pending on it.
	 */
	private SharedPreferences.Editor edit;

	public PreferenceHelper() {

	}

	public PreferenceHelper(Context context) {
		mCtx = context;
		this.prefs = mCtx.getSharedPreferences("ur_prefs",
				Context.MODE_PRIVATE);
		this.edit = prefs.edit();

	}
	
	public void editUscore(boolean hasChanged){
		edit.putBoolean("club_changed", hasChanged);
		edit.commit();
	}
	public void editEdge(boolean iss6edge){
		edit.putBoolean("is_edge", iss6edge);
		edit.commit();
	}
	
	

	public boolean getIsEdge(){
		return prefs.getBoolean("is_edge", false);
	}
	
	public boolean getUscoreAndClubUpdates() {
		return prefs.getBoolean("club_changed", false);
	}
	
	public boolean getFavouriteUpdates() {
		return prefs.getBoolean("is_changed", false);
	}

	// GET CURRENCY CODE
	public String GetCurrencyCode() {
		// Returns "GBP" until a currency code has been stored.
		String currency = prefs.getString("currencyCode", null);
		if (currency != null) {
			return currency;
		} else {
			return "GBP";
		}
	}
	public void SaveUUID(String opendUdid) {
		edit.putString("uuid", opendUdid);
		edit.commit();
	}
	
	public String GetDeviceUUID(){
		return prefs.getString("uuid", null);
	}
	public void SaveUserUUID(String opendUdid) {
		edit.putString("uuid_user", opendUdid);
		edit.commit();
	}
	
	public String GetUserDeviceUUID(){
		return prefs.getString("uuid_user", null);
	}

	
	public String GetUserFacebookName(){
		return prefs.getString("facebook_user_name", null);
	}

	public int GetScreenResolution() {
		float scale = mCtx.getResources().getDisplayMetrics().density;
		// Rounds the display density to the nearest whole pixel count for one dp. For example,
		// 2.625 becomes 3 and 1.5 becomes 2.
		int dpAsPixels = (int) (scale + 0.5f);
		return dpAsPixels;
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public void setMatchInterface(boolean hasChanged) {
		edit.putBoolean("match_interface", hasChanged);
		edit.commit();
	}

	public boolean getMatchInterface() {

		// Defaults to true when the flag has never been set.
		return prefs.getBoolean("match_interface", true);
	}

	public void saveCombinedNews(String resp) {
		// Stores the raw response string that getHomeNews later parses.
		edit.putString("home_news", resp).commit();
	}

	public String getComBinedNews() {
		return prefs.getString("home_news", null);
	}

	// ---------------GET HOME SCREEN NEWS----------------------//

	public JSONArray getHomeNews(int get) {
		// The argument picks the list: 1 gives "list2", 2 gives "list-video" and 3 gives "social".
		// Any other number returns null, and so does an absent or unparseable stored response,
		// because the parse exception is caught and logged.
		JSONArray getNewsArray = null;

		try {

			String resp = prefs.getString("home_news", null);

			JSONObject responseObj = new JSONObject(resp);

			if (get == 1) {

				getNewsArray = responseObj.getJSONArray("list2");

			} else if (get == 2) {

				getNewsArray = responseObj.getJSONArray("list-video");

			} else if (get == 3) {

				getNewsArray = responseObj.getJSONArray("social");
			}

		} catch (Exception e) {

			Log.d("GET NEWS ERROR:", e.toString());
		}

		return getNewsArray;

	}

	// ---------------------GET PURCHASE-----------------------//
	public void savePurchasedToken(String token) {

		edit.putString("premium_token", token).commit();

	}

	public String getPurchaseToken() {
		return prefs.getString("premium_token", null);
	}
	public void saveIsPremium(Boolean isPremium) {

		// Setting the premium flag also marks "app_status_changed" as true, in a second commit.
		edit.putBoolean("pro_premium", isPremium).commit();
		edit.putBoolean("app_status_changed", true).commit();
	}

	public void savePremiumValidDate(String savePremiumDate) {
		edit.putString("pro_premium_date", savePremiumDate).commit();
	}

	public String getPremiumValidDate() {
		String premiumDate = prefs.getString("pro_premium_date", null);
		if (premiumDate != null) {

			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			// The stored value must be epoch milliseconds as a decimal string, because parseLong
			// throws on anything else and nothing here catches it. The date is then formatted as
			// day-month-year in the default locale.
			calendar.setTimeInMillis(Long.parseLong(premiumDate));
			String date = DateFormat.format("dd-MMM-yyyy", calendar)
					.toString();
			return date;
		}

		return null;
	}

	// Qonversion

	public void setQonversionTrackingStatus(boolean b) {
		edit.putBoolean("qonversion_track", b).commit();
	}
	
	public boolean getQonversionTrackingStatus() {
		return prefs.getBoolean("qonversion_track", false);
	}
	
	public boolean checkIfPremium(){
		
		return prefs.getBoolean("pro_premium", false);
	}
	//---------------------VIDEO -----------------------//
	public void saveBCVVideoId(String video_id){
		edit.putString("bc_video_id", video_id).commit();
	}
	public String getBCVideoId(){
		return prefs.getString("bc_video_id", null);
	}
	public void saveBCVVideoPolicy(String video_policy){
		edit.putString("bc_policy_key", video_policy).commit();
	}
	public String getBCVideoPolicy(){
		return prefs.getString("bc_policy_key", null);
	}
	public void saveBCVVideoTag(String video_tag){
		edit.putString("bc_ad_tag", video_tag).commit();
	}
	public String getBCVideoTag(){
		return prefs.getString("bc_ad_tag", null);
	}
	public void saveBCVVideoForce(boolean force_show){
		edit.putBoolean("bc_force_show", force_show).commit();
	}
	public boolean getBCVideoForce(){
		return prefs.getBoolean("bc_force_show", false);
	}
	
	public void saveBCMelsadexVideo(String melsadex_video_string){
		edit.putString("bc_melsadex_video", melsadex_video_string).commit();
	}
	
	public URVideoForce getBCMelsadexVideoForce(){
		
		// When nothing is stored, a default-constructed object is returned instead of being parsed
		// with Gson.
		URVideoForce melsadex_video = new URVideoForce();
		
		Gson gson = new Gson();
		String asString = prefs.getString("bc_melsadex_video", null);
		
		if(asString != null){
			melsadex_video = gson.fromJson(asString,URVideoForce.class);
		}
		
		return melsadex_video;
	}
	
	public void saveViewedPlus(boolean viewd_plus){
		// The key is the literal text with spaces, and getViewedPlus must use the same string.
		edit.putBoolean("first load app", viewd_plus).commit();
	}
	
	public boolean getViewedPlus(){
		return prefs.getBoolean("first load app", false);
	}
	
	public void saveViewedGDPR(boolean viewd_gdpr){
		edit.putBoolean("gdpr_accepted", viewd_gdpr).commit();
	}
	
	public boolean getViewedGDPR(){
		return prefs.getBoolean("gdpr_accepted", false);
	}
	
	public void saveDateViewedPlus(){
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// Stores a week-of-year number, not a timestamp, and checkIfLastViewed compares against
		// it.
		int viewedPlus =	 cal.get(Calendar.WEEK_OF_YEAR);
		edit.putInt("plus_viewed_date", viewedPlus).commit();
	}
	/**
	 * Compares week numbers by subtraction, counting across the turn of the year. For example, stored week 10 and current week 12
	 * give 2, which returns true and stores 12.
	 */
	public boolean checkIfLastViewed(){
		  Calendar cal = Calendar.getInstance(Locale.getDefault());
		  int currentDate = cal.get(Calendar.WEEK_OF_YEAR);
		  // Defaults to 0 when never saved, so any current week from 2 upward returns true.
		  int lastViewedDate = prefs.getInt("plus_viewed_date", 0);
		  int daysInbBetween2 = currentDate - lastViewedDate;
		  if(daysInbBetween2 < 0){
			  Calendar lastYear = (Calendar) cal.clone();
			  lastYear.add(Calendar.YEAR, -1);
			  // Adds the number of weeks in the previous year. For example, stored week 51 and
			  // current week 1 in a 52-week year give 1 - 51 + 52 = 2.
			  daysInbBetween2 += lastYear.getActualMaximum(Calendar.WEEK_OF_YEAR);
		  }
		 if(daysInbBetween2 >= 2){
			 saveDateViewedPlus();
			 return true;
			 
		 }else{
			 return false;
		 }
		
		
	}

	/**
	 * Returns true at most once per local calendar day. The first ever call stores the current
	 * time and returns true, later calls on the same day return false, and the first call on a new
	 * day stores the new time and returns true.
	 */
	public boolean shouldShowSubOnStart() {
		boolean shouldShow = true;
		long todayDate = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
		long lastSubDate = prefs.getLong("sub_today", 0);

		if(lastSubDate == 0){
			prefs.edit().putLong("sub_today", todayDate).apply();
			return true;
		}

		if(DateUtils.isToday(lastSubDate)) {
			shouldShow = false;
		} else {
			prefs.edit().putLong("sub_today", todayDate).apply();
		}
		return shouldShow;
	}

	/**
	 * Allows more than one true result per day using the "splash_today" counter. On a new day the
	 * first call returns true and sets the counter to 1, the next two calls raise it to 2 and 3
	 * and return true, and later calls return false. On the very first use the counter starts at
	 * 2, so only two calls return true. This method shares "sub_today" with shouldShowSubOnStart,
	 * so if that method runs first on a new day, the counter here is not reset to 1.
	 */
	public boolean shouldShowSubOnStartWithSplash() {
		boolean shouldShow = true;
		long todayDate = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
		long lastSubDate = prefs.getLong("sub_today", 0);

		if(lastSubDate == 0){
			prefs.edit().putInt("splash_today",2).apply();
			prefs.edit().putLong("sub_today", todayDate).apply();
			return true;
		}

		if(DateUtils.isToday(lastSubDate)) {
			// A missing counter is treated as 1.
			Integer splashToday = prefs.getInt("splash_today",1);
			if(splashToday == 1) {
				prefs.edit().putInt("splash_today",2).apply();

				return true;
			} else if(splashToday == 2) {
				prefs.edit().putInt("splash_today",3).apply();
				return true;
			} else {
				shouldShow = false;
			}
		} else {
			prefs.edit().putLong("sub_today", todayDate).apply();
			prefs.edit().putInt("splash_today",1).apply();
		}
		return shouldShow;
	}

	public int getCurrentSplashNumber() {
		return prefs.getInt("splash_number",1);
	}

	public void setCurrentSplashNumber(int splashNumber) {
		prefs.edit().putInt("splash_number",splashNumber).apply();
	}
	
	public String getSideUserId() {
		String side_user_id = prefs.getString("side_user_id", null);
		// A random UUID is generated once and persisted, so every later call returns the same
		// value.
		if(side_user_id == null){
			side_user_id = UUID.randomUUID().toString();
			prefs.edit().putString("side_user_id", side_user_id).apply();

		}
		return side_user_id;
	}
	public boolean isSamgSungVerison(){
		return false;
	}

}
