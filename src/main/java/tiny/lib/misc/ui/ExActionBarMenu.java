/*
 * Keeps an ordered list of action bar items and serves both as a top-level menu and as a submenu
 * belonging to one item. Every add call creates an ExActionBarMenuItem whose parent is this menu,
 * appends it and returns it; the addSubMenu variants also give that item a child menu, which links
 * back through thisItemEx. Group operations, lookups and removal scan the list linearly, matching
 * the first or every item with the given id or group id. Header title and icon are only stored
 * here, while setIcon is passed on to the owning item.
 */
package tiny.lib.misc.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper class for the Tiny Lib ExActionBar. This class can be directly used or accessed via the
 * ExActionBarMenuItem
 * 
 */
public class ExActionBarMenu implements Menu, SubMenu, Iterable<ExActionBarMenuItem> {

	private Context mContext;
	/**
	 * Items in insertion order; the order argument given to add is stored on the item but does not
	 * sort this list.
	 */
	private ArrayList<ExActionBarMenuItem> menuItemExes;
	private boolean isTopLevel;
	/**
	 * Item this menu belongs to when it is a submenu; stays null for a menu built with the boolean
	 * constructor.
	 */
	private ExActionBarMenuItem thisItemEx;
	private String headerTitle;
	private Drawable headerIcon;

	/**
	 * Chains to the other constructor with a null item, then records the flag, so a top-level menu
	 * has no owning item.
	 */
	public ExActionBarMenu(Context context, boolean isTopLevel) {
		this(context, null);
		this.isTopLevel = isTopLevel;
	}

	public ExActionBarMenu(Context context, ExActionBarMenuItem menuItemEx) {
		this.thisItemEx = menuItemEx;
		this.mContext = context;
		this.menuItemExes = new ArrayList<ExActionBarMenuItem>();
	}

	/**
	 * This identifies the top level menu entry
	 * 
	 * @return boolean
	 */
	public boolean isToplevel() {
		return isTopLevel;
	}

