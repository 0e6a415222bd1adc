/*
 * Writes messages to Android's log under the NotifySdk tag, filtered by the shared static level. A
 * call prints only when level is at most that call's rank, so the default of 4 shows only errors
 * and 5 silences everything.
 */
package com.belrefen.logging;

import android.util.Log;

import java.util.Locale;

/**
 * Performs basic log operations.
 */
public final class Logger2
{
	// 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 none
	public static int level = 4;
	
	public static int parseLevel(String levelName)
	{
		// Upper-casing with Locale.US lets "warn" match; ERROR and unknown names fall through to
		// 4, and a null name throws.
		switch (levelName.toUpperCase(Locale.US))
		{
			case "INFO":
				return 2;
	
			case "NONE":
				return 5;
	
			case "WARN":
				return 3;
	
			case "DEBUG":
				return 1;
	
			case "VERBOSE":
				return 0;
		}
	
		// error or unknown level
		return 4;
	}
	
	
	public static void debug(String msg)
	{
		if (level <= 1)
			Log.d("NotifySdk", msg);
	}
	
	
	public static void error(String msg)
	{
		if (level <= 4)
			Log.e("NotifySdk", msg);
	}
	
	
	public static void info(String msg)
	{
		if (level <= 2)
			Log.i("NotifySdk", msg);
	}
	
	
	public static void verbose(String msg)
	{
		if (level <= 0)
			Log.v("NotifySdk", msg);
	}
	
	
	public static void warn(String msg)
	{
		if (level <= 3)
			Log.w("NotifySdk", msg);
	}
}
