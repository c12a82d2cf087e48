package com.privivio.webviewmarker;

import android.app.Activity;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.privivio.drag.DragController;
import com.privivio.drag.DragListener;
import com.privivio.drag.DragSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Word selection in a WebView. A long press asks the page script (assets data/android.selection.js,
 * object android.selection) to select the word under the finger; the script reports through this
 * object, its "TextSelection" bridge. Two handles over the page, dragged through a DragController,
 * move the ends of the selection. The page works in document CSS pixels, the view in those times
 * the scale.
 */
public class TextSelectionSupport implements TextSelectionControlListener, DragSource, DragListener {

    /**
     * Told about the selection; the calls may come on the bridge's thread, not the UI thread.
     */
    public interface SelectionListener {
        void startSelection();

        void selectionChanged(String text);

        void endSelection();
    }

    private static final String TAG = "TextSelectionSupport";
    private static final int HANDLE_SIZE_DP = 22;
    private static final int HANDLE_COLOR = 0xCC1E88E5;

    private final Activity mActivity;
    private final WebView mWebView;
    private final int mHandleSize;
    private final View mStartHandle;
    private final View mEndHandle;
    private DragController mDragController;
    private SelectionListener mSelectionListener;
    private volatile boolean mSelectionMode;
    /** view pixels per CSS pixel */
    private volatile float mScale;
    private float mTouchX;
    private float mTouchY;
    /** document bounds of the first and of the last line of the selection, null while none shows */
    private RectF mStartBounds;
    private RectF mEndBounds;
    private View mDraggedHandle;

    public static TextSelectionSupport support(Activity activity, WebView webView) {
        final TextSelectionSupport support = new TextSelectionSupport(activity, webView);
        final DragController dragController = new DragController();
        dragController.setDragListener(support);
        support.setDragController(dragController);
        return support;
    }

    private TextSelectionSupport(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        // the WebView's scale at 100 %, until the page or the WebViewClient tells better
        mScale = activity.getResources().getDisplayMetrics().density;
        mHandleSize = Math.round(HANDLE_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        mStartHandle = createHandle();
        mEndHandle = createHandle();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "TextSelection");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                }
                return false;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // consumed, so the WebView starts no selection of its own
                loadJs("longTouch(" + (mTouchX + mWebView.getScrollX()) / mScale + ","
                        + (mTouchY + mWebView.getScrollY()) / mScale + ")");
                return true;
            }
        });
    }

    private View createHandle() {
        final View handle = new View(mActivity);
        handle.setBackgroundColor(HANDLE_COLOR);
        handle.setVisibility(View.GONE);
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragController.startDrag(v, TextSelectionSupport.this, v, DragController.DragBehavior.MOVE);
                }
                return mDragController.onTouchEvent(event);
            }
        });
        // children of the WebView scroll with the page
        mWebView.addView(handle, new AbsoluteLayout.LayoutParams(mHandleSize, mHandleSize, 0, 0));
        return handle;
    }

    public void setSelectionListener(SelectionListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Keeps the handles on the selection when the page zoom changes.
     */
    public void onScaleChanged(float oldScale, float newScale) {
        mScale = newScale;
        if (mStartBounds != null) {
            placeHandles();
        }
    }

    private void loadJs(String call) {
        mWebView.loadUrl("javascript:android.selection." + call);
    }

    private void placeHandles() {
        place(mStartHandle, mStartBounds.left * mScale - mHandleSize, mStartBounds.bottom * mScale);
        place(mEndHandle, mEndBounds.right * mScale, mEndBounds.bottom * mScale);
    }

    private void place(View handle, float x, float y) {
        handle.setLayoutParams(new AbsoluteLayout.LayoutParams(mHandleSize, mHandleSize, Math.round(x), Math.round(y)));
        handle.setVisibility(View.VISIBLE);
    }

    private static RectF bounds(String json) throws JSONException {
        final JSONObject o = new JSONObject(json);
        return new RectF((float) o.getDouble("left"), (float) o.getDouble("top"),
                (float) o.getDouble("right"), (float) o.getDouble("bottom"));
    }

    // The page's calls (the bridge), and endSelectionMode for the app too.

    @JavascriptInterface
    @Override
    public void startSelectionMode() {
        mSelectionMode = true;
        mSelectionListener.startSelection();
    }

    /**
     * Ends the selection: hides the handles and asks the page to clear it.
     */
    @JavascriptInterface
    @Override
    public void endSelectionMode() {
        if (!mSelectionMode) {
            return;
        }
        mSelectionMode = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStartBounds = mEndBounds = null;
                mStartHandle.setVisibility(View.GONE);
                mEndHandle.setVisibility(View.GONE);
                loadJs("clearSelection()");
            }
        });
        mSelectionListener.endSelection();
    }

    /**
     * left and right: JSON document bounds of the first and of the last line of the selection.
     */
    @JavascriptInterface
    @Override
    public void selectionChanged(final String text, final String left, final String right, boolean editable) {
        try {
            final RectF start = bounds(left);
            final RectF end = bounds(right);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStartBounds = start;
                    mEndBounds = end;
                    placeHandles();
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "selectionChanged", e);
        }
        mSelectionListener.selectionChanged(text);
    }

    /**
     * width: the CSS width of the page part the view shows.
     */
    @JavascriptInterface
    @Override
    public void setContentWidth(float width) {
        mScale = mWebView.getWidth() / width;
    }

    @JavascriptInterface
    @Override
    public void jsLog(String log) {
        Log.d(TAG, log);
    }

    @JavascriptInterface
    @Override
    public void jsError(String error) {
        Log.e(TAG, error);
    }

    // The handles' drags.

    @Override
    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    @Override
    public boolean allowDrag() {
        return mSelectionMode;
    }

    @Override
    public void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction) {
        mDraggedHandle = (View) info;
        // the page and the layouts around it must not take the gesture over
        mWebView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * A handle dropped asks the page to move its end of the selection to the point it shows: its
     * inner top corner, half a line up.
     */
    @Override
    public void onDropCompleted(View v, boolean success) {
        // the selection may have ended under the finger
        if (success && mStartBounds != null) {
            final boolean start = v == mStartHandle;
            final RectF line = start ? mStartBounds : mEndBounds;
            final float x = (v.getX() + (start ? mHandleSize : 0)) / mScale;
            final float y = v.getY() / mScale - line.height() / 2;
            loadJs((start ? "setStartPos(" : "setEndPos(") + x + "," + y + ")");
        }
    }

    @Override
    public void onDragEnd() {
        // back to its place until the page's answer moves it to the new end of the selection
        mDraggedHandle.setTranslationX(0);
        mDraggedHandle.setTranslationY(0);
    }
}
