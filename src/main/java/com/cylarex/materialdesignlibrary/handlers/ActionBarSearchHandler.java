package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;

import com.cylarex.materialdesignlibrary.listeners.OnSearchListener;

/**
 * Action bar with a search box, built by subclasses; keeps the listener for submitted text (may be
 * null).
 */
public abstract class ActionBarSearchHandler extends ActionBarHandler {

	protected final OnSearchListener mOnSearchListener;

	public ActionBarSearchHandler(Context context, OnSearchListener onSearchListener) {
		super(context);
		mOnSearchListener = onSearchListener;
	}
}
