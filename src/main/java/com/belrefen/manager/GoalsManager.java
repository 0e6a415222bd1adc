/*
 * Records which message carried each goal code, logs goal events with attribution to that message,
 * and uploads the logs in batches. recordGoalMessage keeps one Goal per goal code in the goals
 * map, saved as JSON in prefs under "goal_map". logGoal reads that map to fill the attribution
 * fields of a GoalLog row before inserting it into logStore. sendGoals marks up to 100 rows in
 * logStore, writes them and app and user details to a JSON file, zips it, uploads it and deletes
 * the marked rows on a 2xx status. scheduleSend arms the alarm that drives sending, and sendGoals
 * cancels it first.
 */
package com.belrefen.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.belrefen.logging.CursorUtils;
import com.belrefen.logging.FileUtils;
import com.belrefen.logging.Prefs;
import com.belrefen.logging.ZipUtils;
import com.belrefen.model.AppMessage;
import com.belrefen.model.AppSettings;
import com.belrefen.storage.GoalLogStore;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class GoalsManager
{
	private SdkManager services;
	/**
	 * Keyed by goal code; loadGoals ensures it is never null after construction.
	 */
	private HashMap<String, Goal> goals;
	private GoalLogStore logStore;
	/**
	 * Gson type token for the generic map, needed to read and write it with its element types.
	 */
	private final Type mapType;

	/**
	 * Attribution data for one goal code: messageId is the message's SdkTrigId, validTime and
	 * notificationTime are in seconds, and foregroundCount is the foreground count when it was
	 * recorded.
	 */
	private static class Goal
	{
		long messageId;
		long validTime;
		long notificationTime;
		long foregroundCount;
		boolean fromNotification;
	}

	/**
	 * Field names double as the ContentValues column names and, through Gson, as the JSON keys in
	 * the upload.
	 */
	private static class GoalLog
	{
		private double AppGoalValue = 0.0;
		private boolean DirectGoal = false;
		private String GoalCode = "";
		private long GoalTimestamp = 0;
		private long SdkCampaignId = 0;
		private int StepNo = 0;
		private boolean WithinTimeFrame = false;
		private long TimeSinceNotification = 0;

		GoalLog()
		{
		}

		/**
		 * Reads the row the cursor currently points at; the caller moves the cursor.
		 */
		GoalLog(Cursor cursor)
		{
			AppGoalValue = CursorUtils.getDouble(cursor,"AppGoalValue");
			DirectGoal = CursorUtils.readBoolean(cursor,"DirectGoal");
			GoalCode = CursorUtils.getString(cursor,"GoalCode");
			GoalTimestamp = CursorUtils.getLong(cursor,"GoalTimestamp");
			SdkCampaignId = CursorUtils.getLong(cursor,"SdkCampaignId");
			StepNo = CursorUtils.getInt(cursor,"StepNo");
			WithinTimeFrame = CursorUtils.readBoolean(cursor,"WithinTimeFrame");
			TimeSinceNotification = CursorUtils.getLong(cursor,"TimeSinceNotification");
		}

		ContentValues toContentValues()
		{
			ContentValues cv = new ContentValues();
			cv.put("AppGoalValue",AppGoalValue);
			cv.put("DirectGoal",DirectGoal);
			cv.put("GoalCode",GoalCode);
			cv.put("GoalTimestamp",GoalTimestamp);
			cv.put("SdkCampaignId",SdkCampaignId);
			cv.put("StepNo",StepNo);
			cv.put("WithinTimeFrame",WithinTimeFrame);
			cv.put("TimeSinceNotification",TimeSinceNotification);
			return cv;
		}
	}

	/**
	 * mapType must be set before loadGoals, which parses with it.
	 */
	GoalsManager(SdkManager services)
	{
		mapType = new TypeToken<HashMap<String, Goal>>()
		{
		}.getType();
		this.services = services;
		logStore = new GoalLogStore(this.services.context);
		loadGoals();
	}

	/**
	 * Returns false when no rows are marked sent or on any exception; rows that fail to convert
	 * are skipped. Output shape:
	 * {"Logs":[...],"SdkAppId":...,"SdkAppCode":...,"SdkClientId":...,"UserInfo":{...}}, with
	 * UserInfo inserted as raw JSON.
	 */
	private boolean exportLogs(AppSettings appSettings, UserManager userManager, File destFile)
	{
		Cursor cursor = null;
		JsonWriter writer = null;
		try
		{
			cursor = logStore.getSent();
			int count = cursor.getCount();
			if (count <= 0)
			{
				return false;
			}

			writer = new JsonWriter(new FileWriter(destFile));
			Gson gson = new Gson();
			writer.beginObject();
			writer.name("Logs").beginArray();
			while (cursor.moveToNext())
			{
				try
				{
					GoalLog log = new GoalLog(cursor);
					gson.toJson(log, GoalLog.class, writer);
				}
				catch (Exception ignored)
				{
				}
			}
			writer.endArray();
			writer.name("SdkAppId").value(appSettings.SdkAppId);
			writer.name("SdkAppCode").value(appSettings.SdkAppCode);
			writer.name("SdkClientId").value(appSettings.SdkClientId);
			writer.name("UserInfo").jsonValue(userManager.buildRegistrationJson(""));
			writer.endObject();
			writer.flush();
			writer.close();
			return destFile.exists();
		}
		catch (Exception ignored)
		{
			return false;
		}
		finally
		{
			CursorUtils.closeQuietly(cursor);
			FileUtils.closeQuietly(writer);
		}
	}

	/**
	 * The default "{ }" parses to an empty map; a parse failure or null result also leaves an
	 * empty map.
	 */
	private void loadGoals()
	{
		try
		{
			String json = services.prefs.getString("goal_map", "{ }");
			Gson gson = new Gson();
			goals = gson.fromJson(json, mapType);
		}
		catch (Exception ignored)
		{ }
		if (goals == null)
		{
			goals = new HashMap<>();
		}
	}

	/**
	 * Failures are swallowed, so the in-memory map can hold entries that were not saved.
	 */
	private void saveGoals()
	{
		try
		{
			Gson gson = new Gson();
			String json = gson.toJson(goals, mapType);
			services.prefs.putString2("goal_map", json);
		}
		catch (Exception ignored)
		{ }
	}

	void cancelSend()
	{
		AlarmScheduler alarm = services.alarmScheduler;
		alarm.cancelAlarm("com.belrefen.action.GOALS_SEND", 0);
	}

	/**
	 * Messages without a goal code are ignored. An existing entry for the same code is
	 * overwritten, except for the notificationTime rule below.
	 */
	void recordGoalMessage(AppMessage message, boolean fromNotification)
	{
		try
		{
			LifecycleManager lifecycleManager = LifecycleManager.getInstance();

			if (message.GoalCode != null && message.GoalCode.length() > 0)
			{
				Goal goal = goals.get(message.GoalCode);
				if (goal == null)
				{
					goal = new Goal();
				}
				goal.messageId = message.SdkTrigId;
				goal.validTime = message.GoalValidTimeInSec;
				// For a notification, an earlier non-zero notificationTime is kept. Otherwise it is
				// set to now, in seconds.
				goal.notificationTime = fromNotification && goal.notificationTime != 0 ? goal.notificationTime : System.currentTimeMillis() / 1000L;
				goal.foregroundCount = lifecycleManager.getForegroundCount();
				goal.fromNotification = fromNotification;

				goals.put(message.GoalCode, goal);
				saveGoals();
			}
		}
		catch (Exception ignored)
		{

		}
	}

	/**
	 * goalCode must not be null. With a recorded goal where notificationTime=1000 and
	 * validTime=3600, a call at 1500 s gives TimeSinceNotification=500 and WithinTimeFrame=true.
	 */
	public void logGoal(String goalCode, int stepNo, double value)
	{
		if (goalCode.length() == 0)
		{
			return;
		}

		try
		{
			LifecycleManager lifecycleManager = LifecycleManager.getInstance();
			GoalLog log = new GoalLog();
			log.GoalCode = goalCode;
			log.GoalTimestamp = System.currentTimeMillis() / 1000L;
			log.StepNo = stepNo;
			log.AppGoalValue = value;
			log.DirectGoal = false;
			log.SdkCampaignId = 0;
			log.WithinTimeFrame = false;
			log.TimeSinceNotification = 0;

			Goal goal = goals.get(goalCode);
			if (goal != null)
			{
				log.SdkCampaignId = goal.messageId;
				// Direct only if the goal came from a notification and at most one foreground
				// entry happened since, e.g. counts 7 then 8 gives true, 7 then 9 gives false.
				log.DirectGoal = goal.fromNotification ? lifecycleManager.getForegroundCount() - goal.foregroundCount <= 1 : false;
				log.TimeSinceNotification = log.GoalTimestamp - goal.notificationTime;
				log.WithinTimeFrame = log.TimeSinceNotification < goal.validTime;
			}

			logStore.insert(log.toContentValues());
		}
		catch (Exception ignored)
		{

		}
	}

	/**
	 * Reports nothing pending when the settings require Wi-Fi and the device is not on it.
	 */
	boolean hasPendingGoals(AppSettings appSettings, NetworkState state)
	{
		if (appSettings.SdkPollDataWifiOnly && !state.wifi)
		{
			return false;
		}
		return logStore.countUnsent() > 0;
	}

	void clearGoals()
	{
		logStore.deleteAll();
		goals = new HashMap<>();
		saveGoals();
	}

	/**
	 * An already set alarm is left alone. With SdkPollDataFrequency=15 the send fires 900000 ms
	 * from now.
	 */
	void scheduleSend()
	{
		SdkManager services = this.services;
		AppSettings appSettings = services.settings;
		AlarmScheduler alarm = services.alarmScheduler;

		if (!alarm.isAlarmSet("com.belrefen.action.GOALS_SEND", 0))
		{
			long delay = TimeUnit.MINUTES.toMillis(appSettings.SdkPollDataFrequency);
			alarm.scheduleAction("com.belrefen.action.GOALS_SEND", System.currentTimeMillis() + delay, false);
		}
	}

	void sendGoals()
	{
		SdkManager services = this.services;
		AppSettings appSettings = services.settings;
		UserManager userManager = services.userManager;
		Prefs prefs = services.prefs;
		ApiClient apiClient = services.apiClient;
		NetworkState connectionState = services.networkState;
		PollLogsManager pollLogs = services.pollLogsManager;
		// The alarm is cancelled on every call, including the early returns below.
		cancelSend();

		if (!connectionState.connected)
		{
			pollLogs.logEvent("GOALS_REQUEST_FAIL_NO_INTERNET", 50);
			return;
		}
		if (appSettings.SdkPollDataWifiOnly && !connectionState.wifi)
		{
			pollLogs.logEvent("GOALS_REQUEST_FAIL_NO_WIFI", 50);
			return;
		}

		File logFile = new File(SdkManager.dataDir, "GoalData.json");
		File logFileZip = new File(SdkManager.dataDir, "AppGoals.zip");
		try
		{
			// Leftover files from an earlier run are removed before exporting.
			FileUtils.delete(logFile);
			FileUtils.delete(logFileZip);
			// A count of 0 means nothing to send; the finally block still runs.
			long count = logStore.markSentLimit(100);
			if (count == 0)
			{
				return;
			}
			// If export or zip fails, nothing is uploaded and no event is logged.
			if (exportLogs(appSettings, userManager, logFile))
			{
				if (ZipUtils.zipFile(logFile, logFileZip))
				{
					pollLogs.logEvent("GOALS_REQUEST_SENT", 50);

					int statusCode = apiClient.uploadFile(logFileZip.getAbsolutePath(), userManager.getUsername(), appSettings.SdkAppCode, "NONE");
					// Only 2xx is success; a 500 logs "GOALS_REQUEST_FAIL_500" and raises
					// LastGoalSentFailCount by one.
					boolean success = statusCode >= 200 && statusCode < 300;
					if (success)
					{
						logStore.deleteSent();
						prefs.putLong2("LastGoalSentDate", System.currentTimeMillis());
						prefs.putLong2("LastGoalSentFailDate", (long) 0);
						prefs.putLong2("LastGoalSentFailCount", (long) 0);
					}
					else
					{
						prefs.putLong2("LastGoalSentFailDate", System.currentTimeMillis());
						prefs.putLong2("LastGoalSentFailCount", prefs.getLong("LastGoalSentFailCount", 0L) + 1);
					}
					pollLogs.logEvent(success ? "GOALS_REQUEST_SUCCESS" : "GOALS_REQUEST_FAIL_" + statusCode, 50);
				}
			}
		}
		catch (Exception e)
		{
			// On failure, move the last sent time back by five minutes
			prefs.putLong2("LastGoalSentDate", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5));
		}
		finally
		{
			FileUtils.delete(logFile);
			FileUtils.delete(logFileZip);
			// Runs after every path, so rows still marked sent are released for the next attempt.
			logStore.markAllUnsent();
		}
	}
}
