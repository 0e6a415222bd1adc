package com.norvilor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.fragment.UscoreHelperBaseFragment;

/**
 * The YouScore help pages: seven UscoreHelperBaseFragment pages to swipe through.
 */
public class UscoreHelperActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_helper);

		ViewPager pager = (ViewPager) findViewById(R.id.uscoreHelperPager);
		pager.setAdapter(new HelperPagerAdapter(getSupportFragmentManager()));
	}

	private class HelperPagerAdapter extends FragmentPagerAdapter {

		private HelperPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			UscoreHelperBaseFragment page = new UscoreHelperBaseFragment();
			page.setFrag(position + 1);
			return page;
		}

		@Override
		public int getCount() {
			return 7;
		}
	}
}
