package com.cylarex.materialdesignlibrary.listeners;

/**
 * Told by AutoCompleteTextView when the user closes the soft keyboard with the back key.
 */
public interface OnKeyboardListener {

	void onKeyboardClosed();

}
