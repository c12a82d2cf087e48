/*
 * Checks the extended collection types and helpers: ExArrayList and ExLinkedList operations such
 * as join, inject, split, groupBy, map and flatten, wrappers from ExCollections.enhance that write
 * through to the wrapped collection, set decorators, read-only list views, and small string,
 * array, enum and reflection utilities. Most checks trace a small input to one exact expected
 * result.
 */
package tiny.lib.misc.utils.collections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tiny.lib.misc.utils.ArrayUtils;
import tiny.lib.misc.utils.Enums;
import tiny.lib.misc.utils.ExSparseArray;
import tiny.lib.misc.utils.ROArrayList;
import tiny.lib.misc.utils.ROExSparseList;
import tiny.lib.misc.utils.Reflector;
import tiny.lib.misc.utils.StrUtils;
import tiny.lib.misc.utils.collections.commons.set.SynchronizedSet;
import tiny.lib.misc.utils.collections.commons.set.TypedSet;
import tiny.lib.misc.utils.collections.commons.set.TypedSortedSet;

/** Collection helpers, set decorators, read-only lists and small utilities. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    /**
     * The underscore in MAX_VALUE lets the test check how Enums.parse matches a name written with
     * a hyphen and mixed case.
     */
    enum Mode { MAX_VALUE, MIN }
    /**
     * Child inherits a private field and a private method, so the Reflector lookups below must
     * search the superclass.
     */
    static class Base {
        private int hidden = 3;
        private String name() { return "base"; }
    }
    static class Child extends Base {}

    @Test public void extendedListOperations() {
        ExArrayList<Integer> list = new ExArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
        // join(0, ",") gives the list with 0 in front, separated by commas.
        assertEquals("0,1,2,3,4,5", list.join(0, ","));
        // With a start of 0 the fold gives 0+1+2+3+4+5 = 15; without one, the first element seeds
        // it, 1+2+3 = 6 for both list kinds.
        assertEquals(Integer.valueOf(15), list.inject(0, (a, b) -> a + b));
        assertEquals(Integer.valueOf(6), new ExLinkedList<Integer>(Arrays.asList(1, 2, 3)).inject((a, b) -> a + b));
        assertEquals(Integer.valueOf(6), new ExArrayList<Integer>(Arrays.asList(1, 2, 3)).inject((a, b) -> a + b));
        // The first part of split holds the elements that fail the predicate, here the odd ones.
        assertEquals(Arrays.asList(1, 3, 5), list.split(i -> i % 2 == 0).get(0));
        // groupBy keys each element by the function: 4 and 5 go to big, 2 and 3 to small, and 1,
        // keyed null, is left out.
        Map<String, IExList<Integer>> groups = list.groupBy(i -> i > 3 ? "big" : i == 1 ? null : "small");
        assertEquals(Arrays.asList(2, 3), groups.get("small"));
        assertFalse(groups.containsKey(null));
        // map into a caller's map keeps the null key, unlike groupBy; the comparator compares
        // String.valueOf results so the TreeMap can hold null.
        Map<String, IExList<Integer>> mapped = list.map(new TreeMap<String, IExList<Integer>>(
                (a, b) -> String.valueOf(a).compareTo(String.valueOf(b))), i -> i == 1 ? null : "rest");
        assertEquals(Arrays.asList(1), mapped.get(null));
        // findResult returns the first non-null result of the function, or the given default when
        // every result is null.
        assertEquals("none", list.findResult("none", i -> i > 9 ? "x" : null));
        ExLinkedList<Object> nested = new ExLinkedList<>(Arrays.asList(1, Arrays.asList(2, Arrays.asList(3)), 4));
        // flatten unwraps nested lists at any depth, keeping element order.
        assertEquals(Arrays.asList(1, 2, 3, 4), nested.flatten());
    }

    @Test public void enhancedCollectionsWriteThroughAndKeepRandomAccess() {
        ArrayList<String> array = new ArrayList<>();
        IExList<String> a = ExCollections.enhance(array);
        // Wrapping an ArrayList yields a RandomAccess list, and adds, including at index 0, land
        // in the original.
        assertTrue(a instanceof RandomAccess);
        a.add("x");
        a.add(0, "w");
        assertEquals(Arrays.asList("w", "x"), array);

        LinkedList<String> linked = new LinkedList<>(Arrays.asList("a", "bb", "c"));
        IExList<String> l = ExCollections.enhance(linked);
        // A LinkedList wrapper is not RandomAccess; findAll keeps the one-letter strings, and
        // remove also shrinks the original.
        assertFalse(l instanceof RandomAccess);
        assertEquals(Arrays.asList("a", "c"), l.findAll(s -> s.length() == 1));
        l.remove("bb");
        assertEquals(2, linked.size());

        Set<String> set = new HashSet<>();
        IExCollection<String> s = ExCollections.enhance(set);
        s.add("k");
        assertTrue(set.contains("k") && s.any(v -> v.equals("k")));
        // emptyCollection returns the same shared instance on each call.
        assertSame(ExCollections.emptyCollection(), ExCollections.emptyCollection());
        assertTrue(ExCollections.emptyCollection().isEmpty());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test public void setDecoratorsCheckTypesAndForward() {
        // Raw types let the test push an Integer into the String-typed set, which throws
        // IllegalArgumentException.
        Set typed = TypedSet.decorate(new HashSet(), String.class);
        typed.add("ok");
        try {
            typed.add(1);
            fail("an Integer entered a String set");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Decorating checks the set's existing elements too, so a TreeSet already holding 1 is
            // refused.
            TypedSortedSet.decorate(new TreeSet(Arrays.asList(1)), String.class);
            fail("a set holding an Integer was taken as a String set");
        } catch (IllegalArgumentException expected) {
        }
        // SynchronizedSet forwards addAll and equality to the wrapped HashSet.
        Set<String> sync = SynchronizedSet.decorate(new HashSet<String>());
        sync.addAll(Arrays.asList("a", "b"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), sync);
        assertEquals(typed, new HashSet<>(Arrays.asList("ok")));
    }

    @Test public void readOnlyListsFollowTheirSource() {
        List<String> source = new ArrayList<>(Arrays.asList("a"));
        // ROArrayList follows its source: an element added to the source afterwards shows through,
        // while add on it throws.
        ROArrayList<String> ro = new ROArrayList<>(source);
        source.add("b");
        assertEquals(Arrays.asList("a", "b"), ro);
        try {
            ro.add("c");
            fail("read-only list took an element");
        } catch (RuntimeException expected) {
        }
        // The copy is taken before 10 is deleted, so it still holds both keys, and the read-only
        // list gives its values in key order, x then z.
        ExSparseArray<String> sparse = ExCollections.synchronizedSparseArray(new ExSparseArray<String>());
        sparse.put(30, "z");
        sparse.put(10, "x");
        ExSparseArray<String> copy = new ExSparseArray<>(sparse);
        sparse.delete(10);
        assertEquals(Arrays.asList("x", "z"), new ROExSparseList<>(copy));
        assertEquals(1, sparse.size());
    }

    @Test public void smallUtilities() {
        // Here case, spaces and punctuation are ignored, so the two strings count as a full match;
        // a null side gives EQUALS_NONE.
        assertEquals(StrUtils.EQUALS_FULL, StrUtils.equalsNonStrict("Hello, World!", "helloworld"));
        assertEquals(StrUtils.EQUALS_NONE, StrUtils.equalsNonStrict("abc", null));
        String packed = ArrayUtils.stringArrayToString(new String[] {"a", "b"}, ";");
        // stringArrayToString puts the separator around every element, giving ;a;b;, and explode
        // splits that back without empty ends.
        assertEquals(";a;b;", packed);
        assertArrayEquals(new String[] {"a", "b"}, ArrayUtils.explode(packed, ";"));
        // Max-Value matches MAX_VALUE, so case and hyphen versus underscore do not matter; an
        // unknown name gives the default.
        assertEquals(Mode.MAX_VALUE, Enums.parse("Max-Value", Mode.MIN));
        assertEquals(Mode.MIN, Enums.parse("other", Mode.MIN));
        // from picks the constant by ordinal, so 1 is MIN.
        assertEquals(Mode.MIN, Enums.from(Mode.class, 1));
        assertEquals(3, Reflector.findField(Child.class, "hidden").getInt(new Child()));
        assertEquals("base", Reflector.findMethod(Child.class, "name").invoke(new Child()));
        // A method that cannot be found comes back as a result with isFound false, not as an
        // exception.
        assertFalse(Reflector.findMethod(Child.class, "noSuchMethod").isFound);
        // An unknown class makes getStaticInt return the given default, 7.
        assertEquals(7, Reflector.getStaticInt("no.such.Clazz", "X", 7));
    }
}
