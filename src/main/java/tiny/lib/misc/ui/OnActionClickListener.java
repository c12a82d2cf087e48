package tiny.lib.misc.ui;

import android.view.MenuItem;

/**
 * On Action CLick Listener
 * 
 * 
 */
public interface OnActionClickListener {

	/**
	 * a CLick event
	 * 
	 * @param item
	 */
	public abstract void onClick(MenuItem item);

}
