/*
 * Checks the logger L through its static state: a log level that switches the isLog flags, a
 * store-internal switch that copies shown lines into mErrorsList, and a context that sets the tag.
 * Every test shares that static state, so the buffer is cleared before each test and the switch
 * and level are put back after it.
 */
package tiny.lib.log;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L logs by level and keeps the internal buffer that crash reports print. */
@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Before public void clearBuffer() {
        // Locks on the list itself while clearing it, because the buffer is a shared static list;
        // without the clear, lines left by an earlier test would shift the indexes asserted below.
        synchronized (L.mErrorsList) { L.mErrorsList.clear(); }
    }

    @After public void restore() {
        L.setStoreInternal(false);
        L.setLogLevel(L.LEVEL_DEBUG);
    }

    /** The buffer lines as ExceptionHandler writes them into a crash log. */
    private static List<String> buffer() {
        List<String> ret = new ArrayList<>();
        for (L.ErrorLine line : L.mErrorsList)
            ret.add(line.toString().replaceFirst(" \\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}", ""));
        return ret;
    }

    @Test public void levelAndInternalBuffer() {
        L.setStoreInternal(true);
        // At info level, debug and verbose are off, so the d call below is dropped and never
        // reaches the buffer.
        L.setLogLevel(L.LEVEL_INFO);
        assertTrue(L.isLogI && L.isLogW && L.isLogE);
        assertFalse(L.isLogD || L.isLogV);
        L.d("hidden %d", 1);
        L.i("shown %d", 2);
        // The expected lines show that this call puts "Net: " before its text, while the next call
        // uses its first string as the format.
        L.w("Net", "retry %d", 3);
        L.w("%s [%d]", "load", 4);
        // b writes only to the buffer, under the level letter U.
        L.b("buffer only");
        assertEquals(List.of("I/: shown 2", "W/: Net: retry 3", "W/: load [4]", "U/: buffer only"), buffer());

        // With storing off, the info line is no longer kept, but e still adds two lines: the
        // message and a line describing the exception. That takes the count from four to six.
        L.setStoreInternal(false);
        L.i("not kept");
        L.e("kept", new IllegalStateException("x"));
        List<String> lines = buffer();
        assertEquals(6, lines.size());
        assertEquals("E/: kept", lines.get(4));
        assertTrue(lines.get(5), lines.get(5).startsWith("E/: Exception java.lang.IllegalStateException with message 'x'"));
    }

    @Test public void bufferKeepsNewest500Lines() {
        for (int i = 0; i < 501; i++)
            L.b("line %d", i);
        List<String> lines = buffer();
        assertEquals(500, lines.size());
        assertEquals("U/: line 1", lines.get(0));
    }

    @Test public void contextSetsTagFromPackageAndKeepsLevelWithoutOverride() {
        L.setLogLevel(L.LEVEL_WARN);
        // The level set just above must survive setContext, which changes only the tag here.
        L.setContext(RuntimeEnvironment.getApplication());
        // "app" is shorter than 5 characters, so the whole package name is the tag
        assertEquals("com.privivio.easyenglishtextsreading.app", L.TAG);
        assertEquals(L.LEVEL_WARN, L.getLogLevel());
    }
}
