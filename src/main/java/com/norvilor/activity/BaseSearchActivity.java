package com.norvilor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.URGoogleTracker;

/**
 * Base screen for the search and list activities: keeps the application context and the local
 * database for subclasses, tracks screen names and closes on the toolbar's up arrow.
 */
public abstract class BaseSearchActivity extends AppCompatActivity {
    protected Context mCtx;
    protected DataBaseHelper mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getApplicationContext();
        mDb = new DataBaseHelper(mCtx);
    }

    public void trackScreenName(String name) {
        URGoogleTracker.trackScreen(name);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
