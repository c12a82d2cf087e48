package com.cylarex.materialdesignlibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cylarex.materialdesignlibrary.R;
import com.cylarex.materialdesignlibrary.handlers.ActionBarDefaultHandler;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsMenuHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerBottomHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerStyleHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerTopHandler;
import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemBottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The drawer is filled from the handlers: an item starts its Intent unless it is the selected
 * one, and a footer row hands itself to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ANavigationDrawerActivityTest {

	static View clicked;

	public static class DrawerActivity extends ANavigationDrawerActivity {
		@Override public NavigationDrawerStyleHandler getNavigationDrawerStyleHandler() { return null; }
		@Override public NavigationDrawerAccountsHandler getNavigationDrawerAccountsHandler() { return null; }
		@Override public NavigationDrawerAccountsMenuHandler getNavigationDrawerAccountsMenuHandler() { return null; }

		@Override public NavigationDrawerTopHandler getNavigationDrawerTopHandler() {
			return new NavigationDrawerTopHandler(this)
					.addItem(R.string.mdl_settings, R.drawable.ic_settings, new Intent(this, Activity.class))
					.addSection(R.string.mdl_help_and_feedback)
					.addItem(R.string.mdl_help_and_feedback, R.drawable.ic_help, new Intent(this, DrawerActivity.class));
		}

		@Override public NavigationDrawerBottomHandler getNavigationDrawerBottomHandler() {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override public void onClick(View v) { clicked = v; }
			};
			return new NavigationDrawerBottomHandler(this).addSettings(listener).addHelpAndFeedback(listener);
		}

		@Override public boolean overlayActionBar() { return false; }
		@Override public boolean replaceActionBarTitleByNavigationDrawerItemTitle() { return true; }
		@Override public int defaultNavigationDrawerItemSelectedPosition() { return 2; }
		@Override protected boolean enableActionBarShadow() { return true; }
		@Override protected ActionBarHandler getActionBarHandler() { return new ActionBarDefaultHandler(this); }
	}

	@Test
	public void drawerStartsItemsAndCallsFooterListener() {
		ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class);
		controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
		DrawerActivity activity = controller.setup().get();
		assertEquals("Help & feedback", activity.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, activity.mShadowView.getVisibility());

		ViewGroup top = (ViewGroup) activity.findViewById(R.id.mdl_drawer_top);
		assertEquals(3, top.getChildCount());
		assertTrue(top.getChildAt(2).isActivated());
		top.getChildAt(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		top.getChildAt(0).performClick();
		assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(top.getChildAt(1).isClickable());

		ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.mdl_drawer_bottom);
		bottom.getChildAt(1).performClick();
		assertSame(bottom.getChildAt(1), clicked);
		assertEquals(NavigationDrawerListItemBottom.HELP_AND_FEEDBACK, clicked.getId());
	}
}
