package com.cylarex.materialdesignlibrary.handlers;

import android.content.Context;
import android.view.View;

import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the footer of the navigation drawer. A footer row is clicked with the row view itself,
 * whose tag is its NavigationDrawerListItemBottom and whose id is that item's id (SETTINGS,
 * HELP_AND_FEEDBACK).
 */
public class NavigationDrawerBottomHandler {

	protected final Context mContext;
	private final List<NavigationDrawerListItemBottom> mItems = new ArrayList<NavigationDrawerListItemBottom>();

	public NavigationDrawerBottomHandler(Context context) {
		mContext = context;
	}

	public NavigationDrawerBottomHandler addSettings(View.OnClickListener onClickListener) {
		return addItem(NavigationDrawerListItemBottom.SETTINGS, onClickListener);
	}

	public NavigationDrawerBottomHandler addHelpAndFeedback(View.OnClickListener onClickListener) {
		return addItem(NavigationDrawerListItemBottom.HELP_AND_FEEDBACK, onClickListener);
	}

	private NavigationDrawerBottomHandler addItem(int definedItem, View.OnClickListener onClickListener) {
		NavigationDrawerListItemBottom item = new NavigationDrawerListItemBottom(mContext, definedItem);
		item.setOnClickListener(onClickListener);
		mItems.add(item);
		return this;
	}

	public List<NavigationDrawerListItemBottom> getNavigationDrawerBottomItems() {
		return mItems;
	}
}
