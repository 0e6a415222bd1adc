/*
 * Downloads a campaign JSON file, gzip-compressed or plain, and parses it with Gson. It replaces
 * the stored AppMessages2 rows, adds a MessageDisplay2 counter row for each message, and records
 * interactive media URLs with an AssetDownloadStatusReporter. To pick a message,
 * getAppMessageMatchingDeviceTriggers builds one large SQL query from the current device state and
 * joins each message to its counter row. It returns the first result the reporter lets through.
 * updateMessageDisplayStats raises those counters, and they feed the frequency limits of that
 * query. Every database method works through one static handle, which openDatabase replaces and
 * each method closes when done.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.belrefen.android.sdk.utils.database.CursorUtils;
import com.belrefen.android.sdk.utils.database.SdkDatabase;
import com.belrefen.android.sdk.utils.models.AppMessageDTO;
import com.belrefen.android.sdk.utils.models.AppMessageListDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

/**
 * Static-only helper; no instance state exists, and everything shared lives in the static database
 * field and in SharedPreferences.
 */
public class AppMessageHelper {
	/**
	 * Set only by openDatabase, from SdkDatabase.getInstance, and may be null before the first
	 * open; closeDatabase ignores the exception a null handle would raise.
	 */
	private static SdkDatabase database = null;


	/**
	 * Returns the stored outgoing count for the code as it was before this call and stores that
	 * count plus one. With 2 stored, it returns 2 and leaves 3. If the read fails the count is 0,
	 * so the stored value becomes 1.
	 */
	protected static int getOutgoingCountryCount(Context context, String internalCountryCode) {
		int counter = 0;
		try {
			counter = getCountryCount(context, "OUTGOING", internalCountryCode);
			saveCountryCount(context, "OUTGOING", internalCountryCode, counter + 1);

		} catch (Exception e) {
			Log.d("CampaignSdk", "Number Country Code amh158 issue: " + e.toString());
		}

		return counter;
	}
	/**
	 * Same read-then-increment as the outgoing variant under the "country_in_" key: with 0 stored
	 * it returns 0 and stores 1.
	 */
	protected static int incrementIncomingCountryCount(Context context, String internalCountryCode) {
		int counter = 0;
		try {
			counter = getCountryCount(context, "INCOMING", internalCountryCode);
			saveCountryCount(context, "INCOMING", internalCountryCode, counter + 1);

		} catch (Exception e) {
			Log.d("CampaignSdk", "Number Country Code amh157 issue: " + e.toString());
		}

		return counter;
	}

	/**
	 * Any direction other than "OUTGOING" (compared ignoring case) reads the "country_in_" key. A
	 * null direction throws inside the first try, leaving the key "-1". A null country code is
	 * concatenated as the text "null".
	 */
	private static int getCountryCount(Context context, String direction, String countryCode) {
		String key = "-1";
		try {
			if (direction.equalsIgnoreCase("OUTGOING")) {
				key = "country_out_" + countryCode;
			} else {
				key = "country_in_" + countryCode;
			}
		} catch (Exception exception) {
		}


		try {
			// Mode 0 equals Context.MODE_PRIVATE, so this reads the same preferences file that
			// saveCountryCount writes; a missing key yields 0.
			SharedPreferences preferences = context.getSharedPreferences("openback_app_params", 0);
			return preferences.getInt(key, 0);
		} catch (Exception exception) {
			return 0;
		}
	}

