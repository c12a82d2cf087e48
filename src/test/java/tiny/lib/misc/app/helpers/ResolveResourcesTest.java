package tiny.lib.misc.app.helpers;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.collections.commons.BidiMap;

/** Job 30: the two-way name/id table that view binding builds (a BidiMap). */
@RunWith(RobolectricTestRunner.class)
public class ResolveResourcesTest {
    @Test public void namesAndIdsLookUpBothWaysAndUnknownNamesFail() {
        Context app = RuntimeEnvironment.getApplication();
        ExFactory.setContext(app);
        int id = app.getResources().getIdentifier("app_name", "string", app.getPackageName());
        BidiMap<String, Integer> table = ExActivityHelper.resolveResources(
                new ArrayList<>(Arrays.asList("R.string.app_name", "android.R.string.ok")));
        assertEquals(Integer.valueOf(id), table.get("R.string.app_name"));
        assertEquals("R.string.app_name", table.getKey(id));
        assertEquals("android.R.string.ok", table.getKey(android.R.string.ok));
        assertNull(table.getKey(0));
        try {
            ExActivityHelper.resolveResources(new ArrayList<>(Arrays.asList("R.string.no_such_name")));
            fail("an unknown name resolved");
        } catch (Resources.NotFoundException expected) {
        }
    }
}
