/*
 * Round-trips preferences through AbstractConfig: writeToStream writes values of each tested type
 * as a JSON object with the named keys left out, and readFromStream reads them into another
 * preference file, where only the keys listed to keep survive besides the imported ones. Further
 * cases check that unparsable input leaves stored values untouched, that entries of null or
 * unknown type are skipped, and how string arrays and putIntf are stored.
 */
package tiny.lib.misc.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences through AbstractConfig, exported to JSON and imported back. */
@RunWith(RobolectricTestRunner.class)
public class AbstractConfigTest {
    static class Config extends AbstractConfig {
        final String name;
        /**
         * The name given here is what getPrefName returns; each test passes a different one.
         */
        Config(Context context, String name) { super(context); this.name = name; }
        @Override public String getPrefName() { return name; }
    }

    private static Config config(String name) {
        return new Config(RuntimeEnvironment.getApplication(), name);
    }

    @Test public void exportAndImportKeepValuesAndTypes() throws Exception {
        Config from = config("from");
        from.edit().putInt("n", 5).putLong("l", 7L).putFloat("f", 1.5f).putBoolean("b", true)
                .putString("s", "text").putStringArray("arr", new String[] {"a", "b"})
                .putString("secret", "kept out").commit();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The extra argument names keys to exclude from the export, and the JSON check confirms
        // secret is absent.
        assertTrue(from.writeToStream(out, "secret"));
        assertFalse(new JSONObject(out.toString("UTF-8")).has("secret"));

        Config to = config("to");
        to.putString("old", "dropped");
        to.putString("mine", "kept");
        // Import replaces the target's contents: old disappears, while mine survives because it is
        // passed as a key to keep.
        assertTrue(to.readFromStream(new ByteArrayInputStream(out.toByteArray()), "mine"));
        SharedPreferences p = to.getPrefs();
        assertEquals(5, p.getInt("n", 0));
        assertEquals(7L, p.getLong("l", 0));
        assertEquals(1.5f, p.getFloat("f", 0), 0);
        assertTrue(p.getBoolean("b", false));
        assertEquals("text", to.getString("s", null));
        // String arrays come back through the static helper getStringArray rather than a plain
        // SharedPreferences getter.
        assertArrayEquals(new String[] {"a", "b"}, AbstractConfig.getStringArray(p, "arr", null));
        assertFalse(p.contains("old"));
        assertEquals("kept", p.getString("mine", null));
        assertFalse(p.contains("secret"));
    }

    @Test public void badJsonLeavesPreferencesAndBadEntriesAreSkipped() throws Exception {
        Config c = config("bad");
        c.putString("s", "before");
        // readFromStream returns false on invalid JSON, and the earlier value of s must still be
        // there.
        assertFalse(c.readFromStream(new ByteArrayInputStream("{not json".getBytes(StandardCharsets.UTF_8))));
        assertEquals("before", c.getString("s", null));

        // Each entry is an object with a type and a value; the int entry is stored, while the
        // null-typed and Date-typed entries are skipped.
        c.fromJSON(new JSONObject("{\"a\":{\"type\":\"int\",\"value\":3},\"n\":{\"type\":\"null\"},"
                + "\"u\":{\"type\":\"Date\",\"value\":1}}"));
        assertEquals(3, c.getPrefs().getInt("a", 0));
        // A size of 1 means fromJSON also dropped the earlier s, leaving only a.
        assertEquals(1, c.getPrefs().getAll().size());
    }

    @Test public void stringArraysAndScaledFloats() {
        Config c = config("arrays");
        c.edit().putStringArray("empty", new String[0]).putIntf("scaled", 1.239f).commit();
        // An empty array is stored and read back as empty, not replaced by the default; only a key
        // that is absent gives the default.
        assertArrayEquals(new String[0], AbstractConfig.getStringArray(c.getPrefs(), "empty", new String[] {"def"}));
        assertArrayEquals(new String[] {"def"}, AbstractConfig.getStringArray(c.getPrefs(), "none", new String[] {"def"}));
        // putIntf stores the float times 100 as an int with the fraction cut off: 1.239 becomes
        // 123.
        assertEquals(123, c.getPrefs().getInt("scaled", 0));
    }
}
