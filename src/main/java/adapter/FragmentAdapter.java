/*
 * Adapts a caller's fragment list to a pager. getItem and getCount read that list directly, so it
 * decides both what each position shows and how many pages there are.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages a fixed list of fragments; list order is page order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mFragments;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
