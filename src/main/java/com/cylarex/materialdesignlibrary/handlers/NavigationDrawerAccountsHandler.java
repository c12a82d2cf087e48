package com.cylarex.materialdesignlibrary.handlers;

/**
 * Accounts shown at the head of the navigation drawer. The drawer activities here return null for
 * it: the drawer has no accounts header.
 */
public class NavigationDrawerAccountsHandler {
}
