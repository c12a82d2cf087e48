package com.cylarex.materialdesignlibrary.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylarex.materialdesignlibrary.models.ViewPagerItem;

import java.util.List;

/**
 * Pages and tab titles from a list of ViewPagerItem; changes to the list show after
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private final List<ViewPagerItem> mViewPagerItems;

	public ViewPagerAdapter(FragmentManager fragmentManager, List<ViewPagerItem> viewPagerItems) {
		super(fragmentManager);
		mViewPagerItems = viewPagerItems;
	}

	@Override
	public Fragment getItem(int position) {
		return mViewPagerItems.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return mViewPagerItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mViewPagerItems.get(position).getTitle();
	}
}
