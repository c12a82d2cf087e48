/*
 * Walks Android view trees, either recursively to set the enabled state or iteratively with a
 * stack, handing each view to a ViewWatcher that can stop the walk; findViewByTag builds on the
 * callback walk.
 */
package tiny.lib.misc.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class ViewUtils {
	
	/**
	 * recursively change state of child controls
	 * @param group - view-tree root
	 * @param state - new state
	 */
	public static void setTreeEnabled(ViewGroup group, boolean state) {
	    if (group != null) {
	        int numItems = group.getChildCount();
	        for (int i = 0; i < numItems; i++) {
	            View view = group.getChildAt(i);
	            if (view != null) {
	                if (view instanceof ViewGroup) {
	                    setTreeEnabled((ViewGroup) view, state);
	                } else {
		                view.setEnabled(state);
	                }
	            }
	        }
	        // Nested groups are enabled by their own recursive call, so every group and leaf in
	        // the tree gets the state.
	        group.setEnabled(state);
	    }
	}

	/**
	 * iterator callback interface
	 *
	 */
	public static interface ViewWatcher {
		boolean onViewWatch(View v);
	}

	public static void watchViewTree(View view, ViewWatcher listener) {
		if (view != null) {
			View v;
			ViewGroup g, pg;
			Stack<ViewGroup> list = new Stack<ViewGroup>();
			// The listener must be non-null; if it rejects the root, no child is visited, and any
			// later false ends the whole walk.
			if (listener.onViewWatch(view)) {
				if (view instanceof ViewGroup)
					list.push((ViewGroup) view);
				while (!list.empty()) {
					pg = list.pop();
					int count = pg.getChildCount();
					for (int i = 0; i < count; i++) {
						v = pg.getChildAt(i);
						if (!listener.onViewWatch(v)) /**< stop */
							return;
						if (v instanceof ViewGroup) {
							g = (ViewGroup) v;
							// All children of one group are reported before any of them is
							// expanded; the most recently pushed group is expanded next.
							list.add(g);
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewByTag(View parentView, final String uniqueTag) {
		
		// The one-element array lets the anonymous watcher store its find; returning false stops
		// at the first view whose String tag equals uniqueTag, and no match leaves null.
		final View[] foundView = {null};
		
		ViewWatcher listener = new ViewWatcher() {
			@Override
			public boolean onViewWatch(View v) {
				boolean ret = true;
				Object tag = v.getTag();
				if ((tag instanceof String) && StrUtils.equals((String) tag, uniqueTag)) {
					foundView[0] = v;
					ret = false;
				}
				return ret;
			}
		};

		watchViewTree(parentView, listener);
		
		return (T) foundView[0];
	}
	
}
