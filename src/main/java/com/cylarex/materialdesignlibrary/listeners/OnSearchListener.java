package com.cylarex.materialdesignlibrary.listeners;

/**
 * Receives the text submitted in a search action bar.
 */
public interface OnSearchListener {

	void onSearched(String text);

}
