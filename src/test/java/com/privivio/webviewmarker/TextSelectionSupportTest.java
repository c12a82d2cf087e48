/*
 * Drives text selection on a WebView under Robolectric. The JavaScript bridge registered as
 * "TextSelection" is taken from the shadow and called as the page script would call it, and the
 * WebView's last loaded URL shows which javascript: command the support sent back. setUp attaches
 * the support with a listener that records start, changed text and end, in order, into heard. The
 * tests cover bridge calls reaching the listener, the long press, and dragging the end handle.
 */
package com.privivio.webviewmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page script's bridge calls, the long press and the handles' drags, as WebViewEetrFragment uses them. */
@RunWith(RobolectricTestRunner.class)
public class TextSelectionSupportTest {

  /**
   * Rectangles of the selection's first and last lines in page coordinates; the last line's right
   * edge (50) is where the end handle is placed.
   */
  private static final String FIRST_LINE = "{\"left\":10,\"top\":10,\"right\":80,\"bottom\":30}";
  private static final String LAST_LINE = "{\"left\":0,\"top\":30,\"right\":50,\"bottom\":50}";

  /**
   * Listener events in arrival order; a selectionChanged call is recorded as its text.
   */
  private final List<String> heard = new ArrayList<>();
  private Activity activity;
  private WebView webView;
  private TextSelectionControlListener page;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    webView = new WebView(activity);
    activity.setContentView(webView);
    TextSelectionSupport support = TextSelectionSupport.support(activity, webView);
    support.setSelectionListener(new TextSelectionSupport.SelectionListener() {
      @Override public void startSelection() { heard.add("start"); }
      @Override public void selectionChanged(String text) { heard.add(text); }
      @Override public void endSelection() { heard.add("end"); }
    });
    // The bridge is the object the support registered on the WebView under "TextSelection";
    // calling its methods stands for the page script.
    page = (TextSelectionControlListener) shadowOf(webView).getJavascriptInterface("TextSelection");
  }

  private static MotionEvent touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are equal, and the meta state is 0.
    return MotionEvent.obtain(now, now, action, x, y, 0);
  }

  @Test
  public void pageCallsReachTheListenerAndEndingClearsThePageSelection() throws Exception {
    // The support must turn JavaScript on, or the page script could not reach the bridge.
    assertTrue(webView.getSettings().getJavaScriptEnabled());

    page.startSelectionMode();
    page.selectionChanged("quick fox", FIRST_LINE, LAST_LINE, false);
    page.endSelectionMode();

    assertEquals(List.of("start", "quick fox", "end"), heard);
    // Ending selection mode tells the page to clear its selection.
    assertEquals("javascript:android.selection.clearSelection()", shadowOf(webView).getLastLoadedUrl());
    // the script the app injects is in the resource package and answers to these names
    try (InputStream in = activity.getAssets().open("data/android.selection.js")) {
      String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      for (String name : new String[] {"window.TextSelection", "longTouch:", "setStartPos:", "setEndPos:", "clearSelection:"}) {
        assertTrue(name, script.contains(name));
      }
    }
  }

  @Test
  public void longPressAsksThePageForTheWordUnderTheFinger() {
    // The down event records the finger position that the long press then sends to the page.
    webView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 60));
    // the WebView's provider hands its long press to View.performLongClick, absent here
    assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));

    // The coordinates of the down event are passed on as floats.
    assertEquals("javascript:android.selection.longTouch(30.0,60.0)", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void droppedHandleMovesItsEndOfTheSelection() {
    // Child 1 of the WebView is taken as the end handle, so the test depends on that child order.
    View endHandle = webView.getChildAt(1);
    endHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
    assertEquals(null, shadowOf(webView).getLastLoadedUrl()); // no selection: no drag

    page.startSelectionMode();
    page.selectionChanged("quick fox", FIRST_LINE, LAST_LINE, false);
    // Handle placement is posted to the main looper, so it is idled before visibility and position
    // are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, endHandle.getVisibility());
    // An x of 50 equals the last line's right edge.
    assertEquals(50f, endHandle.getX(), 0f);

    endHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
    // The handle is dragged 10 right and 20 down: its corner moves from (50, 50) to (60, 70).
    endHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25));
    endHandle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 15, 25));

    // the handle's corner at (60, 70) points half a line (10) higher
    assertEquals("javascript:android.selection.setEndPos(60.0,60.0)", shadowOf(webView).getLastLoadedUrl());
    // After the drop the handle's translation is back to zero.
    assertEquals(0f, endHandle.getTranslationX(), 0f);
  }
}
