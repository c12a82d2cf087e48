/*
 * Exercises memory caches that hold values up to a total size of 10, where each value's size is
 * its string length and the cache's removeNext picks the victim when a put would go past the
 * limit. Each subclass here logs every removal into the shared evicted list, and fill returns the
 * removals caused by its own puts. The orders tested are insertion order, largest first and least
 * read first.
 */
package tiny.lib.misc.utils.cache.memory;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Size-limited memory caches, each evicting in its own order, and the disc caches. */
public class LimitedCacheTest {
    /** Values are strings sized by their length; evictions are recorded in order. */
    static final List<String> evicted = new ArrayList<>();

    /**
     * The limit of 10 is in the same unit as getSize, so values whose lengths add up past 10 force
     * evictions.
     */
    static class Fifo extends FIFOLimitedCache<String, String> {
        Fifo() { super(10); }
        @Override protected long getSize(String v) { return v.length(); }
        /**
         * Wraps the parent's choice so each evicted value is logged before being returned.
         */
        @Override protected String removeNext() { return record(super.removeNext()); }
    }

    static class Largest extends LargestLimitedCache<String, String> {
        Largest() { super(10); }
        @Override protected long getSize(String v) { return v.length(); }
        @Override protected String removeNext() { return record(super.removeNext()); }
    }

    static class Freq extends UsingFreqLimitedCache<String, String> {
        Freq() { super(10); }
        @Override protected long getSize(String v) { return v.length(); }
        @Override protected String removeNext() { return record(super.removeNext()); }
    }

    static String record(String v) {
        evicted.add(v);
        return v;
    }

    /**
     * Clears the shared log, puts each value under the key k plus the value, asserting every put
     * is accepted, and returns a copy of what was evicted meanwhile.
     */
    private static List<String> fill(LimitedCache<String, String> cache, String... values) {
        evicted.clear();
        for (String v : values)
            assertTrue(cache.put("k" + v, v));
        return new ArrayList<>(evicted);
    }

    @Test public void fifoEvictsOldestFirst() {
        Fifo cache = new Fifo();
        // aaaa, bbb and cc total 9; ddddddd (7) makes 16, so the two oldest go: dropping aaaa
        // leaves 12, dropping bbb leaves 9.
        assertEquals(Arrays.asList("aaaa", "bbb"), fill(cache, "aaaa", "bbb", "cc", "ddddddd"));
        assertEquals("ddddddd", cache.get("kddddddd"));
    }

    @Test public void largestEvictsBiggestFirst() {
        Largest cache = new Largest();
        // aa, bbbbb and ccc total 10; dddd makes 14, and removing the largest, bbbbb, brings it to
        // 9 in one step.
        assertEquals(Arrays.asList("bbbbb"), fill(cache, "aa", "bbbbb", "ccc", "dddd"));
        assertEquals("aa", cache.get("kaa"));
    }

    @Test public void usingFreqEvictsLeastReadFirst() {
        Freq cache = new Freq();
        fill(cache, "aaa", "bbb", "ccc");
        cache.get("kaaa");
        cache.get("kaaa");
        cache.get("kccc");
        // Sizes total 9, so dd makes 11 and one removal suffices; bbb was read zero times, fewer
        // than aaa (2) and ccc (1).
        assertEquals(Arrays.asList("bbb"), fill(cache, "dd"));
        cache.get("kdd");
        cache.get("kdd");
        // counts now: aaa 2, ccc 1, dd 2 (a new value starts at 0)
        assertEquals(Arrays.asList("ccc"), fill(cache, "eeeee"));
    }

    @Test public void tooLargeValueIsRefusedAndClearEmpties() {
        Fifo cache = new Fifo();
        fill(cache, "aaaaa");
        // A value larger than the whole limit, 11 against 10, is refused with false and not
        // stored.
        assertFalse(cache.put("big", "bbbbbbbbbbb"));
        assertNull(cache.get("big"));
        cache.clear();
        assertNull(cache.get("kaaaaa"));
        // after clear the whole limit is free again: nothing is evicted
        assertEquals(Arrays.asList(), fill(cache, "cccccccccc"));
    }

    @Test public void discCachesKeepFilesUnderTheirDirectory() {
        File dir = new File("cache-dir");
        // Both disc caches map a key to a file under their directory; the second keeps a slash in
        // the key as a subdirectory path.
        assertEquals(new File(dir, "key"),
                new tiny.lib.misc.utils.cache.disc.DefaultDiscCache(dir).getFile("key"));
        assertEquals(new File(dir, "a/b"),
                new tiny.lib.inet.cache.disc.impl.DefaultDiscCache(dir).getFile("a/b"));
    }
}
