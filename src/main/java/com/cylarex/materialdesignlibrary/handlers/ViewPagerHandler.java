package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cylarex.materialdesignlibrary.models.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a view pager in order.
 */
public class ViewPagerHandler {

	private final List<ViewPagerItem> mViewPagerItems = new ArrayList<ViewPagerItem>();

	public ViewPagerHandler(Context context) {
	}

	public ViewPagerHandler addPage(String title, Fragment fragment) {
		mViewPagerItems.add(new ViewPagerItem(title, fragment));
		return this;
	}

	/**
	 * The handler's own list, not a copy: pages added later show up in it.
	 */
	public List<ViewPagerItem> getViewPagerItems() {
		return mViewPagerItems;
	}
}
