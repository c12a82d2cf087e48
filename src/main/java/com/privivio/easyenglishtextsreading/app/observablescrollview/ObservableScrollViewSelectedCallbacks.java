/*
 * Declares two no-argument callbacks, for selection start and selection end.
 */
package com.privivio.easyenglishtextsreading.app.observablescrollview;

public interface ObservableScrollViewSelectedCallbacks {
    void onSelectedStartEvent();
    void onSelectedEndEvent();
}