	/**
	 * Builds the key exactly as getCountryCount does, so a count saved here is the one read back
	 * there; the two key rules must stay identical.
	 */
	private static void saveCountryCount(Context context, String direction, String countryCode, int count) {
		String key = "-1";
		try {
			if (direction.equalsIgnoreCase("OUTGOING")) {
				key = "country_out_" + countryCode;
			} else {
				key = "country_in_" + countryCode;
			}
		} catch (Exception e) {
		}
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"openback_app_params",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, count);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so an immediate getCountryCount already sees the new value.
			edit.apply();
		} catch (Exception e) {
			Log.e("CampaignSdk", "Error amh158: msg:" + e.toString());

		}
	}

	/**
	 * When neither flag is set, only the previous handle is closed and no SQL runs. Otherwise it
	 * builds one UPDATE for the trigger's MessageDisplay2 row. The time stamps are
	 * System.currentTimeMillis values even though the column names say seconds. The selection
	 * query relies on that, because it adds seconds times 1000 to these columns.
	 */
	public static void updateMessageDisplayStats(Context context, long triggerId, boolean displayed, boolean clicked) {
		String updateQuery = null;

		closeDatabase(database);

		if (displayed || clicked) {
			try {
				long currentTime = System.currentTimeMillis();
				// Example with displayed true, clicked false, trigger 42 and time T: "UPDATE
				// MessageDisplay2 SET LastUpdatedTimeLong2 = T, MsgSeenBeforeNumberDisplay2 =
				// MsgSeenBeforeNumberDisplay2 + 1, MsgLastSeenBeforeTimePeriodInSeconds2 = T WHERE
				// SdkTrigId2 = 42".
				updateQuery = "UPDATE MessageDisplay2 SET LastUpdatedTimeLong2 = " + currentTime + "";

				if (displayed)
					updateQuery +=
							", MsgSeenBeforeNumberDisplay2 = MsgSeenBeforeNumberDisplay2 + 1"
									+ ", MsgLastSeenBeforeTimePeriodInSeconds2 = " + currentTime;

				if (clicked)
					updateQuery +=
							", MsgSeenBeforeNumberClicks2 = MsgSeenBeforeNumberClicks2 + 1"
									+ ", MsgLastClickedBeforeTimePeriodInSeconds2 =" + currentTime;

				updateQuery += " WHERE SdkTrigId2 = " + triggerId;
				// Opened only after the SQL text is complete, so a failure while building leaves
				// nothing open; any error is logged and the handle is closed below.
				openDatabase(context);
				database.execSQL(updateQuery);

			} catch (Exception e) {
				Log.e("CampaignSdk", "Error amh160 " + "error:" + e.toString());

			}

			closeDatabase(database);

		}

	}

	/**
	 * Each trigger family is written as (XEnabled=0 OR (XEnabled=1 AND condition)) and the
	 * families are joined with AND. A family switched off for a message therefore never filters it
	 * out, while an enabled one must hold. Device readings are written into the SQL as literals.
	 * The result is the first matching message, in priority order, that the asset reporter lets
	 * through, or null.
	 */
	@Keep
	public static AppMessageDTO getAppMessageMatchingDeviceTriggers(Context context, CampaignMessageParams campaignMessageParams) {

		openDatabase(context);
		// The server time is converted to unix time and compared with StartDate, EndDate and the
		// TrigTimeValid range; EndDateOngoing=1 skips the end-date check.
		long serverTime = TimeHelper.toUnixTime(ConnectionUtils.getServerTime());
		// The SSID list and the installed-app list become constant columns AvailableWifiSsid and
		// AppList on every row. This lets the app and Wi-Fi clauses below test them per row with
		// LIKE '%' || column || '%'.
		String _connectedWiFis = WifiHelper.getAvailableWifiSsids(context);
		String _installedApps = campaignMessageParams.deviceState.getListOfAppsInstalled();

		// Only the SSID text has its single quotes doubled here. The app list and every later
		// device value are pasted as given, so a quote inside one of them ends its SQL literal
		// early.
		String callTriggerQuery = "SELECT *," +
				"'" + String.valueOf(_connectedWiFis).replace("'", "''") + "'AS AvailableWifiSsid," +
				"'" + _installedApps + "' AS AppList " +
				"FROM AppMessages2,MessageDisplay2 WHERE ";
		// Check for start and end date
		callTriggerQuery += "(StartDate <=" + serverTime + " AND (EndDateOngoing=1 OR EndDate >=" + serverTime + ")) AND \n";

		/*
		 * Check valid dates
		 */
		callTriggerQuery += "" + "(TrigTimeEnabled=0 " + " OR (TrigTimeEnabled=1 AND "
				+ "((TrigTimeValidOperator LIKE 'BETWEEN' AND (" + serverTime
				+ " BETWEEN TrigTimeValidDateStart AND TrigTimeValidDateEnd) ) OR "
				+ "(TrigTimeValidOperator LIKE 'NOT_BETWEEN' AND (" + serverTime
				+ " NOT BETWEEN TrigTimeValidDateStart AND TrigTimeValidDateEnd))) "
				+ " ))  AND \n";



		/*
		 * TRIG APP
		 */
		callTriggerQuery += "(TrigAppEnabled=0 OR ( TrigAppEnabled=1 AND ((TrigAppActionType LIKE '"
				+ campaignMessageParams.deviceState.getAppPackageAction() + "' AND AppList LIKE '%"+campaignMessageParams.deviceState.getAppPackageAltered()+"%') OR " +
				"(TrigAppActionType LIKE 'INSTALLED' AND AppList LIKE '%' || TrigAppPackageUrl || '%') OR " +
				"(TrigAppActionType LIKE 'NOT_INSTALLED' AND AppList NOT LIKE '%'|| TrigAppPackageUrl ||'%')" +
				"))) AND \n";

		/*
		 * TRIG LOCATION 
		 */

		// BY COUNTRY
		callTriggerQuery += ""
				+ "(TrigLocationEnabled=0 OR ((TrigLocationEnabled=1 AND (TrigLocationType LIKE 'COUNTRY' AND ((TrigLocationOperator LIKE 'EQUALS"
				+ "' AND TrigLocationCountry LIKE '" + campaignMessageParams.deviceState.getCurrentCountryIsoCode() + "') OR "
				+ "(TrigLocationOperator LIKE 'NOT_EQUALS' AND TrigLocationCountry NOT LIKE '"
				+  campaignMessageParams.deviceState.getCurrentCountryIsoCode() + "')) ))) OR ";

		// BY EXACT GEO BOX
		callTriggerQuery += " ((TrigLocationEnabled=1 AND (TrigLocationType LIKE 'EXACT"
				+ "' AND (" + campaignMessageParams.deviceState.getGeoLath()
				+ " BETWEEN TrigGeoPointSouthLath AND TrigGeoPointNorthLath) AND ( "
				+ campaignMessageParams.deviceState.getGeoLong() + " BETWEEN  TrigGeoPointWestLong AND TrigGeoPointEastLong  )))) OR \n";

		// NOT_EXACT matches when either coordinate lies outside its stored range. EXACT above
		// needs both inside. Together with the country, type and cell alternatives, these form a
		// single location group that passes if any one alternative holds.
		callTriggerQuery += " ((TrigLocationEnabled=1 AND (TrigLocationType LIKE 'NOT_EXACT"
				+ "' AND ((" + campaignMessageParams.deviceState.getGeoLath() + " NOT BETWEEN TrigGeoPointSouthLath AND TrigGeoPointNorthLath) OR ( "
				+ campaignMessageParams.deviceState.getGeoLong() + " NOT BETWEEN  TrigGeoPointWestLong AND TrigGeoPointEastLong  ))))) OR \n";

		// BY LOCATION TYPE
		callTriggerQuery += " ((TrigLocationEnabled=1 AND (TrigLocationType LIKE '" + campaignMessageParams.deviceState.getLocationType()
				+ "' AND (TrigLocationType NOT LIKE 'EXACT' OR TrigLocationType NOT LIKE 'CELL"
				+ "')))) OR \n";

		// BY CELL
		callTriggerQuery += "((TrigLocationEnabled=1 AND (TrigLocationType LIKE 'CELL"
				+ "' AND ((TrigLocationOperator LIKE 'EQUALS' AND TrigLocationCellId LIKE '%" + campaignMessageParams.deviceState.getCellIdentifier()
				+ "%') OR (TrigLocationOperator LIKE 'NOT_EQUALS' AND TrigLocationCellId NOT LIKE '%" + campaignMessageParams.deviceState.getCellIdentifier()
				+ "%')) )))) AND \n";

		/*
		 * TRIG CONNECTIVITY
		 */
		callTriggerQuery += "(TrigConnectivityEnabled=0 OR (TrigConnectivityEnabled=1 "
				+ "AND ((TrigWifiStatus LIKE 'IGNORED') OR "

				+ "(TrigWifiStatus LIKE '"
				+ campaignMessageParams.deviceState.getWifiStatus()
				+ "' AND (TrigWifiAvailableSsid is null OR TrigWifiAvailableSsid='')) OR "

				+ "((TrigWifiStatus  LIKE '"+campaignMessageParams.deviceState.getWifiStatus()+"' or TrigWifiStatus  LIKE 'IGNORED') AND "
				
				+  "("
						+ "(AvailableWifiSsid LIKE '%'|| TrigWifiAvailableSsid ||'%' AND "
						+ "(TrigWifiAvailableSsidOperator LIKE 'NOT_EQUALS' OR TrigWifiAvailableSsidOperator LIKE 'AVAILABLE')) "
				+ "OR "
						+ "(TrigConnectivityWifiName LIKE '"
						+ String.valueOf(ConnectionUtils.getConnectedWifiName(context)).replace("'", "''")
						+ "' "
						+ "AND (TrigConnectivityWifiNameOperator LIKE 'EQUALS' OR TrigConnectivityWifiNameOperator LIKE 'CONNECTED')) "
				+ "))  ))) AND"
				+ " \n";

		// The "--" starts an SQL line comment that runs to the newline, so ENABLED/DISABLED is
		// ignored by SQLite. The trailing "\n" is what keeps the next clause from being commented
		// out.
		callTriggerQuery += "(TrigConnectivityEnabled=0 OR (TrigConnectivityEnabled=1 "
				+ "AND (TrigBluetoothStatus LIKE '" + campaignMessageParams.deviceState.getBluetoothStatus()
				+ "' OR TrigBluetoothStatus LIKE 'IGNORED' ))) " + "AND  " + "--"
				+ "ENABLED/DISABLED" + "\n";

		// GPS uses the same rule as Bluetooth: the stored status must equal the device's, or be
		// IGNORED.
		callTriggerQuery += "(TrigConnectivityEnabled=0 OR (TrigConnectivityEnabled=1 " + "AND (TrigGpsStatus LIKE '"
				+ campaignMessageParams.deviceState.getGpsStatus() + "' OR " + " TrigGpsStatus LIKE 'IGNORED')"
				+ "   )) " + "AND " + "" + "--" + "ENABLED/DISABLED" + "\n";

		// Data connection status follows the same equal-or-IGNORED rule and ends with its own
		// newline-terminated SQL comment.
		callTriggerQuery += "(TrigConnectivityEnabled=0 OR (TrigConnectivityEnabled=1 "
				+ "AND (TrigDataConnectionStatus LIKE '" + campaignMessageParams.deviceState.getDataConnectionStatus() + "' "
				+ "OR TrigDataConnectionStatus LIKE 'IGNORED'" +"))) " +

				"AND "

				+ " "

				+ "--" + "AVAILABLE/NOT-AVAILABLE" + "\n";

		/*
		 * TRIGG NUMBER 
		 */
		callTriggerQuery += "(TrigNumberEnabled=0 OR (TrigNumberEnabled=1 " 
				
				+ " AND (TrigNumberDirection LIKE 'INCOMING"
				+ "' AND TrigNumberMinNumberOfEventsFromCountry <=" + campaignMessageParams.deviceState.getIncomingEventsFromCountry()
				+ " AND TrigNumberCountryCode" 
				+" LIKE '" + campaignMessageParams.deviceState.getIncomingCountryNumber() + "') OR "
				
				+ "(TrigNumberDirection LIKE 'INCOMING"
				+ "' AND TrigNumberMinNumberOfEventsFromCountry <=" + campaignMessageParams.deviceState.getIncomingEventsFromCountry()
				+ " AND TrigNumberCountryCode LIKE '" + campaignMessageParams.deviceState.getNationalOrBroadOrPrivate() + "') OR "

				+ "(TrigNumberDirection LIKE 'OUTGOING' AND TrigNumberMinNumberOfEventsFromCountry <= " + campaignMessageParams.deviceState.getOutgoingEventsFromCountry() + " AND" +
						" TrigNumberCountryCode LIKE '" + campaignMessageParams.deviceState.getNationalOrBroadOrPrivate()+"') OR "
				
				+ "(TrigNumberDirection LIKE 'OUTGOING'" +
						" AND TrigNumberMinNumberOfEventsFromCountry <= " + campaignMessageParams.deviceState.getOutgoingEventsFromCountry()
						+" AND TrigNumberCountryCode" +
						" LIKE '"+ campaignMessageParams.deviceState.getOutgoingCountryNumber()+"') OR "

								+ "(TrigNumberDirection LIKE 'INCOMING'" +
								" AND TrigNumberPhoneNo LIKE '"+ campaignMessageParams.deviceState.getIncomingPhoneNumber() +"'" +
								" AND TrigNumberPhoneNoAmount <= " + campaignMessageParams.deviceState.getIncomingPhoneNumberEvents()+" ) OR "
				
								// INCOMINGSTARTSWITH, OUTGOINGSTARTSWITH
				+ "(TrigNumberDirection LIKE 'INCOMINGSTARTSWITH'" +
										" AND '" + campaignMessageParams.deviceState.getIncomingPhoneNumber() +"'" +
										" LIKE  TrigNumberPhoneNo ||'%'  ) OR "
				+ "(TrigNumberDirection LIKE 'OUTGOINGSTARTSWITH'" +
														" AND '" + campaignMessageParams.deviceState.getOutgoingPhoneNumber()+"'" +
														" LIKE  TrigNumberPhoneNo ||'%'  ) OR "
								+ "(TrigNumberDirection LIKE 'OUTGOING'" +
								" AND TrigNumberPhoneNo LIKE '"+ campaignMessageParams.deviceState.getOutgoingPhoneNumber()+"'" +
								" AND TrigNumberPhoneNoAmount <= " + campaignMessageParams.deviceState.getOutgoingPhoneNumberEvents()+" )" +
						"))" + " AND \n";

		/*
		 * TRIG BATTERY
		 */
		callTriggerQuery += "(TrigBatteryEnabled=0 OR (TrigBatteryEnabled=1  "
				+ "AND ("
				+ "(TrigBatteryChargingStatus LIKE 'CHARGING'  " + "AND  "
				// NEED TO MATCH THE CHARGING TYPE
				+ "TrigBatteryChargingType LIKE '" + campaignMessageParams.deviceState.getBatteryChargingType() + "')"
				+ "  OR (TrigBatteryChargingStatus LIKE 'NOT_SELECTED' ) OR" + " (TrigBatteryChargingStatus LIKE 'NOT_CHARGING' )" + " "
				+ " ))) AND \n";

		// SQL BETWEEN includes both ends. With min 20, max 80 and level 20, the BETWEEN branch
		// passes and NOT_BETWEEN fails.
		callTriggerQuery += "(TrigBatteryEnabled=0 OR (TrigBatteryEnabled=1  "
				+ "AND ((TrigBatteryOperator LIKE 'BETWEEN'  " 
				+ "AND  (" + campaignMessageParams.deviceState.getBatteryLevel() 
				+ " between TrigBatteryMinLevel AND TrigBatteryMaxLevel))"
				+ "  OR (TrigBatteryOperator LIKE 'NOT_BETWEEN'  " 
				+ "AND  (" + campaignMessageParams.deviceState.getBatteryLevel() 
				+ " not between TrigBatteryMinLevel AND TrigBatteryMaxLevel))"
				+"  ) )) AND \n";
		/*
		 * TRIG BRIGHTNESS
		 */
		callTriggerQuery += "(TrigBrightnessEnabled=0 OR (TrigBrightnessEnabled=1 AND (" + "(TrigBrightnessOperator LIKE 'BETWEEN' AND "
				+ "(" + campaignMessageParams.deviceState.getSensorBrightnessLevel() + " BETWEEN TrigBrightnessMinLevel and TrigBrightnessMaxLevel)) OR "
				
				+"(TrigBrightnessOperator LIKE 'NOT_BETWEEN' AND "
				+ "(" + campaignMessageParams.deviceState.getSensorBrightnessLevel() + " NOT BETWEEN TrigBrightnessMinLevel and TrigBrightnessMaxLevel)" +
				")"
				+ ")))" + " AND \n";

		// WEATHER: HUMIDITY AND TEMPERATURE
		callTriggerQuery += "(TrigWeatherEnabled=0 OR (TrigWeatherEnabled=1 AND " +
						"((TrigWeatherHumidityOperator LIKE 'BETWEEN' AND " + "(" + campaignMessageParams.deviceState.getSensorHumidityLevel() + " between TrigWeatherHumidityMinLevel AND TrigWeatherHumidityMaxLevel)) OR "
						+ "(TrigWeatherHumidityOperator LIKE 'NOT_BETWEEN' AND " + " " + "(" + campaignMessageParams.deviceState.getSensorHumidityLevel() + " NOT between TrigWeatherHumidityMinLevel AND TrigWeatherHumidityMaxLevel))) " + "AND \n"
						+ "((TrigWeatherTemperatureOperator LIKE 'BETWEEN' AND " + "(" + campaignMessageParams.deviceState.getSensorTemperatureLevel() + " between TrigWeatherTemperatureMin AND TrigWeatherTemperatureMax)) OR "
						+ "(TrigWeatherTemperatureOperator LIKE 'NOT_BETWEEN' AND " + " " + "(" + campaignMessageParams.deviceState.getSensorTemperatureLevel() + " NOT between TrigWeatherTemperatureMin AND TrigWeatherTemperatureMax)))"
						+ ")) AND \n";

		/*
		 * TRIG ROAMING
		 */
		callTriggerQuery += "(TrigRoamingEnabled=0 OR (TrigRoamingEnabled=1 " + "AND " + "TrigRoamingType LIKE '" + campaignMessageParams.deviceState.getIsRoaming()
				+ "'))  AND \n";

		/*
		 * TRIG MEMORY
		 */
		callTriggerQuery += "(TrigMemoryEnabled=0 OR (TrigMemoryEnabled=1  " + " AND (" +
				// storage
				"(TrigMemoryAvailableStorageOperator LIKE 'LESS_THAN_OR_EQUALS_TO' AND TrigMemoryAvailableStorage >= "
						+ campaignMessageParams.deviceState.getMemoryAvailableStorage() + ") OR " +
						"(TrigMemoryAvailableStorageOperator LIKE 'GREATER_THAN_OR_EQUALS_TO' AND TrigMemoryAvailableStorage <= "
						+ campaignMessageParams.deviceState.getMemoryAvailableStorage() + ") OR " +
						// not selected
						"(TrigMemoryAvailableStorageOperator LIKE 'NOT_SELECTED')" +
						")" +
						// memory
						" AND (" + "(TrigMemoryAvailableMemoryOperator LIKE 'LESS_THAN_OR_EQUALS_TO' AND TrigMemoryAvailableMemory >= "
						+ campaignMessageParams.deviceState.getMemoryFreeRamMemory() + ") OR " +
										"(TrigMemoryAvailableMemoryOperator LIKE 'GREATER_THAN_OR_EQUALS_TO' AND TrigMemoryAvailableMemory <= "
										+ campaignMessageParams.deviceState.getMemoryFreeRamMemory() + ") OR " +
										// not selected
										"(TrigMemoryAvailableMemoryOperator LIKE 'NOT_SELECTED')" + ") "
				+ ")) AND \n";


		// NOT_EQUALS also requires a stored MCC/MNC that is neither null nor empty, so a blank
		// stored value never matches through that branch. EQUALS compares with LIKE, which in
		// SQLite ignores ASCII case.
		callTriggerQuery += "(TrigMobileOperatorEnabled=0  OR (TrigMobileOperatorEnabled=1 AND  "
				
				+ "(TrigMobileOperatorOperator LIKE 'NOT_EQUALS' AND " +
				"TrigMobileOperatorMccMnc NOT LIKE '"+ campaignMessageParams.deviceState.getMobileOperatorMccMnc() +"' " +
						"AND TrigMobileOperatorMccMnc NOT null  AND TrigMobileOperatorMccMnc !='') OR " +
				
				"(TrigMobileOperatorOperator LIKE 'EQUALS' AND TrigMobileOperatorMccMnc LIKE '"+ campaignMessageParams.deviceState.getMobileOperatorMccMnc()+"'))" +
				")  AND \n";

		// The operators name the device value relative to the stored one, so each comparison is
		// written with the column on the left. LESS_THAN becomes TrigSignalType > device value:
		// stored 3 and device 2 gives 3 > 2, which matches.
		callTriggerQuery += "(TrigSignalEnabled=0 OR (TrigSignalEnabled=1 AND TrigSignalOperator LIKE 'LESS_THAN' AND TrigSignalType > "+campaignMessageParams.deviceState.getSignalType()+"" +
				") OR (TrigSignalEnabled=1 AND TrigSignalOperator LIKE 'GREATER_THAN' AND TrigSignalType < "+campaignMessageParams.deviceState.getSignalType()+"" +
				") OR (TrigSignalEnabled=1 AND TrigSignalOperator LIKE 'EQUALS' AND TrigSignalType="+campaignMessageParams.deviceState.getSignalType()+"" +
				") OR (TrigSignalEnabled=1 AND TrigSignalOperator LIKE 'NOT_EQUALS' AND TrigSignalType!="+campaignMessageParams.deviceState.getSignalType()+"))" +
				" AND\n";

		// BOOLEAN

		callTriggerQuery += "(TrigHeadphonesEnabled=0 OR (TrigHeadphonesEnabled=1  and " + "TrigHeadphonesConnected="
				+ AppHelper.booleanToInt(campaignMessageParams.deviceState.getHeadphonesActive()) + "))  AND \n";

		// Noise passes when disabled or when the device level falls inside (BETWEEN) or outside
		// (NOT_BETWEEN) the inclusive TrigNoiseMin..TrigNoiseMax range.
		callTriggerQuery += "(TrigNoiseEnabled=0 OR " + "(TrigNoiseEnabled=1 AND TrigNoiseOperator LIKE 'BETWEEN' AND "
				+ campaignMessageParams.deviceState.getNoiseLevel() + " between TrigNoiseMin and TrigNoiseMax)" +" OR "+
				"(TrigNoiseEnabled=1 AND TrigNoiseOperator LIKE 'NOT_BETWEEN' AND "+ campaignMessageParams.deviceState.getNoiseLevel() + " not between TrigNoiseMin and TrigNoiseMax)" +
				") AND \n";

		// The proximity flag is turned into an int by AppHelper.booleanToInt and compared for
		// equality with TrigProximityInHand.
		callTriggerQuery += "(TrigProximityEnabled=0 OR (TrigProximityEnabled=1  and " + "TrigProximityInHand="
				+ AppHelper.booleanToInt(campaignMessageParams.deviceState.getSensorProximityInHand()) + "))  AND \n";


		// Ringer and media must both satisfy their operator, and each comparison is flipped as in
		// the signal clause. For GREATER_THAN_OR_EQUALS_TO with stored 5 and device 7, the SQL is
		// 5<=7, which matches. No NOT_SELECTED branch exists here, so an enabled volume trigger
		// needs one of the six operators on both.
		callTriggerQuery += "(TrigVolumeEnabled=0 OR (TrigVolumeEnabled=1 AND " + "(" +
				"(TrigVolumeRingerOperator LIKE 'EQUALS'  AND TrigVolumeRinger="+campaignMessageParams.deviceState.getRingerVolume()+") " +
				"OR (TrigVolumeRingerOperator LIKE 'NOT_EQUALS'  AND TrigVolumeRinger<>"+campaignMessageParams.deviceState.getRingerVolume()+") " +
				"OR (TrigVolumeRingerOperator LIKE 'GREATER_THAN_OR_EQUALS_TO'  AND TrigVolumeRinger<="+campaignMessageParams.deviceState.getRingerVolume()+") " +
				"OR (TrigVolumeRingerOperator LIKE 'GREATER_THAN'  AND TrigVolumeRinger<"+campaignMessageParams.deviceState.getRingerVolume()+") " +
				"OR (TrigVolumeRingerOperator LIKE 'LESS_THAN_OR_EQUALS_TO'  AND TrigVolumeRinger>="+campaignMessageParams.deviceState.getRingerVolume()+") " +
				"OR (TrigVolumeRingerOperator LIKE 'LESS_THAN'  AND TrigVolumeRinger>"+campaignMessageParams.deviceState.getRingerVolume()+") " +
				") AND " +
				"("+
				"(TrigVolumeMediaOperator LIKE 'EQUALS'  AND TrigVolumeMedia="+campaignMessageParams.deviceState.getMediaVolume()+") " +
				"OR (TrigVolumeMediaOperator LIKE 'NOT_EQUALS'  AND TrigVolumeMedia<>"+campaignMessageParams.deviceState.getMediaVolume()+") " +
				"OR (TrigVolumeMediaOperator LIKE 'GREATER_THAN_OR_EQUALS_TO'  AND TrigVolumeMedia<="+campaignMessageParams.deviceState.getMediaVolume()+") " +
				"OR (TrigVolumeMediaOperator LIKE 'GREATER_THAN'  AND TrigVolumeMedia<"+campaignMessageParams.deviceState.getMediaVolume()+") " +
				"OR (TrigVolumeMediaOperator LIKE 'LESS_THAN_OR_EQUALS_TO'  AND TrigVolumeMedia>="+campaignMessageParams.deviceState.getMediaVolume()+") " +
				"OR (TrigVolumeMediaOperator LIKE 'LESS_THAN'  AND TrigVolumeMedia>"+campaignMessageParams.deviceState.getMediaVolume()+") " +
				") " +
				"))" +
				" AND "
				+ " \n";


		// DEVICE UNLOCK STATE
		callTriggerQuery += "(TrigUnlockEnabled=0 OR (TrigUnlockEnabled=1 AND TrigUnlockStatus LIKE '"
				+ campaignMessageParams.deviceState.getDeviceUnlockedStatus() + "' "
				+ ")" + ") AND \n";


		// Only the operator text 'LIKE' takes the positive branch. Any other operator value takes
		// the NOT LIKE branch against the device event type.
		callTriggerQuery += "(TrigEventEnabled=0 OR (TrigEventEnabled=1 AND " +
				"("
				+ "(TrigEventOperator LIKE 'LIKE' AND TrigEventType LIKE '"+campaignMessageParams.deviceState.getEventType() +"') " +
			"OR (TrigEventOperator NOT LIKE 'LIKE' AND TrigEventType NOT LIKE '"+campaignMessageParams.deviceState.getEventType() +"')" +
				") ))"
				+ " AND \n";

		/*
		 * TRIG AEROPLANE
		 */
		callTriggerQuery += "(TrigAeroplaneEnabled=0 OR (TrigAeroplaneEnabled=1  and " + "TrigAeroplaneMode='"
				+ campaignMessageParams.deviceState.getIsAeroplaneMode() + "'))  AND \n";

		// An empty stored language or region passes on its own. Otherwise EQUALS or NOT_EQUALS is
		// applied, and language and region must both pass.
		callTriggerQuery += "(TrigLocaleEnabled=0 OR (TrigLocaleEnabled=1  AND "
				+ "(TrigLocaleLanguage LIKE '' OR (TrigLocaleLanguageOperator LIKE 'EQUALS' AND TrigLocaleLanguage LIKE '"
				+ campaignMessageParams.deviceState.getDeviceLocaleLanguage() + "') " +
						"OR (TrigLocaleLanguageOperator LIKE 'NOT_EQUALS' AND TrigLocaleLanguage NOT LIKE '"
						+ campaignMessageParams.deviceState.getDeviceLocaleLanguage() + "')) AND " +
						"(TrigLocaleRegion LIKE '' OR (TrigLocaleRegionOperator LIKE 'EQUALS' AND TrigLocaleRegion LIKE '"
						+ campaignMessageParams.deviceState.getDeviceLocaleRegion() + "' ) or "
						+ "(TrigLocaleRegionOperator LIKE 'NOT_EQUALS' AND TrigLocaleRegion NOT LIKE '"
						+ campaignMessageParams.deviceState.getDeviceLocaleRegion() + "' "
						+ ")) " + ")) AND \n";



		/*
		 * TRIGG DEVICE
		 */
		callTriggerQuery += "(TrigDeviceEnabled=0 OR (TrigDeviceEnabled=1 AND (" +

		"(TrigDeviceBrandOperator LIKE 'EQUALS' AND (TrigDeviceBrand LIKE '" + campaignMessageParams.deviceState.getDeviceBrand() + "' OR TrigDeviceBrand LIKE 'IGNORED')) " + "OR "
				+ "(TrigDeviceBrandOperator LIKE 'NOT_EQUALS' AND TrigDeviceBrand NOT LIKE '" + campaignMessageParams.deviceState.getDeviceBrand() + "')" + ") AND \n" +

				// MODEL
				"((TrigDeviceModelOperator LIKE 'EQUALS' AND (TrigDeviceModel LIKE '"
				+ campaignMessageParams.deviceState.getDeviceModel() + "' OR TrigDeviceModel LIKE 'IGNORED')) " + "OR "
				+ "(TrigDeviceModelOperator LIKE 'NOT_EQUALS' AND TrigDeviceModel NOT LIKE '" + campaignMessageParams.deviceState.getDeviceModel() + "')" + ") AND \n" +

				// SCREEN
				"((TrigDeviceScreenSizeOperator LIKE 'EQUALS' AND (TrigDeviceScreenSize LIKE '"
				+ campaignMessageParams.deviceState.getDeviceScreenSize() + "' OR TrigDeviceScreenSize LIKE 'IGNORED')) " + "OR "
				+ "(TrigDeviceScreenSizeOperator LIKE 'NOT_EQUALS' AND TrigDeviceScreenSize NOT LIKE '" + campaignMessageParams.deviceState.getDeviceScreenSize()
				+ "')" + ")" +

			")) AND \n";

		// LIKE and NOT_LIKE compare the stored orientation with the device's current orientation
		// type; the operator spelling here is NOT_LIKE, not NOT_EQUALS.
		callTriggerQuery += " (TrigDeviceOrientationEnabled=0 OR (TrigDeviceOrientationEnabled=1 AND " +
				"((TrigDeviceOrientationOperator LIKE 'LIKE' AND TrigDeviceOrientationType LIKE '"+campaignMessageParams.deviceState.getDeviceOrientationType()+"') " +
				"OR (TrigDeviceOrientationOperator LIKE 'NOT_LIKE' AND TrigDeviceOrientationType NOT LIKE '"+campaignMessageParams.deviceState.getDeviceOrientationType()+"') " +
				"OR (TrigDeviceOrientationType LIKE 'UP' " +
				"OR TrigDeviceOrientationType LIKE 'DOWN' " +
				"OR TrigDeviceOrientationType LIKE 'SIDE' " +
				"OR TrigDeviceOrientationType LIKE 'UPSIDEDOWN')" +
				"))) AND \n";

		/*
		 * TRIG GYROSCOPE 
		 */

		callTriggerQuery += "(TrigGyroscopeEnabled=0 OR (TrigGyroscopeEnabled=1 " 
				+ "AND TrigGyroscopeOperator LIKE 'BETWEEN"
				+ "' AND ("
				+ campaignMessageParams.deviceState.getSensorGyroscopeXValue()		+ " between TrigGyroscopeXMin and TrigGyroscopeXMax) "
				+ "AND (" + campaignMessageParams.deviceState.getSensorGyroscopeYValue()		+ " between TrigGyroscopeYMin and TrigGyroscopeYMax) "
				+ "AND (" + campaignMessageParams.deviceState.getSensorGyroscopeZValue()		+ " between TrigGyroscopeZMin and TrigGyroscopeZMax))" +

				" OR " +

							"(TrigGyroscopeEnabled=1 " +
							"AND TrigGyroscopeOperator LIKE 'NOT_BETWEEN' " +
							"AND ("+campaignMessageParams.deviceState.getSensorGyroscopeXValue()+" not between TrigGyroscopeXMin and TrigGyroscopeXMax) " +
							"AND ("+campaignMessageParams.deviceState.getSensorGyroscopeYValue()+" not between TrigGyroscopeYMin and TrigGyroscopeYMax) " +
							"AND ("+campaignMessageParams.deviceState.getSensorGyroscopeZValue()+" not between TrigGyroscopeZMin and TrigGyroscopeZMax))" +
						") AND \n";

		/*
		 * TRIG LINEAR ACCELEROMETER 
		 */

		callTriggerQuery += "(TrigLinearAcceleratorEnabled=0 OR (TrigLinearAcceleratorEnabled=1 "
				+ "AND TrigLinearAcceleratorOperator LIKE 'BETWEEN' "
				+ "AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorXLevel()   + " between TrigLinearAcceleratorXMin and TrigLinearAcceleratorXMax) " +
				"AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorYLevel()  + " between TrigLinearAcceleratorYMin and TrigLinearAcceleratorYMax) " +
				"AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorZLevel()	 + " between TrigLinearAcceleratorZMin and TrigLinearAcceleratorZMax))" +

				" OR "

				+ "(TrigLinearAcceleratorEnabled=1 "
				+ "AND TrigLinearAcceleratorOperator LIKE 'NOT_BETWEEN' AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorXLevel()		+ " not between TrigLinearAcceleratorXMin and TrigLinearAcceleratorXMax) AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorZLevel()		+ " not between TrigLinearAcceleratorZMin and TrigLinearAcceleratorZMax) AND ("
				+ campaignMessageParams.deviceState.getSensorLinearAcceleratorYLevel()		+ " not between TrigLinearAcceleratorYMin and TrigLinearAcceleratorYMax)" +
				")) AND \n";
		

		/*
		 * TRIG CUSTOM
		 */


		callTriggerQuery += buildCustomTriggersClause(context);
		/*
		 * DISPLAY AND CLICK FREQUENCY LIMITS
		 */

		callTriggerQuery += "((MsgAllowedSeenBefore=0 AND MsgSeenBeforeNumberDisplay2=0) OR (MsgAllowedSeenBefore=1 AND MsgSeenBeforeMaxNumberDisplay >= MsgSeenBeforeNumberDisplay2 AND "
				+

				"(MsgSeenBeforeMinTimePeriodInSeconds=0 OR " + System.currentTimeMillis() + ">=((MsgSeenBeforeMinTimePeriodInSeconds*1000)+MsgLastSeenBeforeTimePeriodInSeconds2)) "
				+ "AND " + "(MsgClickedBeforeMinTimePeriodInSeconds=0 OR " + System.currentTimeMillis() + ">="
				+ "((MsgClickedBeforeMinTimePeriodInSeconds*1000)+MsgLastClickedBeforeTimePeriodInSeconds2)) " + "))";

		// Pairs each message with its MessageDisplay2 counter row by trigger id. The frequency
		// clause just before depends on this join. With MsgAllowedSeenBefore=0, only a message
		// never displayed passes. Otherwise its display count must not exceed the maximum, and
		// each minimum gap must have passed. Example: a 60-second gap with last display at T
		// allows it from T+60000 ms.
		callTriggerQuery += " AND \n AppMessages2.SdkTrigId=MessageDisplay2.SdkTrigId2 \n";

		// Order by campaign priority, then by least displayed
		callTriggerQuery += "\n ORDER BY CampaignPriority, MsgSeenBeforeNumberDisplay2 ASC";

		if(AppHelper.isDebugModeOn(context)){
		}

		// Rows arrive sorted by CampaignPriority ascending, then by fewest displays. The reporter
		// can veto each one by trigger id, and a veto only moves on to the next row.
		AssetDownloadStatusReporter assetDownloadStatusReporter
				= AssetDownloadStatusReporter.getInstance(context);
		// queryAppMessages runs on the handle opened at the top of this method and closes it
		// before the loop starts.
		for (AppMessageDTO appMessage : queryAppMessages(callTriggerQuery)) {
			if (assetDownloadStatusReporter.shouldDisplay(appMessage.getSdkTrigId())) {
				Log.i("CampaignSdk", "Found matching campaign: " + appMessage.getSdkTrigId());
				return appMessage;
			}
		}

		// Reached when no row matched or the reporter declined every candidate.
		return null;
	}

	/**
	 * Builds the custom-trigger group for slots 1 to 10, each compared with the device's current
	 * value from CustomTriggerHelper. On any exception it returns "", which drops the whole custom
	 * group. The query still joins correctly in that case, because the accelerometer clause
	 * already ends in AND.
	 */
	private static String buildCustomTriggersClause(Context context) {
		String clause;
		try {
			clause = "(TrigCustomEnabled = 0 OR (TrigCustomEnabled = 1 AND \n";

			// Covers TrigCust1 through TrigCust10; all ten slot clauses must hold when
			// TrigCustomEnabled=1.
			for (int i = 1; i < 11; i++) {
				String customIdValue = CustomTriggerHelper.getCustomIdValue(context, i);

				clause += buildCustomTriggerClause(i, customIdValue);

				// Omits the joining AND after slot 10 so the closing parentheses follow directly.
				if (i < 10) {
					clause += " AND \n";
				}
			}

			// The trailing AND joins this group to the display-frequency clause that comes next.
			clause += ")) AND \n";
		} catch (Exception e) {
			Log.e("CampaignSdk", e.toString());
			clause = "";
		}
		return clause;
	}

	/**
	 * A slot passes when its stored column is empty. Otherwise TrigCustOperatorTypeN (String,
	 * Integer or Float) picks a branch, and TrigCustOperatorN picks the comparison inside it. A
	 * type matching none of the three fails the slot.
	 */
	@NonNull
	private static String buildCustomTriggerClause(int id, String value) {

		String customId = "TrigCust" + id;
		String customOperator = "TrigCustOperator"+id;
		String customOperatorType = "TrigCustOperatorType"+id;

		// Unparseable or null values become 0. "7.5" gives float 7.5 but int 0, because
		// Integer.parseInt rejects decimals. "abc" gives 0 for both.
		int intValue = parseIntOrZero(value);
		float floatValue = parseFloatOrZero(value);
		// Quotes are doubled so the value stays one SQL string literal
		value = "'"+String.valueOf(value).replace("'", "''")+"'";

		String rowClause = "";
		rowClause = "("+customId+" = '' OR ";

		//STRING OPERATORS
		rowClause +=  "("+customOperatorType+" LIKE 'String' AND (";

		// The device value is the LIKE pattern here, so % and _ inside it act as wildcards and
		// ASCII case is ignored.
		rowClause += "(" + customOperator + " = 'LIKE' AND " + customId + " LIKE " + value + ") OR ";

		rowClause +=  "(" + customOperator + " = 'NOT_LIKE' AND " + customId + " NOT LIKE " + value + ") OR ";

		// Plain = is an exact, case-sensitive text match, unlike the LIKE branch above.
		rowClause += "" + "(" + customOperator + " = 'EQUALS' AND " + customId + " = " + value + ") OR ";

		rowClause += "("+customOperator+" = 'NOT_EQUALS' AND " + customId + " != " + value + ")";

		rowClause += ")) OR ";

		//INTEGER OPERATORS
		rowClause += "("+customOperatorType+" LIKE 'Integer' AND (";
		// SQLite casts stored text without a leading number to 0, so a blank or non-numeric column
		// compares as 0.
		rowClause += "(" + customOperator + " = 'EQUALS' AND CAST(" + customId + " AS INTEGER) = " + intValue + ") OR ";

		rowClause += "(" + customOperator + " = 'NOT_EQUALS' AND CAST(" + customId + " AS INTEGER) != "	+ intValue + ") OR ";

		// Numeric operators describe the device value against the stored one. With TrigCust3 '10',
		// LESS_THAN and device "7", the test is 10 > 7, which matches.
		rowClause += "(" + customOperator + " = 'LESS_THAN' AND CAST(" + customId + " AS INTEGER) > " + intValue + ") OR ";

		rowClause += "(" + customOperator + " = 'LESS_THAN_OR_EQUALS_TO' AND CAST("	+ customId + " AS INTEGER) >= " + intValue + ") OR ";

		rowClause += "(" + customOperator + " = 'GREATER_THAN' AND CAST(" + customId + " AS INTEGER) < " + intValue + ") OR ";

		rowClause += "(" + customOperator + " = 'GREATER_THAN_OR_EQUALS_TO' AND CAST(" + customId + " AS INTEGER) <= " + intValue + ")";

		rowClause += ")) OR ";

		//FLOAT OPERATORS
		rowClause += "("+customOperatorType+" LIKE 'Float' AND (";
		// Float branch mirrors the integer one but casts to REAL and compares with the float
		// parsed from the device value.
		rowClause += "(" + customOperator + " = 'EQUALS' AND CAST(" + customId + " AS REAL) = " + floatValue + ") OR ";
		rowClause += "(" + customOperator + " = 'NOT_EQUALS' AND CAST(" + customId + " AS REAL) != "+ floatValue + ") OR ";
		rowClause += "(" + customOperator + " = 'LESS_THAN' AND CAST(" + customId + " AS REAL) > " + floatValue + ") OR ";
		rowClause += "(" + customOperator + " = 'LESS_THAN_OR_EQUALS_TO' AND CAST("	+ customId + " AS REAL) >= " + floatValue + ") OR ";
		rowClause += "(" + customOperator + " = 'GREATER_THAN' AND CAST(" + customId + " AS REAL) < " + floatValue + ") OR ";
		rowClause += "(" + customOperator + " = 'GREATER_THAN_OR_EQUALS_TO' AND CAST(" + customId + " AS REAL) <= " + floatValue + ")";
		rowClause += ")))";
		return rowClause;
	}

	/**
	 * Float.parseFloat throws on null or bad text; any such exception yields 0.
	 */
	private static float parseFloatOrZero(String value) {
		float floatValue = 0;
		try {
			floatValue = Float.parseFloat(value);
		} catch (Exception ignored) {
		}
		return floatValue;
	}

	/**
	 * Integer.parseInt throws on null, decimals or out-of-range text; any such exception yields 0.
	 */
	private static int parseIntOrZero(String value) {
		int intValue = 0;
		try {
			intValue = Integer.parseInt(value);
		} catch (Exception ignored) {
		}
		return intValue;
	}

	/**
	 * Empties AppMessages2 only. MessageDisplay2 rows are left in place. A failure is logged and
	 * reported as CAMPAIGN_DB_FAIL, and the handle is closed either way.
	 */
	private static void deleteAppMessages(Context context) {
		openDatabase(context);
		int rowsAffected = 0;
		try {
			// The row count is only logged; nothing downstream depends on it.
			rowsAffected = database.delete("AppMessages2");
			Log.d("CampaignSdk", "delete all existing AppMessages2 from local db."
					+ rowsAffected + " rows effected");
		} catch (Exception e) {
			AppHelper.logErrorIfDebug(context,"amh156",e);
			DealPoller.logEvent(context, "CAMPAIGN_DB_FAIL", DealPoller.EventPriority.MEDIUM);
		}
		try {
			database.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Ignores every exception, including the one a null handle raises, so callers can close before
	 * anything was opened.
	 */
	private static void closeDatabase(SdkDatabase database) {
		try {
			database.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Inserts each message with its own ContentValues, reopening the shared handle per row. A row
	 * that fails is logged and reported, and the loop goes on to the next. The display-counter
	 * rows are added afterwards.
	 */
	private static void insertAppMessages(Context context, ArrayList<AppMessageDTO> appMessages) {
		closeDatabase(database);

		long rowId = 0;

		int size = appMessages.size();
		for (int i = 0; i < size; i++) {
			try {
				ContentValues msgCV = appMessages.get(i).toContentValues();
				// openDatabase also assigns the static field, so the handle closed after the loop
				// is the last one opened.
				database = openDatabase(context);
				rowId = database.insert("AppMessages2", null, msgCV);
			} catch (Exception e) {
				DealPoller.logEvent(context, "CAMPAIGN_DB_FAIL_ADDING_ROWS", DealPoller.EventPriority.MEDIUM);
				Log.e("CampaignSdk", "Error amh155 " + e.toString());

			}
		}
		// rowId is the id returned by the last insert, not a count of rows added.
		Log.d("CampaignSdk", "Added AppMessages2 rows:" + rowId);
		closeDatabase(database);


		// Each message gets its counter row only after the AppMessages2 pass completes, so the
		// join used for selection can find it.
		insertMessageDisplayRows(context, appMessages);
	}

	/**
	 * Adds a MessageDisplay2 row with zeroed counters and time stamps for each message. Zero
	 * counts let a new message pass the never-displayed rule, and zero time stamps make every
	 * minimum-gap check already satisfied. Insert failures are silently skipped.
	 */
	private static void insertMessageDisplayRows(Context context, ArrayList<AppMessageDTO> appMessages) {
		closeDatabase(database);
		AppMessageDTO appMessage;
		// One ContentValues is reused; every key is overwritten on each pass, so no value carries
		// over between messages.
		ContentValues msgCV = new ContentValues();

		int size = appMessages.size();
		for (int i = 0; i < size; i++) {
			appMessage = appMessages.get(i);
			msgCV.put("SdkTrigId2", appMessage.getSdkTrigId());
			msgCV.put("AppId2",appMessage.getAppId());
			msgCV.put("LastUpdatedTimeLong2", 0);
			msgCV.put("MsgSeenBeforeNumberDisplay2", 0);
			msgCV.put("MsgSeenBeforeNumberClicks2", 0);
			msgCV.put("MsgLastSeenBeforeTimePeriodInSeconds2", 0);
			msgCV.put("MsgLastClickedBeforeTimePeriodInSeconds2", 0);
			try {
				database = openDatabase(context);
				database.insert("MessageDisplay2", null, msgCV);
			} catch (Exception e) {
			}
		}

		Log.d("CampaignSdk", "Message Display Usage table Updated");
		closeDatabase(database);
	}

	/**
	 * Replaces the static handle with SdkDatabase.getInstance and opens and prepares it when
	 * non-null. The return value can be null.
	 */
	private static SdkDatabase openDatabase(Context context) {
		database = SdkDatabase.getInstance(context);
		if (database != null) {
			database.open();
			database.prepare();
		}
		return database;
	}

	/**
	 * Expects the static handle to be open already and closes it when finished. Rows that fail
	 * AppMessageDTO construction are logged and skipped, so the list can be shorter than the
	 * cursor count.
	 */
	private static ArrayList<AppMessageDTO> queryAppMessages(
			String searchForMinimumTimeQuery) {

		Cursor cursor = database.rawQuery(searchForMinimumTimeQuery, null);

		// The cursor count only sizes the list up front; results keep the query's ORDER BY order.
		int dbItemsCount = cursor.getCount();
		ArrayList<AppMessageDTO> dbAppMessages = new ArrayList<AppMessageDTO>(
				dbItemsCount);

		// moveToNext starts before the first row, so an empty result skips the loop and returns an
		// empty list.
		while (cursor.moveToNext()) {
			try {
				dbAppMessages.add(new AppMessageDTO(cursor));
			} catch (Exception ex) {
				Log.e("CampaignSdk", "Message not compatible", ex);
			}
		}

		cursor.close();

		// Closing here ends the handle that the caller opened; callers must reopen before further
		// queries.
		closeDatabase(database);
		return dbAppMessages;
	}

	/**
	 * Reports whether any stored message has an enabled noise trigger. Zero rows, or any error,
	 * gives false.
	 */
	public static boolean hasNoiseTriggers(Context context) {
		Cursor cursor = null;
		try {
			openDatabase(context);
			boolean contains=false;
			cursor = database.rawQuery("SELECT COUNT(*) FROM AppMessages2 WHERE  TrigNoiseEnabled = 1", null);
			if (cursor.moveToFirst()) {
				int messagesWithNoise = cursor.getInt(0);
				contains=messagesWithNoise>0;
			}
			return contains;
		} catch (Exception e) {
			Log.e("CampaignSdk", "Error amh159: " + e.toString());
		} finally {
			// Runs on both return paths, so the handle and cursor are released whether the count
			// succeeded or threw.
			closeDatabase(database);
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Only interactive display messages have a media URL: type id 3 returns the image URL, 4 the
	 * video URL, and any other case null. A null media type code makes compareToIgnoreCase throw,
	 * which updateTriggers catches.
	 */
	@Nullable
    private static String getInteractiveMediaUrl(AppMessageDTO appMessage) {
        if (appMessage.getMediaTypeCode().compareToIgnoreCase("INTERACTIVE-DISPLAY-MESSAGE") == 0) {
            if (appMessage.getMsgInteractiveDisplayTypeId() == 3) {
                // Image
                return appMessage.getMsgInteractiveDisplayImageUrl();
            } else if (appMessage.getMsgInteractiveDisplayTypeId() == 4) {
                // Video
                return appMessage.getMsgInteractiveDisplayVideoUrl();
            }
        }
        return null;
    }


	/**
	 * Returns the stored trigger ids absent from the new list. Stored {1,2,3} with new {2,3,4}
	 * gives {1}. It must run before deleteAppMessages, because it reads the rows that call
	 * removes.
	 */
	private static ArrayList<Long> getObsoleteTriggerIds(Context context, ArrayList<AppMessageDTO> appMessages) {
		//Get all the ids of existing messages
		openDatabase(context);
		// DISTINCT keeps each stored id once, so removeAll leaves no duplicates.
		String obsoleteTriggersQuery = "SELECT DISTINCT SdkTrigId FROM AppMessages2";
		Cursor cursor = database.rawQuery(obsoleteTriggersQuery, null);
		ArrayList<Long> obsoleteTriggerIds = new ArrayList<Long>(cursor.getCount());
		while (cursor.moveToNext()) {
			obsoleteTriggerIds.add(CursorUtils.getLong(cursor, "SdkTrigId"));
		}
		cursor.close();
		//Get all the ids of new messages
		ArrayList<Long> appMessageTriggerIds = new ArrayList<Long>(appMessages.size());
		for (AppMessageDTO appMessage : appMessages) {
			appMessageTriggerIds.add(appMessage.getSdkTrigId());
		}
		//Remove the new ones from the existing ones
		obsoleteTriggerIds.removeAll(appMessageTriggerIds);
		//All the triggers that remain are the obsolete ones, and can be removed
		return obsoleteTriggerIds;
	}

	/**
	 * Inside one reporter transaction, it removes obsolete triggers and then saves each message
	 * that has a non-empty interactive media URL. Any exception skips commit, and end() always
	 * runs.
	 */
	private static void updateTriggers(Context context, ArrayList<AppMessageDTO> appMessages, ArrayList<Long> obsoleteTriggerIds) {
		AssetDownloadStatusReporter reporter = AssetDownloadStatusReporter.getInstance(context);
		// beginTransaction must precede the work and end() must follow it; the finally block
		// guarantees the end() half.
		reporter.beginTransaction();
		try {
			reporter.removeObsoleteTriggers(obsoleteTriggerIds);

			for (AppMessageDTO message : appMessages) {
				String interactiveMediaUrl = getInteractiveMediaUrl(message);
				// Messages without an interactive image or video URL are not saved with the
				// reporter.
				if (interactiveMediaUrl != null && interactiveMediaUrl.length() > 0) {
					// The Wi-Fi-only download setting is passed as saveTrigger's third argument.
					boolean metered = AppHelper.isAssetDownloadWifiOnly(context);
					reporter.saveTrigger(message.getSdkTrigId(), interactiveMediaUrl, metered);
				}
			}

			// Reached only if every remove and save succeeded.
			reporter.commit();
		}catch(Exception e){
			Log.e("CampaignSdk", "Ouch", e);
		}finally{
			reporter.end();
		}
	}

	/**
	 * True only for HTTP 200; any exception, redirect or other status gives false.
	 */
	public static boolean isUrlReachable(String address) {
	    HttpURLConnection connection = null;
        boolean result = false;
	    try {
	        URL url = new URL(address);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setRequestProperty("Connection", "close");
	        // Only the connect timeout is set, at 2000 ms; reading the response uses the
	        // connection's default timeout.
	        connection.setConnectTimeout(2000);
	        connection.connect();
	        // getResponseCode sends the request and waits for the status line, so it is where a
	        // slow server is noticed.
	        if (connection.getResponseCode() == 200) {
                result = true;
	        }
	        
	    } catch (Exception e) {
	        Log.e("CampaignSdk",e.toString());
	    } finally{
			DealPoller.closeConnection(connection);
		}
        return result;
	}
	
	/**
	 * Returns 200 when the body was copied to filePath, or the server's status unchanged (for
	 * example 404) without writing a file. SSL failures give 1010 to 1014 by subclass. Otherwise a
	 * malformed URL gives 1001, FileNotFoundException 1002, other IOException 1003 and anything
	 * else 1004.
	 */
	private static int downloadCampaignFile(Context context,
			String compressedfilePathUri, String filePath) {

		HttpURLConnection connection = null;
		FileOutputStream output = null;
		BufferedInputStream input = null;
		int receiverAction;

		try {
			File file = new File(filePath);
			// Creates the missing parent directories; a path without a parent makes getParentFile
			// null, which throws and lands in the 1004 branch.
			file.getParentFile().mkdirs();

			URL url = new URL(compressedfilePathUri);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			int statusCode = connection.getResponseCode();

			// Only a 200 response opens the output file, so an earlier file at filePath survives a
			// failed attempt.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				input = new BufferedInputStream(
						connection.getInputStream());
				output = new FileOutputStream(filePath);
			} else {
				receiverAction = statusCode;
				return receiverAction;
			}

			// Copies in 1 KB chunks until read returns -1 at end of stream; count bytes are
			// written each time, so a short final chunk is handled.
			byte data[] = new byte[1024];
			int count;

			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			receiverAction = HttpURLConnection.HTTP_OK;

		} catch (SSLException e) {
			// SSLException and FileNotFoundException are IOException subclasses, so their catch
			// blocks must come before the IOException block or they would never run.
			boolean isOnline = false;
			isOnline = isUrlReachable("http://www.google.com");
			
			Log.e("CampaignSdk","[SSLException] google:"+isOnline+" - error: "+e.toString());
			DealPoller.logEvent(context ,  "[SSLException] google:"+isOnline+" - error: "+e.toString(), DealPoller.EventPriority.IMPORTANT);

			// 1011 marks a handshake failure, and retryCampaignLoadOnSslError checks for exactly
			// that code.
			if(e instanceof SSLHandshakeException)
				receiverAction = 1011;
			else if(e instanceof SSLKeyException)
				receiverAction = 1012;
			else if(e instanceof SSLPeerUnverifiedException)
				receiverAction = 1013;
			else if(e instanceof SSLProtocolException)
				receiverAction = 1014;
			else
				receiverAction = 1010;
		} catch (MalformedURLException e) {
			// Only reachable when the URL string cannot be parsed.
			Log.e("CampaignSdk","Error amh147 "+ e.toString());
			DealPoller.logEvent(context, "[amh147] "+ e.toString(), DealPoller.EventPriority.IMPORTANT);
			receiverAction = 1001;
		} catch (FileNotFoundException e) {
			// Raised on a missing or unwritable local path or directory here, since the network
			// stream is only opened after a 200 status.
			Log.d("CampaignSdk", "Error amh150");
			DealPoller.logEvent(context, "[amh150] "+ e.toString(), DealPoller.EventPriority.IMPORTANT);
			receiverAction = 1002;
		} catch (IOException e) {
			Log.d("CampaignSdk", "Error amh148");
			DealPoller.logEvent(context, "[amh148] "+ e.toString(), DealPoller.EventPriority.IMPORTANT);
			receiverAction = 1003;
		} catch (Exception e) {
			Log.e("CampaignSdk", "Error amh149 " + e.toString());
			DealPoller.logEvent(context, "[amh149] " + e.toString(), DealPoller.EventPriority.IMPORTANT);
			receiverAction = 1004;
		} finally {
			// Output is closed before input and the connection is disconnected last; each close
			// ignores its own failure so the others still run.
			if (output != null) {
				try {
					output.close();
				} catch (Exception ignored) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception ignored) {
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception ignored) {
				}
			}
		}

		return receiverAction;
	}

	/**
	 * Reads the first two bytes little-endian and compares them with GZIPInputStream.GZIP_MAGIC. A
	 * missing or unreadable file gives false.
	 */
	private static boolean isGzipFile(File file) {
        boolean isGzipEncoded = false;
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file, "r");
            // Masking keeps the first byte as the low 8 bits; on an empty file read returns -1,
            // which the mask turns into 0xff.
            int h1 = (rf.read() & 0x000000ff);
            int h2 = rf.read();
            // The second byte becomes the high 8 bits. For an empty file this gives 0xffff, which
            // is not the magic value, so the result is false.
            int header = h1 | ((h2 << 8) & 0x0000ff00);
            // Compared as an int, so the header must be built exactly as above.
            isGzipEncoded = GZIPInputStream.GZIP_MAGIC == header;
        } catch (Exception ignored) {
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return isGzipEncoded;
    }

    /**
     * Unpacks the gzip file to "Offer.meh" in the same directory and returns that file, or null on
     * any failure.
     */
    private static File decompressGzipFile(File gzipFile) {
		File outputFile;
		InputStream input = null;
		OutputStream output = null;
        try {
			// The output name is fixed, so each decompression overwrites the previous result.
			outputFile = new File(gzipFile.getParent(), "Offer.meh");
			input = new GZIPInputStream(new FileInputStream(gzipFile));
			output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];
            int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
            return outputFile;
		} catch (Exception ex) {
			Log.e("CampaignSdk", "Decompress fail " + ex.toString());
            // A null return reaches readCampaignFile, where building a FileReader on a null file
            // throws; loadCampaign then treats it as a parse failure.
            return null;
		} finally {
			if (output != null) {
				try {
					output.close();
                } catch (Exception ignored) {
				}
			}
			if (input != null) {
				try {
					input.close();
                } catch (Exception ignored) {
				}
			}
        }
	}

	/**
	 * Detects gzip by header and, if found, reads the decompressed copy instead. It then parses
	 * the whole file with Gson into AppMessageListDTO. IO or parse errors propagate to the caller.
	 */
	private static AppMessageListDTO readCampaignFile(String filePath)  throws IOException {
        File file = new File(filePath);
        // Plain JSON files skip decompression and are read in place.
        if (isGzipFile(file)) {
            Log.i("CampaignSdk", "Campaign is gzip");
            file = decompressGzipFile(file);
		}
        // FileReader uses the platform default charset to decode the JSON.
        JsonReader reader = new JsonReader(new FileReader(file));
        AppMessageListDTO campaignData = new Gson().fromJson(reader, AppMessageListDTO.class);
        reader.close();
		return campaignData;
	}

	/**
	 * secure chooses https or http. The path is /app-message/<fileName>.json followed by a fixed
	 * query string. For fileName "abc_en-us" the path ends "/app-message/abc_en-us.json?".
	 */
	private static String buildCampaignUrl(String fileName, Boolean secure) {
        String url = secure ? "https://campaigns.example" : "http://campaigns.example";
        return url + "/" + "app-message" + "/" + fileName + ".json"
				+ "?"
				+ "sr=c&sv=2015-02-21&si=app_messages_policy&sig=SAS_SIGNATURE_PLACEHOLDER"
                ;
        }

	/**
	 * Sets two alarms: message fetch at now plus the update frequency, and data polling at now
	 * plus the poll frequency, both in minutes. Failures are logged only.
	 */
	private static void scheduleCampaignTasks(Context context) {

		try {
			// With a poll frequency of 60 minutes, the alarm time is now + 3,600,000 ms.
			long pollDataAlarmTime =
					System.currentTimeMillis()
							+ TimeUnit.MINUTES.toMillis(AppHelper
									.getPollDataFrequency(context));

			// Schedule message fetch
			long saveMessageAlarmTime =
					System.currentTimeMillis()
							+ TimeUnit.MINUTES.toMillis(AppHelper
									.getUpdateAppMessagesFrequency(context));

			AlarmScheduler.setAppMessagesAlarm(context,
					"FETCH_APP_MESSAGES", saveMessageAlarmTime,
					"fetch_messages");

			AlarmScheduler
					.setPollDataAlarm(
							context,
							"poll_data_frequency"
									.toUpperCase(), pollDataAlarmTime,
							"poll_data");

		} catch (Exception e) {
			Log.d("CampaignSdk", "Error scheduling tasks error code:amh152 " + "error:" + e.toString());
		}
	}

	/**
	 * Tries up to four files: user plus locale, user alone, app plus locale, then app alone. It
	 * stops at the first 200. The result is 0 without internet, the last failing download code, -1
	 * on a parse or save failure, or 200. Every failure path reschedules the fetch and poll
	 * alarms.
	 */
	private static int loadCampaign(Context context, boolean secureConnection) {

		int result;
		// All attempts share this path, so the parsed file is whichever attempt last returned 200.
		String filePath = context.getFilesDir() + "/" + "OfferTest.txt";

		// Lowercasing with Locale.US keeps the result independent of the device language's case
		// rules.
		String deviceLocaleString = LocaleHelper.getLocaleTag().toLowerCase(Locale.US);

		// Without internet it reschedules and returns 0 without touching stored messages.
		if (!NetworkHelper.isInternetAvailable(context)) {// no internet

            DealPoller.logEvent(context, "CAMPAIGN_LOAD_FAIL_NO_INTERNET", DealPoller.EventPriority.MEDIUM);
			scheduleCampaignTasks(context);
			return 0;

		} else {// internet available

			/* GET AND INSERT CAMPAIGN (JSON FILE) INTO THE PHONE */

			String applicationId = AppHelper.getUsername(context);
            // For user "abc" and locale tag "en-US", this yields "abc_en-us".
            String userCampaignId = applicationId + "_" + deviceLocaleString;

			// GET USER JSON FILE
			DealPoller.logEvent(context, "CAMPAIGN_LOAD_USER", DealPoller.EventPriority.MEDIUM);
			if (applicationId != null && !applicationId.isEmpty()) {

				result = downloadCampaignFile(context,
						buildCampaignUrl(userCampaignId, secureConnection),
						filePath);
				// Falls back to the file without locale suffix when the locale-specific one did
				// not return 200.
				if (result != HttpURLConnection.HTTP_OK) {
					result = downloadCampaignFile(context,
							buildCampaignUrl(applicationId, secureConnection),
							filePath);
				}
			} else {
				// 0 never equals 200, so the app files are tried next.
				result = 0;// no user, fall through to the app file
			}

			// Reached with the last user download code, or 0 when there is no user.
			if (result != HttpURLConnection.HTTP_OK) {

				// The app id replaces the user id for both app attempts, in lowercase.
				applicationId = AppHelper.getAppId(context).toLowerCase();
                
                String appCampaignId = applicationId + "_" + deviceLocaleString;

				// GET APPLICATION JSON FILE
                DealPoller.logEvent(context, "CAMPAIGN_LOAD_USER_FAIL_" + result, DealPoller.EventPriority.MEDIUM);
				DealPoller.logEvent(context, "CAMPAIGN_LOAD_APP", DealPoller.EventPriority.MEDIUM);

				result = downloadCampaignFile(context,
						buildCampaignUrl(appCampaignId, secureConnection),
						filePath);
				if (result != HttpURLConnection.HTTP_OK) {
					result = downloadCampaignFile(context,
							buildCampaignUrl(applicationId, secureConnection),
							filePath);
				}

				// Both app attempts failed; the code returned is that of the second one.
				if (result != HttpURLConnection.HTTP_OK) {
					// download failed
                    DealPoller.logEvent(context, "CAMPAIGN_LOAD_APP_FAIL_" + result, DealPoller.EventPriority.IMPORTANT);

					scheduleCampaignTasks(context);
					return result;
				} else {
					DealPoller.logEvent(context, "CAMPAIGN_LOAD_APP_SUCCESS", DealPoller.EventPriority.MEDIUM);
				}
			} else {
				DealPoller.logEvent(context, "CAMPAIGN_LOAD_USER_SUCCESS", DealPoller.EventPriority.MEDIUM);
			}

			// Parse and Save Campaign
			try {
				// Parsing happens before any database change, so a malformed file leaves stored
				// messages untouched.
				AppMessageListDTO campaignData = readCampaignFile(filePath);
				AppHelper.saveSettings(context, campaignData);
				ArrayList<AppMessageDTO> totalNumberOfMessages = campaignData.getSdkMessageList();

                // The order matters: obsolete ids are read, then the old rows are deleted, the new
                // rows inserted, and the reporter updated.
                ArrayList<Long> obsoleteTriggerIds = getObsoleteTriggerIds(context, totalNumberOfMessages);
				// Delete then insert replaces all messages; if inserts fail after this point, the
				// table keeps only the rows that did insert.
				deleteAppMessages(context);
				insertAppMessages(context, totalNumberOfMessages);
                updateTriggers(context, totalNumberOfMessages, obsoleteTriggerIds);
                AppHelper.setLastRefreshMessageDate(context);
                DealPoller.logEvent(context, "CAMPAIGN_DB_SUCCESS", DealPoller.EventPriority.MEDIUM);
				scheduleMessageCheck(context, campaignData);
				AssetDownloadStatusReporter.reportCampaignSuccess(context);

				return result = HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                Log.e("CampaignSdk", "Error amh151 " + e.toString());
                DealPoller.logEvent(context, "CAMPAIGN_DB_FAIL", DealPoller.EventPriority.MEDIUM);
				scheduleCampaignTasks(context);
				return result = -1;
			}
		}
	}

	/**
	 * Always loads over https. When the first attempt ends with 1011, a handshake failure, it
	 * tries exactly once more and ignores the second result.
	 */
	public static void retryCampaignLoadOnSslError(Context context) {
		int result = loadCampaign(context, true);
		// Any code other than 1011, including 200, ends without a retry.
		if (result == 1011) {
			loadCampaign(context, true);
		}
	}

	/**
	 * Acts only when the campaign asks for the service launch trigger. With night time on and
	 * active, it schedules the message check for the morning; otherwise it schedules the check
	 * five seconds ahead. Errors are logged.
	 */
	private static void scheduleMessageCheck(Context context, AppMessageListDTO campaignData) {
		try {
			if (campaignData.getSdkServiceLaunchTrigger()) {

				// With night time disabled, the check is always scheduled 5 seconds (5000 ms) from
				// now.
				if (AppHelper.isNightTimeEnabled(context)) {

					// The minutes returned by getMinutesToMorning are turned into milliseconds and
					// added to now: 120 minutes gives now + 7,200,000 ms.
					if (AppHelper.isNightTime(context)) {
						// move for the morning
						long minutesInTheMorning =
								AppHelper.getMinutesToMorning(context);
						long morningTimeMm =
								System.currentTimeMillis()
										+ TimeUnit.MINUTES
												.toMillis(minutesInTheMorning);
						AlarmScheduler.setAlarm(context,
								"CHECK_TIME_TO_SHOW_MESSAGE",
								morningTimeMm, "check_time_to_show_message");
					} else {
						// re-schedule in five seconds
						long nextSecond =
								System.currentTimeMillis()
										+ (TimeUnit.SECONDS.toMillis(5));
						AlarmScheduler
								.setAlarm(context,
										"CHECK_TIME_TO_SHOW_MESSAGE",
										nextSecond, "check_time_to_show_message");
					}
				} else {
					// re-schedule in five seconds
					long nextSecond =
							System.currentTimeMillis()
									+ (TimeUnit.SECONDS.toMillis(5));
					AlarmScheduler
							.setAlarm(context,
									"CHECK_TIME_TO_SHOW_MESSAGE",
									nextSecond, "check_time_to_show_message");
				}

			}
		} catch (Exception e) {
			Log.e("CampaignSdk", "Error amh150 " + e.toString());
		}
	}
}
