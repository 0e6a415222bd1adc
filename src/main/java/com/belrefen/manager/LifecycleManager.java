/*
 * Tracks whether the app is in the foreground and keeps session statistics, as a singleton
 * registered for activity lifecycle callbacks. A resume cancels any pending background check and
 * records a foreground entry unless the app is already foreground or returning from a
 * configuration change. When the last resumed activity pauses, a background check runs 700 ms
 * later, so a quick switch between activities is not counted. Stats are saved as JSON under
 * "lifecycle" only once restore has supplied storage, and before that persist does nothing. init
 * must be given the Application context before getInstance returns non-null.
 */
package com.belrefen.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belrefen.logging.DateUtils2;
import com.belrefen.logging.JsonUtils;
import com.belrefen.logging.Prefs;

final class LifecycleManager implements Application.ActivityLifecycleCallbacks
{
	private static volatile LifecycleManager instance = null;
	private final transient Handler handler = new Handler(Looper.getMainLooper());
	private final transient Runnable backgroundTask = new Runnable()
	{
		@Override
		public void run()
		{
			onDelayedBackground();
		}
	};

	private transient String currentActivityName;
	private transient int resumedActivityCount = 0;
	private transient boolean foreground;
	private transient boolean changingConfigurations = false;
	private Prefs storage;
	private Stats stats = new Stats();

	/**
	 * dailySessionCount and dailySessionLength have 366 slots indexed by sessionDayOfYear, the day
	 * the current session started.
	 */
	private static class Stats
	{
		long backgroundTime_ms = 0;
		long backgroundCount = 0;
		long foregroundTime_ms = 0;
		long foregroundCount = 0;
		long coldLaunchCount = 0;
		long bootCount = 0;
		long sessionYear;
		int sessionDayOfYear;
		long currentSessionStart;
		long[] dailySessionCount;
		long[] dailySessionLength;

		Stats()
		{
			long now = System.currentTimeMillis();
			this.sessionYear = DateUtils2.getYear(now);
			this.sessionDayOfYear = DateUtils2.getDayOfYear(now);
			this.currentSessionStart = 0;
			this.dailySessionCount = new long[366];
			this.dailySessionLength = new long[366];
		}
	}

	/**
	 * Each new instance counts one cold launch; restore later adds the stored totals.
	 */
	private LifecycleManager(Context context)
	{
		this.stats.coldLaunchCount++;
		((Application) context).registerActivityLifecycleCallbacks(this);
	}

	/**
	 * Double-checked locking on the volatile instance so only one manager registers callbacks.
	 */
	public static void init(Context context)
	{
		if (LifecycleManager.instance == null)
		{
			synchronized (SdkManager.class)
			{
				if (LifecycleManager.instance == null)
				{
					LifecycleManager.instance = new LifecycleManager(context);
				}
			}
		}
	}

	/**
	 * Skips recording when the pause was due to a configuration change.
	 */
	private void onDelayedBackground()
	{
		if (foreground && !changingConfigurations)
		{
			recordBackground();
		}
		foreground = false;
	}

	public static LifecycleManager getInstance()
	{
		return instance;
	}

	/**
	 * Session time goes to the day the session began, e.g. a session from 10:00 to 10:05 adds
	 * 300000 ms and one count to that day's slot.
	 */
	private void recordBackground()
	{
		stats.foregroundTime_ms = 0;
		stats.backgroundCount += 1;
		stats.backgroundTime_ms = System.currentTimeMillis();
		if (stats.currentSessionStart > 0)
		{
			long now = System.currentTimeMillis();
			long diff = now - stats.currentSessionStart;
			stats.dailySessionCount[stats.sessionDayOfYear] += 1;
			stats.dailySessionLength[stats.sessionDayOfYear] += diff;
			stats.currentSessionStart = 0;
		}
		persist();
	}

	private void recordForeground()
	{
		stats.backgroundTime_ms = 0;
		stats.foregroundCount += 1;
		stats.foregroundTime_ms = System.currentTimeMillis();
		long now = System.currentTimeMillis();
		stats.sessionYear = DateUtils2.getYear(now);
		stats.sessionDayOfYear = DateUtils2.getDayOfYear(now);
		stats.currentSessionStart = now;
		persist();
	}

