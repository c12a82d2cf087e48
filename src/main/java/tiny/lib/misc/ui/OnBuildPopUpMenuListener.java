package tiny.lib.misc.ui;

import android.view.MenuItem;

/**
 * Called each time an option needs a popup menu; menuItem is that option.
 */
public interface OnBuildPopUpMenuListener {
	/**
	 * Every time a option need a pup up menu, this method is called
	 * 
	 * @param menuItem
	 */
	public abstract void OnBuildPopUpMenu(MenuItem menuItem);
}
