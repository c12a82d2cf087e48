/*
 * Checks ExFactory once an ExApplication subclass has set it up. It covers the static context,
 * package name and strings, the UI looper, and posting work or toasts from another thread. It also
 * covers a map from interfaces to implementing classes that caches one object per class, and the
 * runtime config read from a key=value file in external storage.
 */
package tiny.lib.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An ExApplication sets up ExFactory, its static context, UI handler and service locator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExFactoryTest.App.class)
public class ExFactoryTest {
    /**
     * Left empty on purpose: the Config annotation makes Robolectric create it as the application,
     * and creating it is what sets ExFactory up before any test runs.
     */
    public static class App extends ExApplication {}

    interface Service {}
    /**
     * Built through a constructor that takes a Context; the test checks that ExFactory passes its
     * own static context.
     */
    static class ContextService implements Service {
        final Context context;
        ContextService(Context context) { this.context = context; }
    }
    /**
     * The only constructor is private and takes a String, so ExFactory builds this class through
     * its static createInstance(Context) instead.
     */
    static class Made implements Service {
        private Made(String unused) {}
        static Made createInstance(Context context) { return new Made(null); }
    }
    /**
     * Abstract, so neither a constructor nor a factory method can produce it, and getImplObject
     * throws InstantiationError.
     */
    static abstract class Unmakeable implements Service {}
    interface Other {}

    @Test public void applicationSetsUpStaticContextAndUiThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), ExFactory.getPackageName());
        int appName = app.getResources().getIdentifier("app_name", "string", app.getPackageName());
        assertEquals(app.getString(appName), ExFactory.getString(appName));
        assertTrue(ExFactory.isOnUiThread());
        assertSame(Looper.getMainLooper(), ExFactory.getUiLooper());

        // A one-element array lets the lambda record the thread, since a lambda can only capture
        // effectively final locals.
        final Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> {
            ExFactory.runOnUiThread(() -> ranOn[0] = Thread.currentThread());
            ExFactory.showToast("from worker");
        });
        worker.start();
        worker.join();
        // From a worker thread, runOnUiThread posts the task rather than running it, so nothing
        // has run until the main looper is idled.
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }

    @Test public void implMappingKeepsOneInstancePerClass() {
        ExFactory.putImplClass(Service.class, ContextService.class);
        Service first = ExFactory.getImplObject(Service.class);
        assertSame(ExFactory.getContext(), ((ContextService) first).context);
        assertSame(first, ExFactory.getImplObject(Service.class));

        // Removing drops the cached object, so the next lookup builds a fresh instance of the same
        // class.
        ExFactory.removeImplObject(Service.class);
        Service second = ExFactory.getImplObject(Service.class);
        assertTrue(second instanceof ContextService);
        assertNotSame(first, second);

        ExFactory.putImplClass(Service.class, Made.class);
        assertTrue(ExFactory.getImplObject(Service.class) instanceof Made);

        ContextService given = new ContextService(null);
        // A ready-made object replaces whatever was cached. Because the cache is kept per class,
        // any interface mapped to ContextService now gets this object.
        ExFactory.putImplObject(Service.class, given);
        assertSame(given, ExFactory.getImplObject(Service.class));
        // another interface mapped to the same class shares the given object
        ExFactory.putImplClass(Other.class, (Class) ContextService.class);
        assertSame(given, ExFactory.getImplObject(Other.class));
    }

    @Test(expected = InstantiationError.class)
    public void implWithoutUsableConstructorFails() {
        ExFactory.putImplClass(Service.class, Unmakeable.class);
        ExFactory.getImplObject(Service.class);
    }

    @Test public void runtimeConfigReadsKeyValueFile() throws Exception {
        // Robolectric reports storage as unmounted unless told otherwise; the config file sits at
        // the external storage root, named after the package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, ExFactory.getPackageName() + ".config.txt"))) {
            w.write("debug = yes\ncount=12\nname = a=b\nno equals sign\n");
        }
        // read as the process's first ExFactory.getRuntimeConfig makes it: that one-per-process
        // config may already hold an earlier test's storage directory
        ExRuntimeConfig config = new ExRuntimeConfig();
        // The default's type decides how a value is read. "yes" gives TRUE for a Boolean default
        // and "12" gives 12 for an Integer default. With a Long default, 7 comes back even though
        // the count key exists. Spaces around keys and values are trimmed, only the first '='
        // splits a line, and a line with no '=' gives no key.
        assertEquals(Boolean.TRUE, config.getVal("debug", false));
        assertEquals(Integer.valueOf(12), config.getVal("count", 0));
        assertEquals("a=b", config.getVal("name", ""));
        assertEquals(Long.valueOf(7), config.getVal("count", 7L));
        assertEquals("none", config.getVal("no equals sign", "none"));
    }
}
