package tiny.lib.misc.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;

/** Libraries loaded by name from the app's lib directory; a missing one is reported. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoaderTest {

    @Before
    public void setUp() {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingLibraryIsReportedAndRemembered() {
        assertFalse(NativeLoader.loadLibrary("absent_lib"));
        assertFalse(NativeLoader.isLibraryLoaded("absent_lib"));
        assertFalse(NativeLoader.loadLibrary("absent_lib"));
    }

    @Test
    public void libraryInAppLibDirIsLoadedByName() throws Exception {
        // Any small shared object serves: java.base's signal-chaining library, in lib/ of every
        // JDK on Linux, x86 and Arm alike (it needs only libc and has no JNI_OnLoad).
        File lib = new File(ExFactory.getContext().getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        Files.copy(new File(System.getProperty("java.home"), "lib/libjsig.so").toPath(),
                new File(lib, "libhost_copy.so").toPath());
        assertTrue(NativeLoader.loadLibrary("host_copy"));
        assertTrue(NativeLoader.isLibraryLoaded("host_copy"));
    }

    @Test(expected = InstantiationError.class)
    public void embeddedLibraryWithoutItsProviderFails() {
        // The project's own blob provider is hidden native code and is not part of this build.
        NativeLoader.loadLibrary(TinyMiscNativeStreamsDescr.class);
    }
}