	@Override
	public MenuItem add(CharSequence title) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this);
		menuItemEx.setTitle(title);
		menuItemExes.add(menuItemEx);
		return menuItemEx;
	}

	@Override
	public MenuItem add(int titleRes) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this);
		menuItemEx.setTitle(titleRes);
		menuItemExes.add(menuItemEx);
		return menuItemEx;
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this, itemId, groupId, order);
		menuItemEx.setTitle(title);
		menuItemExes.add(menuItemEx);
		return menuItemEx;
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this, itemId, groupId, order);
		menuItemEx.setTitle(titleRes);
		menuItemExes.add(menuItemEx);
		return menuItemEx;
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		// The child is created first so the item can be built around it, then setItem links the
		// child back to the item; the returned submenu is that same child.
		final ExActionBarMenu menuEx = new ExActionBarMenu(getContext(), false);
		final ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this, menuEx);
		menuEx.setItem(menuItemEx);
		menuItemEx.setTitle(title);
		menuItemExes.add(menuItemEx);

		return menuItemEx.getSubMenu();
	}

	private void setItem(ExActionBarMenuItem menuItemEx) {
		this.thisItemEx = menuItemEx;
	}

	@Override
	public SubMenu addSubMenu(int titleRes) {
		// The item constructor already made an empty child menu; createSubMenu replaces it with a
		// fresh one owned by this item and returns it.
		final ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this);
		menuItemEx.setTitle(titleRes);
		menuItemExes.add(menuItemEx);
		return menuItemEx.createSubMenu();
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this, itemId, groupId, order);
		menuItemEx.setTitle(title);
		menuItemExes.add(menuItemEx);
		return menuItemEx.createSubMenu();
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		ExActionBarMenuItem menuItemEx = new ExActionBarMenuItem(this, itemId, groupId, order);
		menuItemEx.setTitle(titleRes);
		menuItemExes.add(menuItemEx);
		return menuItemEx.createSubMenu();
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
			Intent intent, int flags, MenuItem[] outSpecificItems) {
		throw new RuntimeException("addIntentOptions not implemented!");
	}

	@Override
	public void removeItem(int id) {
		// Only the first item with a matching id is removed; if none matches, fItem stays null and
		// removing null from the list changes nothing.
		ExActionBarMenuItem fItem = null;
		for (tiny.lib.misc.ui.ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.getItemId() == id) {
				fItem = menuItemEx;
				break;
			}
		}
		menuItemExes.remove(fItem);
	}

	/**
	 * Remove the given ExActionBarMenuItem
	 * 
	 * @param itemEx
	 */
	public void removeItem(tiny.lib.misc.ui.ExActionBarMenuItem itemEx) {
		menuItemExes.remove(itemEx);
	}

	@Override
	public void removeGroup(int groupId) {
		// Matches are collected first and removed in a second pass, because removing from
		// menuItemExes while its iterator walks it would throw ConcurrentModificationException.
		ArrayList<ExActionBarMenuItem> list = new ArrayList<ExActionBarMenuItem>();
		ExActionBarMenuItem menuItem;
		for (Iterator<ExActionBarMenuItem> iterator = menuItemExes.iterator(); iterator.hasNext();) {
			menuItem = iterator.next();
			if (menuItem.getGroupId() == groupId)
				list.add(menuItem);
		}

		for (Iterator<ExActionBarMenuItem> iterator = list.iterator(); iterator.hasNext();) {
			menuItem = iterator.next();
			menuItemExes.remove(menuItem);
		}
	}

	@Override
	public void clear() {
		// Walking from the end keeps each remaining index valid as items are removed; an empty
		// list skips the loop.
		for (int index = menuItemExes.size() - 1; index >= 0; index--) {
			menuItemExes.remove(index);
		}
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		for (ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.getGroupId() == group) {
				menuItemEx.setCheckable(checkable);
			}
		}
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		for (ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.getGroupId() == group) {
				menuItemEx.setVisible(visible);
			}
		}
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		for (ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.getGroupId() == group) {
				menuItemEx.setEnabled(enabled);
			}
		}
	}

	@Override
	public boolean hasVisibleItems() {
		// Returns on the first visible item; an empty menu, or one whose items are all hidden,
		// gives false.
		for (ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.isVisible())
				return true;
		}
		return false;
	}

	@Override
	public MenuItem findItem(int id) {
		// Searches only this level, not the items' submenus, and returns the first match or null.
		for (ExActionBarMenuItem menuItemEx : menuItemExes) {
			if (menuItemEx.getItemId() == id) {
				return menuItemEx;
			}
		}
		return null;
	}

	@Override
	public int size() {
		return menuItemExes.size();
	}

	@Override
	public ExActionBarMenuItem getItem(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size() minus one.
		return menuItemExes.get(index);
	}

	@Override
	public void close() {
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
	}

	/* =========================================== SUBMENU SPECIFIC METHODS ==================================== */

	@Override
	public SubMenu setHeaderTitle(int titleRes) {
		// A zero resource id leaves the previous header title untouched, as does a null title in
		// the overload below.
		if (titleRes != 0)
			headerTitle = getContext().getString(titleRes);
		return this;
	}

	@Override
	public SubMenu setHeaderTitle(CharSequence title) {
		if (title != null)
			headerTitle = title.toString();
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(int iconRes) {
		if (iconRes != 0)
			headerIcon = getContext().getResources().getDrawable(iconRes);
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(Drawable icon) {
		headerIcon = icon;
		return this;
	}

	@Override
	public SubMenu setHeaderView(View view) {
		return this;
	}

	@Override
	public void clearHeader() {
	}

	@Override
	public SubMenu setIcon(int iconRes) {
		// Changes the icon of the item that owns this submenu, not a header icon.
		if (iconRes != 0)
			thisItemEx.setIcon(iconRes);
		return this;
	}

	@Override
	public SubMenu setIcon(Drawable icon) {
		thisItemEx.setIcon(icon);
		return this;
	}

	@Override
	public ExActionBarMenuItem getItem() {
		return thisItemEx;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public Iterator<ExActionBarMenuItem> iterator() {
		// Hands out the backing list's own iterator, so removing through it removes items from
		// this menu.
		return menuItemExes.iterator();
	}
}
