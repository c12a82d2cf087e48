/*
 * Runs ExActivity, ExListActivity, ExDialog and ExService subclasses under Robolectric. It checks
 * that ContentLayout sets the layout, that BindView fills fields from resource names written as
 * strings, and that bindOnClick routes clicks to the class's own onClick. It also checks that a
 * name that cannot be resolved stops the activity from being created, and that an activity coming
 * up becomes ExActivityStack's last opened and ExDialogs' activity.
 */
package tiny.lib.misc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.annotation.BindView;
import tiny.lib.misc.annotation.ContentLayout;

/** Activity, dialog and service bases with annotation binding. */
@RunWith(RobolectricTestRunner.class)
public class ExActivityBindingTest {

    /**
     * Layouts and ids are given as full resource names in strings; they are resolved when the
     * activity is created.
     */
    @ContentLayout("android.R.layout.simple_list_item_2")
    public static class TwoLineActivity extends ExActivity {
        @BindView("android.R.id.text1")
        TextView title;
        /**
         * With bindOnClick, a click on text2 reaches onClick below; title is bound with no click
         * listener.
         */
        @BindView(value = "android.R.id.text2", bindOnClick = true)
        TextView subtitle;
        final List<View> clicked = new ArrayList<>();

        @Override
        public void onClick(View v) {
            clicked.add(v);
        }
    }

    @ContentLayout("android.R.layout.simple_list_item_1")
    public static class MissingViewActivity extends ExActivity {
        /**
         * This name resolves to no id, which makes creation fail in
         * unresolvableBindingStopsTheActivity.
         */
        @BindView("R.id.no_such_view")
        TextView missing;
    }

    @ContentLayout("android.R.layout.list_content")
    public static class WordsActivity extends ExListActivity {
        @BindView("android.R.id.list")
        ListView words;
    }

    @ContentLayout("android.R.layout.simple_list_item_1")
    static class LineDialog extends ExDialog {
        @BindView(value = "android.R.id.text1", bindOnClick = true)
        TextView line;
        int clicks;

        LineDialog(android.content.Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            clicks++;
        }
    }

    public static class CountingService extends ExService {
        final List<String> commands = new ArrayList<>();

        @Override
        public int handleCommand(Intent intent, int flags, int startId) {
            commands.add(intent.getAction() + " " + startId);
            return START_NOT_STICKY;
        }
    }

    @Before
    public void setUp() {
        // ExFactory's static context is set before any activity, dialog or service is built.
        ExFactory.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void contentLayoutAndBindViewBindTheActivity() {
        TwoLineActivity a = Robolectric.buildActivity(TwoLineActivity.class).setup().get();
        assertSame(a.findViewById(android.R.id.text1), a.title);
        assertSame(a.findViewById(android.R.id.text2), a.subtitle);
        // contentView holds the inflated layout root, which is the parent of both bound text
        // views.
        assertSame(a.title.getParent(), a.contentView);
        a.subtitle.performClick();
        assertEquals(1, a.clicked.size());
        assertSame(a, ExActivityStack.getLastOpened());
        assertSame(a, ExDialogs.mActivity);
    }

    @Test
    public void unresolvableBindingStopsTheActivity() {
        try {
            Robolectric.buildActivity(MissingViewActivity.class).create();
            fail();
        } catch (RuntimeException e) {
            // The NotFoundException arrives wrapped by the activity lifecycle calls, so the loop
            // walks to the innermost cause. Its message is the unresolved name exactly as written
            // in the annotation.
            Throwable cause = e;
            while (cause.getCause() != null)
                cause = cause.getCause();
            assertTrue(cause instanceof Resources.NotFoundException);
            assertEquals("R.id.no_such_view", cause.getMessage());
        }
    }

    @Test
    public void listDialogAndServiceBases() {
        WordsActivity w = Robolectric.buildActivity(WordsActivity.class).setup().get();
        assertSame(w.getListView(), w.words);
        assertSame(w, ExActivityStack.getLastOpened());

        TwoLineActivity a = Robolectric.buildActivity(TwoLineActivity.class).setup().get();
        // The dialog is built on a running activity; its annotated field is bound by the time show
        // returns.
        LineDialog d = new LineDialog(a);
        d.show();
        assertSame(d.findViewById(android.R.id.text1), d.line);
        d.line.performClick();
        assertEquals(1, d.clicks);

        // startCommand(0, 7) passes flags 0 and startId 7, and handleCommand receives them along
        // with the intent's action, so the list records "go 7".
        CountingService s = Robolectric.buildService(CountingService.class, new Intent("go")).create().startCommand(0, 7).get();
        assertEquals("[go 7]", s.commands.toString());
    }
}
