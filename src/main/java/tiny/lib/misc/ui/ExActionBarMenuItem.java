/*
 * Holds the state of one action bar entry: ids, title, icon, checkable, checked, visible and
 * enabled flags, and a child ExActionBarMenu. Every constructor funnels into the five-argument
 * one, which makes sure a child menu exists. Setters store the value and, when a MenuInterface has
 * been registered, push it to that interface so a view can mirror it. Getters read only the stored
 * fields.
 */
package tiny.lib.misc.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import tiny.lib.misc.ExFactory;

/**
 * 
 * Helper class for the Tiny Lib ExActionBar. This class can be directly used or with the help of the
 * ExActionBarMenu class
 * 
 */
public class ExActionBarMenuItem implements MenuItem {
	private int itemId;
	private int groupId;
	private int order;
	/**
	 * Defaults: unchecked and not checkable, but visible and enabled.
	 */
	private boolean checkable = false;
	private boolean checked = false;
	private boolean visible = true;
	private boolean enabled = true;
	private String title;
	private String titleCondensed;
	private Drawable icon;
	private ExActionBarMenu parentMenuEx;
	private ExActionBarMenu subMenuEx;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Single view-side listener; registering another replaces the previous one, and while it is
	 * null every setter only updates fields.
	 */
	private MenuInterface menuInterface;
	private View mButtonView;

	/**
	 * Shorter constructors fill a missing id, group id and order with 0.
	 */
	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx) {
		this(parentMenuEx, 0, 0, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, int itemId) {
		this(parentMenuEx, itemId, 0, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, int itemId, int groupId) {
		this(parentMenuEx, itemId, groupId, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, int itemId, int groupId, int order) {
		this(parentMenuEx, null, itemId, groupId, order);
	}

	/**
	 * Extended constructor to pass a sub menu
	 */
	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, ExActionBarMenu subMenuEx) {
		this(parentMenuEx, subMenuEx, 0, 0, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, ExActionBarMenu subMenuEx, int itemId) {
		this(parentMenuEx, subMenuEx, itemId, 0, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, ExActionBarMenu subMenuEx, int itemId, int groupId) {
		this(parentMenuEx, subMenuEx, itemId, groupId, 0);
	}

	public ExActionBarMenuItem(ExActionBarMenu parentMenuEx, ExActionBarMenu subMenuEx, int itemId, int groupId,
			int order) {
		this.itemId = itemId;
		this.groupId = groupId;
		this.order = order;
		this.parentMenuEx = parentMenuEx;
		this.subMenuEx = subMenuEx;

		// A missing child menu is replaced by an empty one owned by this item, taking its context
		// from the parent or, with no parent, from ExFactory.
		if (subMenuEx == null)
			this.subMenuEx = new ExActionBarMenu(parentMenuEx != null ? parentMenuEx.getContext() : ExFactory
					.getContext(), this);
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	/**
	 * Get the parent ExActionBarMenu
	 */
	public ExActionBarMenu getParentMenu() {
		return parentMenuEx;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public MenuItem setTitle(CharSequence title) {
		// A null title becomes an empty string through a second call, so the stored title and the
		// interface both receive "" rather than null.
		if (title != null) {
			this.title = title.toString();
			if (menuInterface != null) {
				menuInterface.setTitle(title.toString());
			}
		} else
			setTitle("");

		return this;
	}

	@Override
	public MenuItem setTitle(int titleRes) {
		// Resource id 0 clears the title to an empty string; any other id is resolved through the
		// parent menu's context, so this overload needs a parent.
		if (titleRes != 0)
			setTitle(parentMenuEx.getContext().getString(titleRes));
		else
			setTitle("");
		return this;
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		// Null is ignored and keeps the previous condensed title.
		if (title != null)
			this.titleCondensed = title.toString();
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		return titleCondensed;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;

		if (menuInterface != null) {
			menuInterface.setIcon(icon);
		}
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		// Icon resource 0 is ignored and keeps the current icon.
		if (iconRes != 0)
			setIcon(parentMenuEx.getContext().getResources().getDrawable(iconRes));
		return this;
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		// not implemented
		return this;
	}

	@Override
	public Intent getIntent() {
		// not implemented
		return null;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		// not implemented
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		// not implemented
		return this;
	}

	@Override
	public char getNumericShortcut() {
		// not implemented
		return 0;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		// not implemented
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		// not implemented
		return 0;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		// MenuInterface has no checkable setter, so this change only reaches the stored flag.
		this.checkable = checkable;
		return this;
	}

	@Override
	public boolean isCheckable() {
		return checkable;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		this.checked = checked;
		if (menuInterface != null) {
			menuInterface.setChecked(checked);
		}
		return this;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		this.visible = visible;
		if (menuInterface != null) {
			menuInterface.setVisible(visible);
		}
		return this;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (menuInterface != null) {
			menuInterface.setEnabled(enabled);
		}
		return this;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean hasSubMenu() {
		// True only once the child menu holds at least one item; the empty child made by the
		// constructor counts as no submenu.
		return (subMenuEx.size() > 0 ? true : false);
	}

	@Override
	public ExActionBarMenu getSubMenu() {
		return subMenuEx;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
		return this;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		// not implemented
		return null;
	}

	@Override
	public void setShowAsAction(int actionEnum) {
		// not implemented
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		// not implemented
		return null;
	}

	@Override
	public MenuItem setActionView(View view) {
		// not implemented
		return null;
	}

	@Override
	public MenuItem setActionView(int resId) {
		// not implemented
		return null;
	}

	@Override
	public View getActionView() {
		// not implemented
		return null;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		// not implemented
		return null;
	}

	@Override
	public ActionProvider getActionProvider() {
		// not implemented
		return null;
	}

	@Override
	public boolean expandActionView() {
		// not implemented
		return false;
	}

	@Override
	public boolean collapseActionView() {
		// not implemented
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		// not implemented
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		// not implemented
		return null;
	}

	public SubMenu createSubMenu() {
		// Replaces the current child menu, so items added to the previous one are no longer
		// reachable from this item; for example, after two items were added to getSubMenu(),
		// createSubMenu() returns a menu of size 0.
		subMenuEx = new ExActionBarMenu(parentMenuEx.getContext(), this);
		return subMenuEx;
	}

	public void registerInterface(MenuInterface menuInterface) {
		this.menuInterface = menuInterface;
	}

	public void hidePopup() {
		// Does nothing until an interface is registered.
		if (menuInterface != null)
			menuInterface.hidePopup();
	}

	public boolean hasActivePopUp() {
		// False when no interface is registered.
		return menuInterface != null && menuInterface.isPopupShowing();
	}

	public View getButtonView() {
		// View stored by setButtonView; this class does not create or read it otherwise.
		return mButtonView;
	}

	public void setButtonView(View buttonView) {
		mButtonView = buttonView;
	}
}
