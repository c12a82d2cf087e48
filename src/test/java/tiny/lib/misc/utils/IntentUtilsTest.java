/*
 * Checks IntentUtils with ExFactory's context set to the test application: getIntent targets the
 * class registered as the implementation of the one asked for, showMarketAppNC starts a market
 * details view for a package, and persistIntent and restoreIntent turn an intent into a string and
 * back. restoreCn expands a short component string relative to the app's own package.
 */
package tiny.lib.misc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;

/** Intents to mapped classes and market links. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    public static class Screen extends Activity {
    }

    /**
     * Registered below as the implementation of Screen, so an intent for Screen must name this
     * class.
     */
    public static class BrandedScreen extends Screen {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ExFactory.setContext(app);
    }

    @Test
    public void resolvesMappedClassAndStartsMarketIntent() {
        ExFactory.putImplClass(Screen.class, BrandedScreen.class);
        assertEquals(BrandedScreen.class.getName(), IntentUtils.getIntent(Screen.class).getComponent().getClassName());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.reader"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        // Registering an activity for the market URI lets the package manager resolve it, so
        // showMarketAppNC has somewhere to send the intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        IntentUtils.showMarketAppNC("com.example.reader");
        // The shadow records started activities instead of launching them; starting from an
        // application context, as here, needs FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.reader", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void persistedIntentIsRestored() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".Main"));
        Intent back = IntentUtils.restoreIntent(IntentUtils.persistIntent(i));
        // filterEquals compares action, data, type, component and categories but not extras, which
        // is what the round trip must keep.
        assertTrue(back.filterEquals(i));
        // With nothing before the slash, the app's own package fills in: /.Main becomes the app
        // package plus the class app package followed by .Main.
        assertEquals(new ComponentName(app.getPackageName(), app.getPackageName() + ".Main"), IntentUtils.restoreCn("/.Main"));
        // A string with no slash restores to null.
        assertNull(IntentUtils.restoreCn("com.example"));
        // An incomplete persisted string restores to an intent that isEmpty reports as empty.
        assertTrue(IntentUtils.isEmpty(IntentUtils.restoreIntent("act;")));
    }
}
