package com.cylarex.materialdesignlibrary.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cylarex.materialdesignlibrary.R;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.cylarex.materialdesignlibrary.views.Toolbar;

/**
 * Activity whose action bar is the Toolbar built by getActionBarHandler(), laid over the content
 * (which starts below it), with an optional shadow under the bar. Needs a theme without a window
 * action bar.
 */
public abstract class AActivity extends AppCompatActivity {

	/**
	 * The shadow under the action bar; gone when enableActionBarShadow() is false.
	 */
	protected View mShadowView;

	/**
	 * Sets the library's frame as content view with layoutResID inside it, and installs the action
	 * bar.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResID) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdl_activity);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.mdl_content), true);
		installActionBar();
	}

	/**
	 * Puts the built Toolbar in mdl_toolbar_container of the content view and makes it the support
	 * action bar.
	 */
	Toolbar installActionBar() {
		Toolbar toolbar = getActionBarHandler().build();
		((ViewGroup) findViewById(R.id.mdl_toolbar_container)).addView(toolbar);
		setSupportActionBar(toolbar.getToolbar());
		mShadowView = findViewById(R.id.mdl_shadow);
		if (!enableActionBarShadow()) {
			mShadowView.setVisibility(View.GONE);
		}
		return toolbar;
	}

	public void showActionBarShadow() {
		if (mShadowView != null && enableActionBarShadow()) {
			mShadowView.setVisibility(View.VISIBLE);
		}
	}

	protected abstract boolean enableActionBarShadow();

	protected abstract ActionBarHandler getActionBarHandler();
}
