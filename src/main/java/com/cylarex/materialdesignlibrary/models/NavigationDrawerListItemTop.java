package com.cylarex.materialdesignlibrary.models;

import android.content.Context;
import android.content.Intent;

/**
 * Drawer entry of the top list that starts its Intent when clicked.
 */
public class NavigationDrawerListItemTop extends ListItem {

	private final Intent mIntent;

	public NavigationDrawerListItemTop(Context context, int titleResId, int iconResId, Intent intent) {
		setTitle(context, titleResId);
		setIcon(context, iconResId);
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
