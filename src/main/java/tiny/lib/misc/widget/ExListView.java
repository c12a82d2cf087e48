/*
 * A list view that pauses the adapter's renderer while the user scrolls or flings, and resumes it
 * and redraws rows when scrolling settles. The view registers itself as its own scroll listener
 * and forwards each event to any listener the caller supplies, so the tracked scroll state stays
 * current. A renderer is found only when the adapter is an ExArrayAdapter whose renderer is a
 * GenericRenderer. That renderer then asks this view, through the two invalidate callbacks,
 * whether a given position should be redrawn. Exceptions thrown during layout and measure are
 * swallowed.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import tiny.lib.misc.app.ExArrayAdapter;
import tiny.lib.misc.app.renderers.Renderers;

public class ExListView extends ListView implements Renderers.OnInvalidateListener, AbsListView.OnScrollListener {

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private OnScrollListener mScrollListener;
    private ListAdapter mAdapter;

    public ExListView(Context context) {
        super(context);
        // Calls super directly because the overridden setOnScrollListener only stores an outside
        // listener; calling it here would leave this view without scroll events and mScrollState
        // would never change.
        super.setOnScrollListener(this);
        setDrawingCacheEnabled(true);
    }

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        setDrawingCacheEnabled(true);
    }

    public ExListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        setDrawingCacheEnabled(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stored before getRenderer runs on the next lines, since that method inspects mAdapter.
        mAdapter = adapter;
        super.setAdapter(adapter);
        Renderers.GenericRenderer renderer = getRenderer();
        if (null != renderer) {
            renderer.setOnNeedInvalidateListener(this);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Not handed to super: this view stays the real listener and relays events to this one
        // from onScrollStateChanged and onScroll.
        mScrollListener = listener;
    }

    public boolean isScrollingNow() {
        return OnScrollListener.SCROLL_STATE_IDLE != mScrollState;
    }

    // Returns 1 while scrolling, 2 when the position is near the visible range, 0 otherwise.
    @Override
    public int onNeedToInvalidate(int position) {
        // The window extends two rows past each edge; with the first visible position at 10 and
        // the last at 15, positions 8 to 17 give 2 and position 20 gives 0.
        return (OnScrollListener.SCROLL_STATE_IDLE != mScrollState) ?
                1 :
                position >= getFirstVisiblePosition() - 2 && position <= getLastVisiblePosition() + 2 ?
                        2 : 0;
    }

    // Returns 1 while scrolling, 2 when the views were invalidated, 0 otherwise.
    @Override
    public int onInvalidate(int position) {
        if (OnScrollListener.SCROLL_STATE_IDLE != mScrollState) {
            return 1;
        } else if (position == AdapterView.INVALID_POSITION) {
            invalidateViews();
        } else if (position >= getFirstVisiblePosition() - 2 && position <= getLastVisiblePosition() + 2) {
            invalidateViews();
        } else {
            return 0;
        }
        return 2;
    }

    @Override
    public void invalidateViews() {
        super.invalidateViews();
    }

    protected Renderers.GenericRenderer getRenderer() {
        return (null != mAdapter &&
                mAdapter instanceof ExArrayAdapter &&
                ((ExArrayAdapter) mAdapter).getRenderer() instanceof Renderers.GenericRenderer) ?
                (Renderers.GenericRenderer) ((ExArrayAdapter) mAdapter).getRenderer() : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Renderers.GenericRenderer renderer = getRenderer();
        if (OnScrollListener.SCROLL_STATE_IDLE == scrollState &&
                null != renderer) {
            // Runs on every idle report, even a repeated one, so rows the renderer skipped during
            // scrolling are drawn and the drawing cache enabled in the constructors is rebuilt.
            invalidateViews();
            buildDrawingCache(true);
        }
        // Suspend and resume fire only when the state actually changes; both fling and touch
        // scroll suspend, and idle resumes.
        if (mScrollState != scrollState) {
            if (OnScrollListener.SCROLL_STATE_FLING == scrollState ||
                    OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                if (null != renderer)
                    renderer.suspend();
            } else {
                if (null != renderer)
                    renderer.resume();
            }
        }
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Updated last, so the checks above and the forwarded listener run while mScrollState
        // still holds the previous state.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void layoutChildren() {
        // Any exception from the base layout is dropped, which can leave the children only partly
        // laid out.
        try {
            super.layoutChildren();
        } catch (Exception ex) {
            // layout errors are ignored
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ex) {
            // measure errors are ignored
        }
    }
}
