package com.cylarex.materialdesignlibrary.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A navigation drawer entry: a title and an optional icon. A plain ListItem in the top list is a
 * section header.
 */
public class ListItem {

	private String mTitle;
	private Drawable mIcon;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(Context context, int titleResId) {
		mTitle = context.getString(titleResId);
	}

	/**
	 * Null when no icon was set.
	 */
	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Context context, int iconResId) {
		mIcon = ContextCompat.getDrawable(context, iconResId);
	}
}
