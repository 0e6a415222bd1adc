/*
 * Built with a context, it opens the private preferences file "ur_prefs", takes an editor for it
 * and creates a Gson instance; the no-argument constructor leaves all four fields null.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CachePreference {

	private Context mCtx;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Gson gson;

	public CachePreference(){}

	public CachePreference(Context ctx)
	{
		mCtx = ctx;
		initReference();
		gson = new Gson();
	}

	private void initReference()
	{
		prefs = mCtx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
}
