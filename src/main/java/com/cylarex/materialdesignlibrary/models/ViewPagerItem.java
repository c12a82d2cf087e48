package com.cylarex.materialdesignlibrary.models;

import android.support.v4.app.Fragment;

/**
 * One page of a view pager: the tab title and the fragment shown.
 */
public class ViewPagerItem {

	private final String mTitle;
	private final Fragment mFragment;

	public ViewPagerItem(String title, Fragment fragment) {
		mTitle = title;
		mFragment = fragment;
	}

	public String getTitle() {
		return mTitle;
	}

	public Fragment getFragment() {
		return mFragment;
	}
}
