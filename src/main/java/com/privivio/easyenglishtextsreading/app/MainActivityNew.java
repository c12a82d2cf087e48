package com.privivio.easyenglishtextsreading.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cylarex.materialdesignlibrary.handlers.ActionBarDefaultHandler;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.privivio.easyenglishtextsreading.app.fragments.MainFragment;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: the drawer's Home, showing the home cards of MainFragment.
 */
public class MainActivityNew extends BaseActivityMainNew {

	public static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.prepare(this);
		// Reuses the fragment kept over a recreation.
		mCurrentFragment = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT);
		if (mCurrentFragment == null) {
			mCurrentFragment = new MainFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mCurrentFragment, MAIN_FRAGMENT).commit();
	}

	/**
	 * A screen started from home (a word, the reader, the dictionary) may have added, viewed or
	 * marked words, so the cards are read again whatever it returns.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (mCurrentFragment instanceof IUpdate) {
			((IUpdate) mCurrentFragment).update();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override public int defaultNavigationDrawerItemSelectedPosition() {
		return 0;
	}

	@Override protected boolean enableActionBarShadow() {
		return true;
	}

	@Override protected ActionBarHandler getActionBarHandler() {
		return new ActionBarDefaultHandler(this);
	}
}
