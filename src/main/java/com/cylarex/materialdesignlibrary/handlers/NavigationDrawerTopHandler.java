package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;
import android.content.Intent;

import com.cylarex.materialdesignlibrary.models.ListItem;
import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemTop;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the top list of the navigation drawer: items that start an Intent, and section headers.
 */
public class NavigationDrawerTopHandler {

	protected final Context mContext;
	private final List<ListItem> mItems = new ArrayList<ListItem>();

	public NavigationDrawerTopHandler(Context context) {
		mContext = context;
	}

	public NavigationDrawerTopHandler addItem(int titleResId, int iconResId, Intent intent) {
		mItems.add(new NavigationDrawerListItemTop(mContext, titleResId, iconResId, intent));
		return this;
	}

	public NavigationDrawerTopHandler addSection(int titleResId) {
		ListItem section = new ListItem();
		section.setTitle(mContext, titleResId);
		mItems.add(section);
		return this;
	}

	/**
	 * Items and sections in the order added; positions count both.
	 */
	public List<ListItem> getNavigationDrawerTopItems() {
		return mItems;
	}
}
