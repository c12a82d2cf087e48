package com.cylarex.materialdesignlibrary.handlers;

/**
 * Menu of the drawer's accounts header. The drawer activities here return null for it: there is no
 * accounts menu.
 */
public class NavigationDrawerAccountsMenuHandler {
}
