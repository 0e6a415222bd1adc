package com.belrefen.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;

public final class Prefs
{
	private SharedPreferences prefs;


	/**
	 * From API 23 the values are stored encrypted under the name "enc"+prefsName. A different file
	 * name is used so plain and encrypted data never mix.
	 */
	public Prefs(Context applicationContext, String prefsName)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// These lookups fail early when the optional security-crypto library is absent,
				// and the resulting Error is caught as well.
				Class.forName("androidx.security.crypto.MasterKeys");
				Class.forName("androidx.security.crypto.EncryptedSharedPreferences");

				String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
				prefs = EncryptedSharedPreferences.create(
						"enc" + prefsName,
						masterKeyAlias,
						applicationContext,
						EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
						EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
			}
			else
				prefs = applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		catch (Error | Exception ex)
		{
			// Any failure falls back to plain private preferences, which do not contain the data
			// already saved in the encrypted file.
			prefs = applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Retrieve a saved int value for the given key. If none is found, the supplied default is returned
	 */
	public int getInt(String key, int defaultValue)
	{
		try
		{
			return prefs.getInt(key, defaultValue);
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return defaultValue;
	}

	/**
	 * Retrieve a saved long value for the given key. If none is found, the supplied default is returned
	 */
	public long getLong(String key, long defaultValue)
	{
		try
		{
			return prefs.getLong(key, defaultValue);
		}
		catch (Exception e)
		{
			// do nothing
		}
	
		return defaultValue;
	}



	/**
	 * A missing key parses "{}", which gives a default-filled instance. Returns null only when
	 * parsing or construction throws.
	 */
	public <T> T getObject(String key, Class<T> clazz)
	{
		try
		{
			String dataString = getString(key, "{}");
			T data = null;

			if (dataString != null)
			{
				Gson gson = new Gson();
				data = gson.fromJson(dataString, clazz);
			}

			if (data != null)
				return data;

			// construct default
			return clazz.newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
	}




	/**
	 * Retrieve a saved string value for the given key. If none is found, the supplied default is returned
	 */
	public String getString(String key, String defaultValue)
	{
		try
		{
			return prefs.getString(key, defaultValue);
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Write the supplied object as JSON for the given key (null removes the stored string value).
	 * This action will override any existing value for the same key
	 */

	public <T> void putObject(String key, T object)
	{
		try
		{
			String dataString = null;
			if (object != null)
			{
				Gson gson = new Gson();
				dataString = gson.toJson(object);
			}
			putString2(key, dataString);
		}
		catch (Exception ex)
		{
			// do nothing
		}
	}





	/**
	 * Returns whether key exists in preferences file
	 */
	public boolean contains(String key)
	{
		try
		{
			return prefs.contains(key);
		}
		catch (Exception e)
		{
			return false;
		}
	}



	public boolean getBoolean(String key, boolean defaultValue)
	{
		try
		{
			return prefs.getBoolean(key, defaultValue);
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
	



	/**
	 * Write a supplied int value for the given key. This action will override any existing value for same key
	 */
	public void putInt2(final String key, final int value)
	{
		try
		{
			// The lock is class-wide, so writes from all Prefs instances are serialized. apply()
			// commits asynchronously, so a read made right after may still see the old value.
			synchronized (Prefs.class)
			{
				prefs.edit().putInt(key, value).apply();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	}




	/**
	 * Write a supplied long value for the given key. This action will override any existing value for same key
	 */
	public void putLong2(final String key, final long value)
	{
		try
		{
			synchronized (Prefs.class)
			{
				prefs.edit().putLong(key, value).apply();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	}





	public void putString2(final String key, final String value)
	{
		try
		{
			synchronized (Prefs.class)
			{
				prefs.edit().putString(key, value).apply();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	
	/**
	 * Write a supplied boolean value for the given key. This action will override any existing value for same key
	 */
	public void putBoolean2(final String key, final boolean value)
	{
		try
		{
			synchronized (Prefs.class)
			{
				prefs.edit().putBoolean(key, value).apply();
			}
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
}
