package com.norvilor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.adapter.ColorAdapter;
import com.norvilor.model.ColorItem;

/**
 * Kit colour picker for a new YouScore match; is_home tells whether the home or away colour is set.
 */
public class UscoreColorChooseActivity extends AppCompatActivity {

	private static final String[] colorNames = { "Blue", "Red", "Green", "Yellow", "Black", "White",
			"Navy", "Sky Blue", "Maroon", "Orange", "Purple", "Gold" };
	private static final String[] colorCodes = { "005ABC", "B40500", "00843D", "FFD100", "000000", "FFFFFF",
			"002147", "6CACE4", "7A0019", "FF6A13", "5F259F", "C5A900" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_color_choose);

		boolean isHome = getIntent().getBooleanExtra("is_home", true);

		Toolbar toolbar = (Toolbar) findViewById(R.id.colorChooseToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(isHome ? "Home team colour" : "Away team colour");

		ColorItem[] items = new ColorItem[colorNames.length];
		for (int i = 0; i < colorNames.length; i++) {
			items[i] = new ColorItem(colorNames[i], colorCodes[i]);
		}

		ListView list = (ListView) findViewById(R.id.colorChooseList);
		list.setAdapter(new ColorAdapter(getApplicationContext(), items, isHome, this));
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
