/*
 * Scroll changes and touch events are sent to every registered ObservableScrollViewCallbacks, and
 * the scroll direction comes from comparing each new offset with the one before. A touch-down
 * resets the direction to STOP and marks the next scroll as the gesture's first, so firstScroll is
 * true once per gesture; touch-up or cancel reports the direction last seen. Both startActionMode
 * overloads wrap the caller's callback in SelectionCallback, which tells the single selection
 * listener when a selection menu opens and closes.
 */
package com.privivio.easyenglishtextsreading.app.observablescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that reports its scroll position, the start and end of each touch with the scroll
 * direction seen during it, and the start and end of a text selection (its action mode).
 */
public class ObservableWebView extends WebView implements Scrollable {

    /**
     * Each dispatch loop iterates over a copy, so a callback may add or remove listeners while
     * being notified without a ConcurrentModificationException.
     */
    private final List<ObservableScrollViewCallbacks> callbacks = new ArrayList<ObservableScrollViewCallbacks>();
    private ObservableScrollViewSelectedCallbacks selectedCallbacks;
    private int prevScrollY;
    private int scrollY;
    /**
     * Direction of the gesture's last scroll; STOP from a touch-down until the offset changes.
     */
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stored before the callbacks run, so getCurrentScrollY already answers the new offset
        // inside them.
        scrollY = t;
        for (ObservableScrollViewCallbacks c : new ArrayList<ObservableScrollViewCallbacks>(callbacks)) {
            c.onScrollChanged(t, firstScroll, dragging);
        }
        // Cleared after dispatch, so only the first scroll event after a touch-down sees true.
        firstScroll = false;
        // Growing scrollY means the content moves up.
        if (prevScrollY < t) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        // An unchanged offset keeps the earlier direction: 120 then 100 sets DOWN, and a further
        // 100 leaves it DOWN.
        prevScrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture: its next scroll is the first, and the direction from the previous
                // gesture is dropped.
                firstScroll = dragging = true;
                scrollState = ScrollState.STOP;
                for (ObservableScrollViewCallbacks c : new ArrayList<ObservableScrollViewCallbacks>(callbacks)) {
                    c.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scrollState holds the direction last seen in this gesture; a touch with no
                // scroll reports STOP.
                dragging = false;
                for (ObservableScrollViewCallbacks c : new ArrayList<ObservableScrollViewCallbacks>(callbacks)) {
                    c.onUpOrCancelMotionEvent(scrollState);
                }
                break;
        }
        // The event always reaches the WebView; the callbacks only observe it.
        return super.onTouchEvent(ev);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The WebView's own selection menu works unchanged, while selectedCallbacks learns when it
        // starts and ends.
        return super.startActionMode(new SelectionCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new SelectionCallback(callback), type);
    }

    public void setScrollViewSelectedCallbacks(ObservableScrollViewSelectedCallbacks listener) {
        selectedCallbacks = listener;
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.clear();
        callbacks.add(listener);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        callbacks.clear();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Vertical only: the horizontal offset is reset to 0.
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }

    /**
     * This view handles its touches itself and hands none to a parent.
     */
    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
    }

    /**
     * Wraps the selection's action mode callback to report its start and end.
     */
    private class SelectionCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback wrapped;

        SelectionCallback(ActionMode.Callback wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean created = wrapped.onCreateActionMode(mode, menu);
            // The start is reported only when the wrapped callback agreed to create the mode.
            if (created && selectedCallbacks != null) {
                selectedCallbacks.onSelectedStartEvent();
            }
            return created;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return wrapped.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // A plain Callback has no content rect to give, so the Callback2 default is used.
            if (wrapped instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) wrapped).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            wrapped.onDestroyActionMode(mode);
            if (selectedCallbacks != null) {
                selectedCallbacks.onSelectedEndEvent();
            }
        }
    }
}
