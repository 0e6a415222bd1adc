/*
 * Gathers facts about the host app and device through PackageManager, ActivityManager and
 * Resources, and can launch the app or OpenBackIamActivity. Every helper is static and keeps no
 * state, and each wraps its platform calls in try/catch so that failure becomes a neutral value
 * (null, 0, false, "1" or an empty list) instead of an exception. Several helpers look up the
 * package name through getPackageName2. When that lookup fails, describeApp omits packageName,
 * getVersionString returns "1", getVersionCode returns 0 and openApp's launcher path starts
 * nothing.
 */
package com.belrefen.logging;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.belrefen.activity.OpenBackIamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * App information.
 */
public final class AppInfo
{
	/**
	 * Builds a JSON object whose only possible property is packageName, added only when the
	 * package name could be read; otherwise the object stays empty.
	 */
	public static JsonObject describeApp(Context applicationContext)
	{
		JsonObject appJson = new JsonObject();
		
		String packageName = getPackageName2(applicationContext);
		if (packageName != null)
		{
			appJson.addProperty("packageName", packageName);
		}
	
		return appJson;
	}
	
	/**
	 * Returns the release name of the given android API level
	 */
	public static String androidVersionName(int level)
	{
		String name;
		// Case labels must be compile-time constants, so only the levels listed here, up to R, get
		// a name; for example 28 (P) gives "Android 9.0 (PIE)", while 31 or -1 reach the default.
		switch (level)
		{
			case Build.VERSION_CODES.R:
				name = "Android R";
				break;
	
			case Build.VERSION_CODES.Q:
				name = "Android 10.0 (Q)";
				break;
	
			case Build.VERSION_CODES.P:
				name = "Android 9.0 (PIE)";
				break;
	
			case Build.VERSION_CODES.O_MR1:
				name = "Android 8.1 (OREO_MR1)";
				break;
	
			case Build.VERSION_CODES.O:
				name = "Android 8.0 (OREO)";
				break;
	
			case Build.VERSION_CODES.N_MR1:
				name = "Android 7.1 (NOUGAT_MR1)";
				break;
	
			case Build.VERSION_CODES.N:
				name = "Android 7.0 (NOUGAT)";
				break;
	
			case Build.VERSION_CODES.M:
				name = "Android 6.0 (MARSHMALLOW)";
				break;
	
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				name = "Android 5.1 (LOLLIPOP_MR1)";
				break;
	
			case Build.VERSION_CODES.LOLLIPOP:
				name = "Android 5.0 (LOLLIPOP)";
				break;
	
			case Build.VERSION_CODES.KITKAT_WATCH:
				name = "Android 4.4W (KITKAT_WATCH)";
				break;
	
			case Build.VERSION_CODES.KITKAT:
				name = "Android 4.4 (KITKAT)";
				break;
	
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
				name = "Android 4.3 (JELLY_BEAN_MR2)";
				break;
	
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
				name = "Android 4.2 (JELLY_BEAN_MR1)";
				break;
	
			case Build.VERSION_CODES.JELLY_BEAN:
				name = "Android 4.1 (JELLY_BEAN)";
				break;
	
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
				name = "Android 4.0.3 (ICE_CREAM_SANDWICH_MR1)";
				break;
	
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
				name = "Android 4.0 (ICE_CREAM_SANDWICH)";
				break;
	
			case Build.VERSION_CODES.HONEYCOMB_MR2:
				name = "Android 3.2 (HONEYCOMB_MR2)";
				break;
	
			case Build.VERSION_CODES.HONEYCOMB_MR1:
				name = "Android 3.1 (HONEYCOMB_MR1)";
				break;
	
			case Build.VERSION_CODES.HONEYCOMB:
				name = "Android 3.0 (HONEYCOMB)";
				break;
	
			case Build.VERSION_CODES.GINGERBREAD_MR1:
				name = "Android 2.3.3 (GINGERBREAD_MR1)";
				break;
	
			case Build.VERSION_CODES.GINGERBREAD:
				name = "Android 2.3 (GINGERBREAD)";
				break;
	
			case Build.VERSION_CODES.FROYO:
				name = "Android 2.2 (FROYO)";
				break;
	
			case Build.VERSION_CODES.ECLAIR_MR1:
				name = "Android 2.1 (ECLAIR_MR1)";
				break;
	
			case Build.VERSION_CODES.ECLAIR_0_1:
				name = "Android 2.0.1 (ECLAIR_0_1)";
				break;
	
			case Build.VERSION_CODES.ECLAIR:
				name = "Android 2.0 (ECLAIR)";
				break;
	
			case Build.VERSION_CODES.DONUT:
				name = "Android 1.6 (DONUT)";
				break;
	
			case Build.VERSION_CODES.CUPCAKE:
				name = "Android 1.5 (CUPCAKE)";
				break;
	
			case Build.VERSION_CODES.BASE_1_1:
				name = "Android 1.1 (BASE_1_1)";
				break;
	
			case Build.VERSION_CODES.BASE:
				name = "Android 1.0 (BASE)";
				break;
	
			default:
				name = "Unknown android level";
				break;
		}
	
		return name;
	}



