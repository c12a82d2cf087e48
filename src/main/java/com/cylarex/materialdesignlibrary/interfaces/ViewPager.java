package com.cylarex.materialdesignlibrary.interfaces;

import com.cylarex.materialdesignlibrary.handlers.ViewPagerHandler;

/**
 * An activity that shows its pages in a view pager with tabs.
 */
public interface ViewPager {

	ViewPagerHandler getViewPagerHandler();

	int defaultViewPagerPageSelectedPosition();

	void selectPage(int position);

	void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener);

	/**
	 * Replaces the pages by those of viewPagerHandler and selects the given page.
	 */
	void updateNavigationDrawerTopHandler(ViewPagerHandler viewPagerHandler, int defaultViewPagerPageSelectedPosition);
}
