/*
 * A ListItem for the bottom of the navigation drawer. It fills in its own title and icon from
 * library resources when given one of the predefined ids, and it also carries a click listener and
 * that id.
 */
package com.cylarex.materialdesignlibrary.models;

import android.content.Context;
import android.view.View;

import com.cylarex.materialdesignlibrary.R;

public class NavigationDrawerListItemBottom extends ListItem {
	
	public final static int SETTINGS = 0;
	public final static int HELP_AND_FEEDBACK = 1;
	public final static int CUSTOM = -1;
	
	private View.OnClickListener mOnClickListener;
	private int id;

	public NavigationDrawerListItemBottom(Context context, int definedItem) {
		setId(definedItem);
		// Any other value, CUSTOM included, matches no case, so the title and icon stay unset and
		// are left for the caller to set.
		switch(definedItem){
			case SETTINGS:
				setTitle(context, R.string.mdl_settings);
				setIcon(context, R.drawable.ic_settings);
				break;
			case HELP_AND_FEEDBACK:
				setTitle(context, R.string.mdl_help_and_feedback);
				setIcon(context, R.drawable.ic_help);
				break;
		}
	}

	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
