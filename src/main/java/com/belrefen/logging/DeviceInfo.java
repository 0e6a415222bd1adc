package com.belrefen.logging;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Handles retrieval of device info.
 */
public final class DeviceInfo
{
	/**
	 * Returns a rounded percentage, e.g. volume 7 of max 15 gives 46.67, reported as 47. A max of
	 * 0 would give NaN or infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
	 */
	private static int getVolumePercent(Context applicationContext, int streamType)
	{
		try
		{
			AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
			if (am != null)
			{
				float percentVol = am.getStreamVolume(streamType) * 100f / am.getStreamMaxVolume(streamType);
				return (Math.round(percentVol));
			}
	
		}
		catch (Exception ex)
		{
			// do nothing
		}
	
		return 0;
	}

	/**
	 * Reports bytes free on the data partition, or -1 on failure.
	 */
	public static long getFreeStorage()
	{
		try
		{
			return Environment.getDataDirectory().getFreeSpace();
		}
		catch (Exception e)
		{
			return -1;
		}
	}




	public static boolean isWiredHeadsetConnected(Context applicationContext)
	{
		try
		{
			AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
			if (am != null)
			{
				// On API 23 and later this checks wired and USB headset outputs first; when none
				// is found, or on older versions, it falls back to isWiredHeadsetOn().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					AudioDeviceInfo[] audioDevices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
					for (AudioDeviceInfo deviceInfo : audioDevices)
					{
						int device = deviceInfo.getType();
						if (device == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
								device == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
								device == AudioDeviceInfo.TYPE_USB_HEADSET)
						{
							return true;
						}
					}

				}

				return am.isWiredHeadsetOn();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}

		return false;
	}




