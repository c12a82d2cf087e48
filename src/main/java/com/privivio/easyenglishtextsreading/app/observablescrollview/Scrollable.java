/*
 * Declares what a scrollable view exposes: setting, adding, removing and clearing scroll
 * listeners, scrolling to a vertical position, reading the current vertical offset, and setting a
 * view group for touch interception.
 */
package com.privivio.easyenglishtextsreading.app.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {
	@Deprecated
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    public void clearScrollViewCallbacks();
	public void scrollVerticallyTo(int y);
	public int getCurrentScrollY();
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
