/*
 * Keeps one lazily created shared instance that holds the app's private "ur_prefs"
 * SharedPreferences and a live flag kept only in memory. getPrefs returns null until initPreferece
 * or setPrefs runs.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class URPreference {

    private static URPreference mInstance = null;
    private SharedPreferences prefs;
    private boolean isLive;

    private URPreference(){

    }

    public static URPreference getInstance(){
        if(mInstance == null){
            mInstance = new URPreference();
        }
        return mInstance;
    }

    public void initPreferece(Context mCtx){
        this.prefs = mCtx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }
}