	/**
	 * Reports bytes of available system RAM, or -1 on failure.
	 */
	public static long getAvailableMemory(Context applicationContext)
	{
		try
		{
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) (
					applicationContext.getSystemService(applicationContext.ACTIVITY_SERVICE));
			if (activityManager != null)
			{
				activityManager.getMemoryInfo(mi);
				return mi.availMem;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return -1;
	}
	
	
	
	
	public static JsonObject getTimeJson()
	{
		JsonObject data = new JsonObject();
		data.addProperty("currentTime", System.currentTimeMillis());
		return data;
	}
	
	
	
	/**
	 * Get the current battery status
	 * Battery Status is one of: BatteryManager.BATTERY_STATUS_UNKNOWN
	 * BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING,
	 * BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_FULL
	 */
	public static int getBatteryStatus(Context applicationContext)
	{
		try
		{
			// Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast just
			// returns the last battery intent without subscribing, so nothing needs unregistering.
			final Intent intent = applicationContext.registerReceiver(
					null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			);
	
			if (intent != null)
			{
				return intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return BatteryManager.BATTERY_STATUS_UNKNOWN;
	}





	/**
	 * Get user's (presumed) language code
	 *
	 * @return lower-case language code representing user's language
	 */
	public static String getLanguage2()
	{
		try
		{
			Locale aLocale = Locale.getDefault();
			return aLocale.getLanguage().toLowerCase(Locale.US);
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return "";
	}
	




	/**
	 * Get the current battery charge type
	 * plugState can be one of Intent.EXTRA_PLUGGED: 0, BatteryManager.BATTERY_PLUGGED_AC,
	 * BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS
	 */
	public static int getPlugState(Context applicationContext)
	{
		try
		{
			final Intent intent = applicationContext.registerReceiver(
					null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			);
	
			if (intent != null)
			{
				// -1 means the extra was missing or the lookup failed; 0 means the device is on
				// battery.
				return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return -1;
	}




	/**
	 * Get user's (presumed) country code
	 *
	 * @return upper-case country code representing user's locale country
	 */
	public static String getCountry2()
	{
		try
		{
			Locale aLocale = Locale.getDefault();
			return aLocale.getCountry().toUpperCase(Locale.US);
		}
		catch (Exception e)
		{
			// do nothing
		}
		return "";
	}



	/**
	 * getPlugState is called again for each comparison, and each call re-reads the battery
	 * broadcast, so the state can change between checks. Any other plug type returns "N/A".
	 */
	public static String getChargeType(Context applicationContext)
	{
		if (!isCharging(applicationContext))
			return "N/A";
		else
		{
			if (getPlugState(applicationContext) == BatteryManager.BATTERY_PLUGGED_USB)
				return "USB";
			else if (getPlugState(applicationContext) == BatteryManager.BATTERY_PLUGGED_AC)
				return "AC";
			else if (getPlugState(applicationContext) == BatteryManager.BATTERY_PLUGGED_WIRELESS)
				return "WIRELESS";
		}

		return "N/A";
	}

	/**
	 * Returns true if running on an Android emulator
	 *
	 * @return true if app is running on an emulator
	 */
	public static boolean isEmulator()
	{
		int rating = 0;
	
		// emulator products
		if (Build.PRODUCT.equals("sdk") ||
				Build.PRODUCT.equals("google_sdk") ||
				Build.PRODUCT.contains("sdk_x86") ||
				Build.PRODUCT.equals("vbox86p") ||
				Build.PRODUCT.contains("sdk_google_phone_x86") )
		{
			rating++;
		}
	
		// emulator manufacturers
		if (Build.MANUFACTURER.equals("unknown") ||
				Build.MANUFACTURER.equals("Genymotion"))
		{
			rating++;
		}
	
		// emulator branding
		if (Build.BRAND.equals("generic") ||
				Build.BRAND.contains("generic_x86"))
		{
			rating++;
		}
	
		// emulator device info
		if (Build.DEVICE.equals("generic") ||
				Build.DEVICE.contains("generic_x86") ||
				Build.DEVICE.equals("vbox86p"))
		{
			rating++;
		}
	
		// emulator models
		if (Build.MODEL.equals("sdk") ||
				Build.MODEL.equals("google_sdk") ||
				Build.MODEL.contains("Android SDK built for x86"))
		{
			rating++;
		}
	
		// emulator hardware
		if (Build.HARDWARE.equals("goldfish") ||
				Build.HARDWARE.equals("vbox86") ||
				Build.HARDWARE.equals("ranchu"))
		{
			rating++;
		}
	
		// emulated builds
		if (Build.FINGERPRINT.contains("generic/sdk/generic") ||
				Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") ||
				Build.FINGERPRINT.contains("generic_x86_64/sdk_x86_64/generic_x86_64") ||
				Build.FINGERPRINT.contains("generic/google_sdk/generic") ||
				Build.FINGERPRINT.contains("generic/vbox86p/vbox86p") ||
				Build.FINGERPRINT.contains("Android/sdk_google_phone_x86_64/generic_x86_64") ||
				Build.FINGERPRINT.contains("Android/sdk_google_phone_x86/generic_x86"))
		{
			rating++;
		}
	
		return rating > 3;
	}



	/**
	 * Get the current battery level on a scale of 0 - 100 Example: 10%, 5%
	 */
	public static int getBatteryPercent(Context applicationContext)
	{
		try
		{
			final Intent intent = applicationContext.registerReceiver(
					null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			);
	
			if (intent != null)
			{
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				if (scale == -1)
					return -999;

				// Integer division truncates, e.g. level 57 on scale 255 gives 22.
				return level * 100 / scale;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return -999;
	}





	public static long getTotalStorage()
	{
		try
		{
			return Environment.getDataDirectory().getTotalSpace();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Get the user's screen height in pixels
	 */
	public static long getScreenHeight(Context applicationContext)
	{
		try
		{
			Resources aResources = applicationContext.getResources();
			DisplayMetrics dm = aResources.getDisplayMetrics();
			return dm.heightPixels;
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return 0;
	}




	public static long getScreenWidth(Context applicationContext)
	{
		try
		{
			Resources aResources = applicationContext.getResources();
			DisplayMetrics dm = aResources.getDisplayMetrics();
			return dm.widthPixels;
		}
		catch (Exception e)
		{
			// do nothing
		}

		return 0;
	}





	/**
	 * Retrieve user music volume in percent 0 -> 100
	 */
	public static int getMusicVolumePercent(Context applicationContext)
	{
		return getVolumePercent(applicationContext, AudioManager.STREAM_MUSIC);
	}



	/**
	 * Retrieve user ring volume in percent 0 -> 100
	 */
	public static int getRingVolumePercent(Context applicationContext)
	{
		return getVolumePercent(applicationContext, AudioManager.STREAM_RING);
	}

	/**
	 * Returns true if the device is in airplane mode
	 */
	public static boolean isAirplaneModeOn(Context applicationContext)
	{
		try
		{
			return Settings.Global.getInt(applicationContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return false;
	}

	public static boolean isCharging(Context applicationContext)
	{
		int state = getBatteryStatus(applicationContext);
		return (state == BatteryManager.BATTERY_STATUS_CHARGING) ||
				(state == BatteryManager.BATTERY_STATUS_FULL);
	}
	
	/**
	 * Returns true if bluetooth is turned on
	 */
	public static boolean isBluetoothOn(Context applicationContext)
	{
		// Bluetooth is reported off on anything isEmulator() flags, before any permission check.
		if (isEmulator())
			return false;
	
		try
		{
			// Without the BLUETOOTH permission this returns false instead of throwing.
			if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED)
			{
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return false;
	}



	/**
	 * Returns true if device is locked (e.g. has some lock enabled like pattern but does not necessarily show lock screen)
	 */
	public static boolean isKeyguardLocked(Context applicationContext)
	{
		KeyguardManager myKM = (KeyguardManager) applicationContext.getSystemService(Context.KEYGUARD_SERVICE);
		return (myKM != null && myKM.inKeyguardRestrictedInputMode());
	}




	/**
	 * Returns true if the user can interact with the device (screen on and is unlocked)
	 */
	public static boolean isUserActive(Context applicationContext)
	{
		return !isKeyguardLocked(applicationContext) && isScreenOn(applicationContext);
	}





	/**
	 * Returns true if gps is enabled (not just location - requires that location service
	 * is enabled)
	 */
	@SuppressLint("missingPermission")
	public static boolean isGpsEnabled(Context applicationContext)
	{
		try
		{
			// first check we have correct permission
			if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				LocationManager manager = ((LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE));
				return (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
			}
		}
		catch (Exception ex)
		{
			// do nothing
		}
	
		return false;
	}

	/**
	 * isInteractive exists from API 20. The second block retries isScreenOn if the first attempt
	 * threw.
	 */
	private static boolean isScreenOn(Context applicationContext)
	{
		try
		{
			// first, try the API 20+ method, falling back to isScreenOn on older devices
			PowerManager pm = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
			if (pm != null)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
					return pm.isInteractive();

				return pm.isScreenOn();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		try
		{
			PowerManager pm = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
			if (pm != null)
				return pm.isScreenOn();
		}
		catch (Exception e)
		{
			// do nothing
		}

		return false;
	}




	/**
	 * Reports bytes of total RAM, or -1 on failure.
	 */
	public static long getTotalMemory(Context applicationContext)
	{
		try
		{
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) (
					applicationContext.getSystemService(applicationContext.ACTIVITY_SERVICE));
			if (activityManager != null)
			{
				activityManager.getMemoryInfo(mi);
				return mi.totalMem;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return -1;
	}
}
