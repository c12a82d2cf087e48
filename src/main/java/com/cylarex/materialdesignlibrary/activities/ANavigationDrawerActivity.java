package com.cylarex.materialdesignlibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylarex.materialdesignlibrary.R;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsMenuHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerBottomHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerStyleHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerTopHandler;
import com.cylarex.materialdesignlibrary.models.ListItem;
import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemBottom;
import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemTop;
import com.cylarex.materialdesignlibrary.views.Toolbar;

import java.util.List;

/**
 * Activity with a navigation drawer (drawer_layout) holding the content frame fragment_container
 * and the drawer left_drawer, both below the action bar. The drawer shows the top handler's items
 * and sections, then the bottom handler's footer rows. Clicking an item starts its Intent, unless
 * it is the selected one; clicking a footer row calls its listener with the row.
 */
public abstract class ANavigationDrawerActivity extends AActivity {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdl_activity_navigation_drawer);
		Toolbar toolbar = installActionBar();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar.getToolbar(),
				R.string.mdl_drawer_open, R.string.mdl_drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		if (overlayActionBar()) {
			((ViewGroup.MarginLayoutParams) findViewById(R.id.fragment_container).getLayoutParams()).topMargin = 0;
		}
		fillTop(getNavigationDrawerTopHandler(), defaultNavigationDrawerItemSelectedPosition());
		fillBottom(getNavigationDrawerBottomHandler());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	private void fillTop(NavigationDrawerTopHandler handler, final int selectedPosition) {
		ViewGroup top = (ViewGroup) findViewById(R.id.mdl_drawer_top);
		List<ListItem> items = handler.getNavigationDrawerTopItems();
		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);
			if (item instanceof NavigationDrawerListItemTop) {
				final Intent intent = ((NavigationDrawerListItemTop) item).getIntent();
				final boolean selected = i == selectedPosition;
				View row = addRow(top, item);
				row.setActivated(selected);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDrawerLayout.closeDrawers();
						if (!selected) {
							startActivity(intent);
						}
					}
				});
			} else {
				TextView section = (TextView) LayoutInflater.from(this).inflate(R.layout.mdl_drawer_section, top, false);
				section.setText(item.getTitle());
				top.addView(section);
			}
		}
		if (replaceActionBarTitleByNavigationDrawerItemTitle() && selectedPosition >= 0 && selectedPosition < items.size()) {
			getSupportActionBar().setTitle(items.get(selectedPosition).getTitle());
		}
	}

	private void fillBottom(NavigationDrawerBottomHandler handler) {
		ViewGroup bottom = (ViewGroup) findViewById(R.id.mdl_drawer_bottom);
		for (final NavigationDrawerListItemBottom item : handler.getNavigationDrawerBottomItems()) {
			View row = addRow(bottom, item);
			row.setId(item.getId());
			row.setTag(item);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.closeDrawers();
					if (item.getOnClickListener() != null) {
						item.getOnClickListener().onClick(v);
					}
				}
			});
		}
	}

	private View addRow(ViewGroup parent, ListItem item) {
		View row = LayoutInflater.from(this).inflate(R.layout.mdl_drawer_row, parent, false);
		((ImageView) row.findViewById(R.id.mdl_drawer_row_icon)).setImageDrawable(item.getIcon());
		((TextView) row.findViewById(R.id.mdl_drawer_row_title)).setText(item.getTitle());
		parent.addView(row);
		return row;
	}

	/**
	 * Not drawn by this library; null for none.
	 */
	public abstract NavigationDrawerStyleHandler getNavigationDrawerStyleHandler();

	/**
	 * Not drawn by this library; null for none.
	 */
	public abstract NavigationDrawerAccountsHandler getNavigationDrawerAccountsHandler();

	/**
	 * Not drawn by this library; null for none.
	 */
	public abstract NavigationDrawerAccountsMenuHandler getNavigationDrawerAccountsMenuHandler();

	public abstract NavigationDrawerTopHandler getNavigationDrawerTopHandler();

	public abstract NavigationDrawerBottomHandler getNavigationDrawerBottomHandler();

	/**
	 * True lets fragment_container start under the action bar instead of below it.
	 */
	public abstract boolean overlayActionBar();

	/**
	 * True shows the selected item's title in the action bar.
	 */
	public abstract boolean replaceActionBarTitleByNavigationDrawerItemTitle();

	/**
	 * Position in the top list (sections count) of the item marked as this screen.
	 */
	public abstract int defaultNavigationDrawerItemSelectedPosition();
}
