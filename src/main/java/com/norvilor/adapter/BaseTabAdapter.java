/*
 * Feeds a tabbed pager from three parallel arrays: the page count is the number of titles, and
 * each position picks its title, icon resource and fragment by the same index, so the icon and
 * fragment arrays must be at least as long as the titles array.
 */
package com.norvilor.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.norvilor.utility.CustomViewPager;

public class BaseTabAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.IconTabProvider {

	private final String[] TITLES;
	private Fragment[] fragments;
	private int[] imageResId;

	public BaseTabAdapter(FragmentManager fm, String[] titles, int[] images,
			Fragment[] fragments) {
		super(fm);
		TITLES = titles;
		this.imageResId = images;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {

        // Positions 0 to 7 return fragments[position]; any other position falls through the switch
        // and returns null.
        Fragment fragment = null;

        switch (position){
            case 0: fragment = fragments[position]; break;
            case 1: fragment = fragments[position]; break;
            case 2: fragment = fragments[position]; break;
            case 3: fragment = fragments[position]; break;
            case 4: fragment = fragments[position]; break;
            case 5: fragment = fragments[position]; break;
            case 6: fragment = fragments[position]; break;
            case 7: fragment = fragments[position]; break;
        }

		return fragment;

	}

	@Override
	public int getPageIconResId(int position) {
		return imageResId[position];
	}

	/**
	 * Removes the page's view from the pager; the container must be a CustomViewPager for the cast
	 * to succeed.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		View v = (View) object;
		((CustomViewPager) container).removeView(v);
	}

}
