// Stand-in for the OpenUDID library's OpenUDID_manager: generates one device id and keeps it in SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String sOpenUDID;

    /** Loads the stored id, generating and storing one on first use. */
    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_KEY, id).apply();
        }
        sOpenUDID = id;
    }

    /** The id loaded by sync(), or null before sync() has run in this process. */
    public static synchronized String getOpenUDID() {
        return sOpenUDID;
    }
}
