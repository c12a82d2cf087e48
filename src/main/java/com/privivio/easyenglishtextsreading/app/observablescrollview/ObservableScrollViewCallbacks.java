/*
 * Declares callbacks for scroll offset changes with first-scroll and dragging flags, touch down,
 * and touch up or cancel.
 */
package com.privivio.easyenglishtextsreading.app.observablescrollview;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
    void onDownMotionEvent();
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
