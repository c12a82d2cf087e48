/*
 * Inflates the library's toolbar holder and tints its inner support Toolbar when a background
 * colour is given.
 */
package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;
import android.view.LayoutInflater;

import com.cylarex.materialdesignlibrary.R;
import com.cylarex.materialdesignlibrary.views.Toolbar;

/**
 * Plain action bar: a toolbar with the activity's title.
 */
public class ActionBarDefaultHandler extends ActionBarHandler {

	public ActionBarDefaultHandler(Context context) {
		super(context);
	}

	@Override
	public Toolbar build() {
		// No parent here: the activity adds the holder to its toolbar container itself.
		Toolbar toolbar = (Toolbar) LayoutInflater.from(mContext).inflate(R.layout.mdl_toolbar, null);
		// -1 keeps the layout's background.
		if (getToolbarViewBackGround() != -1) {
			toolbar.getToolbar().setBackgroundColor(getToolbarViewBackGround());
		}
		return toolbar;
	}
}
