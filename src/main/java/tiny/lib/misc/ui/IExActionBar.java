/*
 * Declares the operations an action bar widget offers: icon and icon text, title and subtitle,
 * visibility of its icon, title, buttons, progress, tabs and back button, a switch, click
 * listeners, and access to its menu. Visibility setters pair with the is...Visible checkers below.
 */
package tiny.lib.misc.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

public interface IExActionBar {

	/* =================================================== SETTER =============================================== */

	public abstract void setIcon(int resid);

	public abstract void setIcon(Drawable icon);

	public abstract void setIconVisible(boolean visible);

	public abstract void setIconClickable(boolean clickable);

	public abstract void setIconText(int resId);

	public abstract void setIconText(String text);

	public abstract void setTitle(CharSequence title);

	public abstract void setTitle(int resId);

	public abstract void setSubTitle(CharSequence subTitle);

	public abstract void setSubTitle(int resId);

	public abstract void setTitleVisible(boolean visible);

	public abstract void setButtonsVisible(boolean visible);

	public abstract void setProgressVisible(boolean visible);

	public abstract void setTabsVisible(boolean visible);

	public abstract void setBackButtonVisible(boolean visible);

	public abstract void setOnTitleClickListener(View.OnClickListener listener);

	public abstract void setOnIconClickListener(View.OnClickListener listener);

	public abstract void setOnBackClickListener(View.OnClickListener listener);

	/**
	 * Takes a menu resource id, while getMenu hands back the bar's menu as an ExActionBarMenu.
	 */
	public abstract void setMenu(int menuRes);

	/**
	 * The listener receives the MenuItem for which a popup menu is to be built.
	 */
	public abstract void setOnBuildPopUpMenuListener(OnBuildPopUpMenuListener listener);

	public abstract void setSwitchEnabled(boolean enabled);

	public abstract void setSwitchVisible(boolean visible);

	public abstract void setSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener);

	public abstract void setSwitchChecked(boolean checked);

	/**
	 * Placement is given as a SwitchPosition value.
	 */
	public abstract void setSwitchPosition(SwitchPosition position);

	/**
	 * OnActionClickListener receives the clicked item as a MenuItem.
	 */
	public abstract void setOnActionClickListener(OnActionClickListener listener);

	/* =================================================== CHECKER================================================ */

	public abstract boolean isProgressVisible();

	public abstract boolean isTitleVisible();

	public abstract boolean isButtonsVisible();

	public abstract boolean isIconVisible();

	public abstract boolean isTabsVisible();

	public abstract boolean isBackButtonVisible();

	/* =================================================== Getter ================================================ */

	public abstract String getTitle();

	public abstract String getSubTitle();

	public abstract Drawable getIcon();

	public abstract ExActionBarMenu getMenu();

	/**
	 * Looks up a view of the bar by id; what comes back for an unknown id is left to the
	 * implementation.
	 */
	public abstract View getView(int id);

	/* ===============================================INTERNALS=================================================== */

	public abstract void callOnClick(int index);

}