	/**
	 * Launches OpenBackIamActivity when a package is given, otherwise brings the application's
	 * launch activity to the front, passing along the optional payload
	 */
	public static void openApp(Context applicationContext, String selectedPackage, String payload)
	{
	
		try
		{
			Intent launchIntent;
	
			// A non-empty package string selects OpenBackIamActivity; the string itself is not put
			// into the intent, and payload is attached only on the other branch.
			if (selectedPackage != null && selectedPackage.length() != 0)
			{
				launchIntent = new Intent(applicationContext, OpenBackIamActivity.class);
				// NEW_TASK is required when startActivity is called from an application context
				// rather than an activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			else
			{
				launchIntent = getLaunchIntent(applicationContext);
				// There is no launcher entry for this package, or the lookup failed, so nothing is
				// started.
				if (launchIntent == null)
					return;
	
				// setFlags replaces any flags that getLaunchIntentForPackage set, and SINGLE_TOP
				// reuses the launch activity when it is already on top instead of stacking a
				// second copy.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launchIntent.putExtra("OPENBACK_TO_FRONT", true);

				// A null or empty payload adds no extra, so the receiving activity sees the key
				// only when there is content.
				if (payload != null && !payload.isEmpty())
				{
					launchIntent.putExtra("OPENBACK_PAYLOAD", payload);
				}
			}
	
			// Any exception here, such as no matching activity, is swallowed, so callers get no
			// signal that nothing opened.
			applicationContext.startActivity(launchIntent);
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	/**
	 * Verifies that supplied receiver is present as defined in AndroidManifest
	 */
	public static boolean hasReceiver(Context applicationContext, Class<?> receiverClass)
	{
		try
		{
			ComponentName comp = new ComponentName(applicationContext, receiverClass);
			// getReceiverInfo throws NameNotFoundException when the component is not declared; the
			// returned info is discarded, and only the absence of an exception counts.
			applicationContext.getPackageManager()
					.getReceiverInfo(comp, PackageManager.GET_META_DATA);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}





	public static int getResourceId(Context applicationContext, String name, String defType)
	{
		try
		{
			Resources res = applicationContext.getResources();
			// getIdentifier returns 0 when nothing matches, and the catch also returns 0, so 0
			// covers both not-found and failure; for example "app_name" with "string" resolves
			// R.string.app_name of this package.
			return res.getIdentifier(name, defType, applicationContext.getPackageName());
		}
		catch (Exception e)
		{
			return 0;
		}
	}





	/** Retrieve the version string (ex:1.37-38) */
	public static String getVersionString(Context applicationContext)
	{
		try
		{
			PackageManager manager = applicationContext.getPackageManager();
			String packageName = getPackageName2(applicationContext);
			if (packageName != null)
			{
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				return info.versionName + "-" + info.versionCode;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		// Returned when the package name is null or the lookup throws; unlike real results, it has
		// no "-" separator.
		return "1";
	}
	
	
	/**
	 * Verifies that supplied service is present as defined in AndroidManifest
	 */
	public static boolean hasService(Context applicationContext, Class<?> serviceClass)
	{
		try
		{
			ComponentName comp = new ComponentName(applicationContext, serviceClass);
			// Same check as hasReceiver, made against service declarations.
			applicationContext.getPackageManager().getServiceInfo(comp, PackageManager.GET_META_DATA);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}





	/** Retrieve the version code */
	public static int getVersionCode(Context applicationContext)
	{
		try
		{
			PackageManager manager = applicationContext.getPackageManager();
			String packageName = getPackageName2(applicationContext);
			if (packageName != null)
			{
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				return info.versionCode;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		// 0 marks either a lookup failure or a missing package name.
		return 0;
	}





	public static Bundle getMetaData(Context applicationContext)
	{
		try
		{
			// metaData holds the manifest's application meta-data entries and is null when there
			// are none, so a null result can mean either no entries or a failure.
			return applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
		}
		catch (Exception e)
		{
			return null;
		}
	}





	/** Retrieve the app label. */
	public static String getAppLabel(Context applicationContext)
	{
		try
		{
			PackageManager manager = applicationContext.getPackageManager();
			return manager.getApplicationLabel(applicationContext.getApplicationInfo()).toString();
		}
		catch (Exception e)
		{
			// null on failure, unlike getVersionString, which falls back to "1".
			return null;
		}
	}





	public static String getPackageName2(Context applicationContext)
	{
		try
		{
			// Going through getApplicationContext() first lets any Context be passed in; null
			// tells callers to skip package-based lookups.
			return applicationContext.getApplicationContext().getPackageName();
		}
		catch (Exception e)
		{
			return null;
		}
	}



	public static ArrayList<String> getLaunchablePackages(Context applicationContext)
	{
		ArrayList<String> out = new ArrayList<>();
	
		try
		{
			final PackageManager pm = applicationContext.getPackageManager();
	
			List<ApplicationInfo> packages;
			// Lists every installed application, then the loop filters the list.
			packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	
			for (ApplicationInfo packageInfo : packages)
			{
				Intent intent = pm.getLaunchIntentForPackage(packageInfo.packageName);
				// Keeps only packages that have a launcher intent, in the order the package
				// manager returned them.
				if (intent != null)
					out.add(packageInfo.packageName);
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		// If an exception interrupts the loop, the names gathered so far are still returned; a
		// failure before the loop yields an empty list.
		return out;
	}




	public static int getInstalledAppCount(Context applicationContext)
	{
		try
		{
			final PackageManager pm = applicationContext.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			// Counts all installed applications, launchable or not; 0 also signals failure.
			return packages.size();
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	
	private static Intent getLaunchIntent(Context applicationContext)
	{
		try
		{
			PackageManager manager = applicationContext.getPackageManager();
			String initialClassName = getPackageName2(applicationContext);
			// A missing PackageManager or package name yields null, which makes openApp return
			// without launching.
			if (manager != null && initialClassName != null)
			{
				return manager.getLaunchIntentForPackage(initialClassName);
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return null;
	}

	
	public static int getRunningProcessCount(Context applicationContext)
	{
		try
		{
			ActivityManager manager = (ActivityManager) (
					applicationContext.getSystemService(Context.ACTIVITY_SERVICE));
			
			if (manager != null)
			{
				List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
				// getRunningAppProcesses can return null, and that case is reported as 0, the same
				// as any other failure.
				if (runningApps != null)
				{
					return runningApps.size();
				}
			}
			
		}
		catch (Exception e)
		{
			return 0;
		}
		
		return 0;
	}
}
