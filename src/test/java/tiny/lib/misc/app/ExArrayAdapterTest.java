/*
 * Checks ExArrayAdapter and ExCursorAdapter driven by one renderer. inflateView builds a
 * WordHolder, whose root carries the holder as its tag, and fillView writes the word, adding " *"
 * to selected rows. Filtering keeps the items whose lowercased text contains the query. Filtering
 * finishes later on the main looper, so filter() polls until the row count changes. The cursor
 * adapter turns rows into strings through objectFromCursor.
 */
package tiny.lib.misc.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.annotation.BindView;
import tiny.lib.misc.annotation.ContentLayout;
import tiny.lib.misc.app.renderers.Renderers;

/** An adapter rendering rows through a renderer and view holder, and filtering them. */
@RunWith(RobolectricTestRunner.class)
public class ExArrayAdapterTest {

    @ContentLayout("android.R.layout.simple_list_item_1")
    static class WordHolder extends ExViewHolder {
        @BindView("android.R.id.text1")
        TextView word;

        WordHolder(IExAdapter<?> adapter, ViewGroup parent) {
            super(adapter, parent);
        }
    }

    /**
     * One renderer serves both adapters: the array adapter hands it strings directly, and the
     * cursor adapter gets them through objectFromCursor.
     */
    static class WordRenderer extends Renderers.GenericCachedCursorMatcher<String> {
        @Override
        public String objectFromCursor(Cursor c, int id) {
            // The id is used as a row index: the cursor is moved there before column 0 is read.
            c.moveToPosition(id);
            return c.getString(0);
        }

        @Override
        protected boolean matchesAny(String item, String what) {
            // Only the item is lowercased here; the first test filters with "TE" and still gets
            // Tea and Steam.
            return item.toLowerCase().contains(what);
        }

        @Override
        public View inflateView(IExAdapter<String> adapter, String object, ViewGroup parent, int type) {
            return new WordHolder(adapter, parent).root;
        }

        @Override
        public void fillView(IExAdapter<String> adapter, String object, int position, View v, int state, int type) {
            WordHolder h = (WordHolder) v.getTag();
            // state is a bit set, and only the SELECTED bit adds the marker.
            h.word.setText(object + ((state & IRenderer.ViewState.SELECTED) != 0 ? " *" : ""));
        }
    }

    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
        ExFactory.createUiHandler();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
    }

    private String row(BaseAdapter adapter, int position) {
        // Passing a null convertView inflates a fresh row each time, so the text read back is
        // exactly what fillView wrote for that position.
        return ((TextView) adapter.getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    private static void filter(android.widget.Filterable adapter, String text) throws InterruptedException {
        // The count before filtering is the signal: the loop waits in 10 ms steps, idling the main
        // looper so posted results apply, and gives up after 100 steps. If a filter leaves the
        // count unchanged, it waits the full second.
        int before = ((BaseAdapter) adapter).getCount();
        adapter.getFilter().filter(text);
        for (int i = 0; i < 100 && ((BaseAdapter) adapter).getCount() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rendersAndFilters() throws Exception {
        ExArrayAdapter<String> adapter = new ExArrayAdapter<>(activity,
                new ArrayList<>(Arrays.asList("Tea", "Coffee", "Steam")), new WordRenderer());
        // Selecting 2 and then deselecting 0, which was never selected, leaves one selected item.
        adapter.selectItem(2, true);
        adapter.selectItem(0, false);
        assertEquals(1, adapter.getSelectedCount());
        assertEquals("Tea", row(adapter, 0));
        assertEquals("Steam *", row(adapter, 2));

        // "TE" keeps Tea and Steam. Steam moves to row 1 and keeps its marker, so the selection
        // follows the item rather than its old position.
        filter(adapter, "TE");
        assertEquals("[Tea, Steam]", adapter.getItems().toString());
        assertEquals("Steam *", row(adapter, 1));
    }

    @Test
    public void setListShowsTheNewWords() {
        ExArrayAdapter<String> adapter = new ExArrayAdapter<>(activity,
                new ArrayList<>(Arrays.asList("Tea", "Coffee")), new WordRenderer());
        adapter.selectItem(0, true);
        // The new list replaces the items and clears the earlier selection: three rows, none
        // selected.
        adapter.setList(Arrays.asList("Milk", "Juice", "Water"));
        assertEquals(3, adapter.getCount());
        assertEquals("Juice", row(adapter, 1));
        assertEquals(0, adapter.getSelectedCount());
    }

    @Test
    public void cursorAdapterRendersRowsAndFilters() throws Exception {
        MatrixCursor words = new MatrixCursor(new String[] {"word"});
        for (String w : new String[] {"Tea", "Coffee", "Steam"})
            words.addRow(new Object[] {w});
        ExCursorAdapter<String> adapter = new ExCursorAdapter<>(activity, words, IRenderer.ViewType.LIST, new WordRenderer());
        assertEquals(3, adapter.getCount());
        assertEquals("Coffee", row(adapter, 1));

        // "te" matches Tea and Steam, so two rows remain and Steam becomes row 1.
        filter(adapter, "te");
        assertEquals(2, adapter.getCount());
        assertEquals("Steam", row(adapter, 1));
    }
}
