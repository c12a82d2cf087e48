package com.cylarex.materialdesignlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cylarex.materialdesignlibrary.R;

/**
 * Holder of the support Toolbar that an activity installs as its action bar, with room for views
 * laid over it (a search card, an overlay). Subclasses that inflate their own layout set mToolbar;
 * when inflated from a layout, the child with id toolbar is taken.
 */
public class Toolbar extends FrameLayout {

	protected android.support.v7.widget.Toolbar mToolbar;

	public Toolbar(Context context) {
		super(context);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
	}

	public android.support.v7.widget.Toolbar getToolbar() {
		return mToolbar;
	}
}
