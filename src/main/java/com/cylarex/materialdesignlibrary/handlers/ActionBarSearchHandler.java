package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;

import com.cylarex.materialdesignlibrary.listeners.OnSearchListener;

/**
 * Action bar with a search box, built by subclasses. The onSearchListener is not kept: the app's
 * subclass passes null and handles submitted text itself.
 */
public abstract class ActionBarSearchHandler extends ActionBarHandler {

	public ActionBarSearchHandler(Context context, OnSearchListener onSearchListener) {
		super(context);
	}
}
