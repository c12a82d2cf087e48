/*
 * Drives custom widgets inside a Robolectric activity and checks what they lay out or report.
 * HorizontalListView is scrolled by synthetic touch events and followed frame by frame with a
 * faked clock, ExListView redraws rows its renderer asks for and defers that while scrolling,
 * OnScreenView adds and moves a window through the window manager, and ExDialogs turns visible
 * menu items into a choice dialog. setUp gives each test an application context, a UI handler and
 * a started activity.
 */
package tiny.lib.misc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExArrayAdapter;
import tiny.lib.misc.app.ExDialogs;
import tiny.lib.misc.app.IExAdapter;
import tiny.lib.misc.app.renderers.Renderers;
import tiny.lib.misc.ui.ExActionBarMenu;
import tiny.lib.misc.ui.OnScreenView;

/** Widgets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
        ExFactory.createUiHandler();
        // setup() takes the activity through create, start and resume, so content views set on it
        // get attached and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Rows 100 px wide each. */
    private ArrayAdapter<String> words(String... items) {
        // The items are copied into a mutable ArrayList, so adapter.remove can change it.
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // A minimum width of 100 px fixes each row's width, which the expected left edges
                // rely on.
                v.setMinimumWidth(100);
                return v;
            }
        };
    }

    @Test
    public void horizontalListLaysOutItsChildrenFromTheAdapter() {
        HorizontalListView list = new HorizontalListView(activity, null);
        // A 250 px wide list fits rows at 0, 100 and 200; the third only partly shows and no
        // fourth is added.
        activity.setContentView(list, new ViewGroup.LayoutParams(250, 80));
        list.setAdapter(words("tea", "coffee", "steam", "milk", "water"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tea@0, coffee@100, steam@200]", shown(list));

        long t = SystemClock.uptimeMillis();
        // Dragging from x 200 to 50 moves the content 150 px left: coffee starts at 100 - 150 =
        // -50, tea goes off screen and milk is added at 150.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 40, 0));
        // Five 16 ms frames are enough for the drag's layout to run.
        frames(5);
        assertEquals("[coffee@-50, steam@50, milk@150]", shown(list));

        // Letting go flings on to the last item, where the list stops.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 40, 0));
        // 100 frames, 1.6 s of faked time, give the fling time to settle.
        frames(100);
        // The list stops with water's right edge at 250, its own width: water starts at 150 and is
        // 100 wide.
        assertEquals("[steam@-50, milk@50, water@150]", shown(list));

        // setSelection(0) scrolls back to the start over the following frames and ends in the
        // first layout.
        list.setSelection(0);
        frames(100);
        assertEquals(0, list.getSelectedItemPosition());
        assertEquals("[tea@0, coffee@100, steam@200]", shown(list));
    }

    @Test
    public void horizontalListFollowsItemsRemovedFromItsAdapter() {
        HorizontalListView list = new HorizontalListView(activity, null);
        activity.setContentView(list, new ViewGroup.LayoutParams(250, 80));
        ArrayAdapter<String> adapter = words("tea", "coffee", "steam", "milk", "water");
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the three rows that were partly or not shown leaves two rows once the data
        // change is handled.
        adapter.remove("water");
        adapter.remove("milk");
        adapter.remove("steam");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tea@0, coffee@100]", shown(list));
    }

    /** Renders words and asks, from its background thread, to redraw a row. */
    static class WordRenderer extends Renderers.GenericRenderer<String> {
        /**
         * Counts fillView calls so the test can see when a row was redrawn.
         */
        int fills;

        @Override
        public View inflateView(IExAdapter<String> adapter, String object, ViewGroup parent, int type) {
            return adapter.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void fillView(IExAdapter<String> adapter, String object, int position, View v, int state, int type) {
            fills++;
            ((TextView) v).setText(object);
        }

        void needRedraw(int position) {
            callNeedInvalidate(null, position);
        }
    }

    @Test
    public void listRedrawsRowsItsRendererAsksFor() throws Exception {
        WordRenderer renderer = new WordRenderer();
        ExListView list = new ExListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        // ExArrayAdapter hands each row to the renderer for inflating and filling.
        list.setAdapter(new ExArrayAdapter<>(activity, Arrays.asList("tea", "coffee"), renderer));
        shadowOf(Looper.getMainLooper()).idle();
        // At least one fill per row after the first layout.
        int fills = renderer.fills;
        assertTrue(fills >= 2);

        renderer.needRedraw(1);
        // Waits up to about one second, running the main looper every 10 ms, for the redraw
        // request to reach the list and refill a row.
        for (int i = 0; i < 100 && renderer.fills == fills; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(renderer.fills > fills);

        // Calling the scroll listener directly sets the list's scrolling state without a real
        // fling.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(list.isScrollingNow());
        // While scrolling, an invalidate request is answered NOT_NOW; when idle, row 1 gives DONE
        // and position 40, past the two rows, gives NOT_NEEDED.
        assertEquals(Renderers.OnInvalidateListener.NOT_NOW, list.onNeedToInvalidate(1));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Renderers.OnInvalidateListener.DONE, list.onNeedToInvalidate(1));
        assertEquals(Renderers.OnInvalidateListener.NOT_NEEDED, list.onNeedToInvalidate(40));
    }

    @Test
    public void onScreenViewShowsMovesAndHides() {
        OnScreenView overlay = new OnScreenView(activity);
        overlay.setContentView(android.R.layout.simple_list_item_1);
        ((TextView) overlay.getView()).setText("tea");
        // The window manager's shadow lets the test count the views added as windows.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        int before = windows.getViews().size();
        overlay.show();
        // The second show adds nothing: the count grows by one only.
        overlay.show();
        // The view added as a window is the parent of the content view.
        View root = (View) overlay.getView().getParent();
        assertEquals(before + 1, windows.getViews().size());
        overlay.move(30, 40);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(30, lp.x);
        // The overlay's window takes x from move and is not touchable, so touches pass through it.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        overlay.hide();
        // hide removes that window view from the window manager.
        assertFalse(windows.getViews().contains(root));
    }

    @Test
    public void menuBecomesAChoiceDialog() {
        // ExDialogs builds its dialogs against this activity.
        ExDialogs.setActivity(activity);
        ExActionBarMenu menu = new ExActionBarMenu(activity, true);
        // The item with id android.R.id.title and the hidden item do not appear as rows, so only
        // Copy and Translate show, a count of 2.
        menu.add(0, android.R.id.title, 0, "Word");
        menu.add(0, 1, 0, "Copy");
        menu.add(0, 2, 0, "Hidden").setVisible(false);
        menu.add(0, 3, 0, "Translate");
        List<String> picked = new ArrayList<>();
        AlertDialog d = ExDialogs.createMenuDialog(menu, (dialog, item, data) -> picked.add(item.getItemId() + " " + data), "tea");
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, d.getListView().getAdapter().getCount());
        // Clicking row 1 picks Translate, so the callback receives its id 3 and the data passed
        // in, tea.
        shadowOf(d.getListView()).performItemClick(1);
        assertEquals("[3 tea]", picked.toString());
        // After the dialog is built, the menu no longer finds an item with the title id.
        assertEquals(null, menu.findItem(android.R.id.title));
    }

    /** Runs the main looper frame by frame: the list reposts its refill while it scrolls. */
    private static void frames(int n) {
        // Each frame advances the faked clock by 16 ms and runs at most one queued task, so
        // time-driven scrolling moves step by step.
        for (int i = 0; i < n; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (!shadowOf(Looper.getMainLooper()).isIdle())
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Lists each child's text with its left edge, such as tea@0, so a layout compares as one
     * string.
     */
    private static String shown(HorizontalListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(((TextView) list.getChildAt(i)).getText() + "@" + list.getChildAt(i).getLeft());
        return shown.toString();
    }
}
