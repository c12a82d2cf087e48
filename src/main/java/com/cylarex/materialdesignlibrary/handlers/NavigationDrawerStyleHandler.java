package com.cylarex.materialdesignlibrary.handlers;

/**
 * Style of the navigation drawer. The drawer activities here return null for it: the drawer keeps
 * the style of its layout.
 */
public class NavigationDrawerStyleHandler {
}