	private void persist()
	{
		if (storage != null)
		{
			try
			{
				Gson gson = new Gson();
				String json = gson.toJson(stats, Stats.class);
				storage.putString2("lifecycle", json);
			}
			catch (Exception e)
			{
				// ignored
			}
		}
	}

	String getCurrentActivityName()
	{
		return currentActivityName;
	}

	/**
	 * Only the first call takes storage. Counters are summed, e.g. stored foregroundCount 10 plus
	 * current 1 gives 11. The stored daily arrays are kept, and only the current day's in-memory
	 * values are added to them.
	 */
	void restore(Prefs remotePrefs)
	{
		if (storage == null)
		{
			storage = remotePrefs;
			String json = storage.getString("lifecycle", null);
			if (json != null)
			{
				Stats oldStats = JsonUtils.fromJson2(json, Stats.class);
				if (oldStats != null)
				{
					stats.backgroundCount += oldStats.backgroundCount;
					stats.foregroundCount += oldStats.foregroundCount;
					stats.coldLaunchCount += oldStats.coldLaunchCount;
					stats.bootCount += oldStats.bootCount;
					oldStats.dailySessionCount[stats.sessionDayOfYear] += stats.dailySessionCount[stats.sessionDayOfYear];
					stats.dailySessionCount = oldStats.dailySessionCount;
					oldStats.dailySessionLength[stats.sessionDayOfYear] += stats.dailySessionLength[stats.sessionDayOfYear];
					stats.dailySessionLength = oldStats.dailySessionLength;
				}
			}
		}
		persist();
	}

	/**
	 * backgroundCount and the time fields are not included.
	 */
	String getStatsJson()
	{
		JsonObject json = new JsonObject();
		json.add("sessionCount", JsonUtils.toJsonArray(stats.dailySessionCount));
		json.add("sessionDuration", JsonUtils.toJsonArray(stats.dailySessionLength));
		json.addProperty("sessionYear", stats.sessionYear);
		json.addProperty("sessionDay", stats.sessionDayOfYear);
		json.addProperty("coldLaunchCount", stats.coldLaunchCount);
		json.addProperty("foregroundCount", stats.foregroundCount);
		json.addProperty("bootCount", stats.bootCount);
		return json.toString();
	}

	long getColdLaunchCount()
	{
		return stats.coldLaunchCount;
	}

	long getForegroundCount()
	{
		return stats.foregroundCount;
	}

	/**
	 * Returns 0 while in the foreground, because recordForeground zeroes backgroundTime_ms, and
	 * before any background entry.
	 */
	long getTimeInBackground()
	{
		return stats.backgroundTime_ms > 0 ? System.currentTimeMillis() - stats.backgroundTime_ms : 0;
	}
	void recordBoot()
	{
		stats.bootCount++;
		persist();
	}
	boolean isForeground()
	{
		return foreground;
	}

	/**
	 * Daily arrays and the open session are cleared, but counters such as foregroundCount are
	 * kept.
	 */
	void resetStats()
	{
		stats.currentSessionStart = 0;
		stats.dailySessionCount = new long[366];
		stats.dailySessionLength = new long[366];
		persist();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// Lets the next resume skip counting a new foreground when the activity is recreated.
		changingConfigurations = activity.isChangingConfigurations();
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		// Clamped at zero, so an unmatched pause cannot drive the count negative.
		resumedActivityCount = resumedActivityCount > 0 ? resumedActivityCount - 1 : 0;
		changingConfigurations = activity.isChangingConfigurations();
		if (resumedActivityCount == 0)
		{
			// Treat the app as backgrounded only if no activity resumes shortly after
			handler.postDelayed(backgroundTask, 700);
		}
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		resumedActivityCount++;
		handler.removeCallbacks(backgroundTask);
		if (!foreground && !changingConfigurations)
		{
			recordForeground();
		}
		foreground = true;
		// Cleared after the check so only the first resume after a recreation is exempt.
		changingConfigurations = false;
		currentActivityName = activity.getClass().getName();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}
}
