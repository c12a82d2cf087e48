/*
 * Implemented by the view side of an ExActionBarMenuItem: the item pushes title, icon, visibility,
 * enabled and checked changes here, and asks it about its popup or hides it.
 */
package tiny.lib.misc.ui;

import android.graphics.drawable.Drawable;

/**
 * Interface to provide setter and getter for the ExActionBarMenuItem
 * 
 */
public interface MenuInterface {

	public abstract void setTitle(String title);

	public abstract void setVisible(boolean visible);

	public abstract void setEnabled(boolean enabled);

	public abstract void setChecked(boolean checked);

	public abstract boolean isPopupShowing();

	public abstract void hidePopup();

	public abstract void setIcon(Drawable d);

	public abstract ExActionBarMenuItem getMenuItem();

}
