package com.norvilor.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.fragment.YouScoreHomeFragment;

/**
 * The YouScore home page on its own, as opened from a push or a link: hosts YouScoreHomeFragment.
 */
public class UscoreHomePageActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_home_page);

		Toolbar toolbar = (Toolbar) findViewById(R.id.uscoreHomeToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("YouScore");

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.uscoreHomeContainer, new YouScoreHomeFragment()).commit();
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
