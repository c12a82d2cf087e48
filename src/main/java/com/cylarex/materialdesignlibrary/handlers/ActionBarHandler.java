/*
 * Abstract base that keeps a Context for subclasses, which build a Toolbar and may report a
 * background for it.
 */
package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;

import com.cylarex.materialdesignlibrary.views.Toolbar;

public abstract class ActionBarHandler {
	
	protected final Context mContext;

	public ActionBarHandler(Context context) {
		mContext = context;
	}
	
	public abstract Toolbar build();
	
	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	public int getToolbarViewBackGround(){
		return -1;
	}

}
