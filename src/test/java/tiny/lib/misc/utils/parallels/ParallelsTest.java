/*
 * Checks parallel each, collect, findAll and find on lists wrapped by Parallels.enhance, comparing
 * results after sorting since pool threads finish in no fixed order. Also checks that an exception
 * from one element reaches the caller, that a wrapped ExArrayList keeps its extended operations,
 * and how doParallel runs several runnables.
 */
package tiny.lib.misc.utils.parallels;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import tiny.lib.misc.utils.collections.ExArrayList;

/** Parallel operations over plain and extended collections. */
public class ParallelsTest {
    /**
     * Builds the list 1..n in order.
     */
    private static List<Integer> numbers(int n) {
        List<Integer> ret = new ArrayList<>();
        for (int i = 1; i <= n; i++)
            ret.add(i);
        return ret;
    }

    private static List<Integer> sorted(List<Integer> list) {
        List<Integer> ret = new ArrayList<>(list);
        Collections.sort(ret);
        return ret;
    }

    @Test public void parallelOpsCoverEveryElementOnPoolThreads() {
        // Besides the list, enhance takes 4 here; the test only relies on the work running off the
        // calling thread.
        IPList<Integer> list = Parallels.enhance(numbers(50), 4);
        Set<String> threads = ConcurrentHashMap.newKeySet();
        AtomicInteger sum = new AtomicInteger();
        list.eachParallel(i -> { sum.addAndGet(i); threads.add(Thread.currentThread().getName()); });
        // 1275 is the sum of 1..50, 50*51/2, with each element taken once.
        assertEquals(1275, sum.get());
        // No element ran on the calling thread.
        assertFalse(threads.contains(Thread.currentThread().getName()));

        // null results are left out
        List<Integer> doubledEven = sorted(list.collectParallel(i -> i % 2 == 0 ? i * 2 : null));
        // 25 even numbers are doubled, the odd ones give null and are dropped; the smallest result
        // is 2*2 = 4.
        assertEquals(25, doubledEven.size());
        assertEquals(Integer.valueOf(4), doubledEven.get(0));
        assertEquals(numbers(5), sorted(list.findAllParallel(i -> i <= 5)));
        assertEquals(Integer.valueOf(42), list.findParallel(i -> i == 42));
        // find returns null when no element matches.
        assertNull(list.findParallel(i -> i > 50));
    }

    @Test public void aFailingElementReachesTheCaller() {
        IPList<Integer> list = Parallels.enhance(numbers(10), 4);
        try {
            list.eachParallel(i -> { if (i == 7) throw new IllegalStateException("no 7"); });
            fail("the failure for element 7 was lost");
        } catch (IllegalStateException expected) {
            // The original exception comes through with its own type and message.
            assertEquals("no 7", expected.getMessage());
        }
    }

    @Test public void extendedListKeepsItsOperations() {
        // Wrapping an ExArrayList gives an IExPList, which offers both the parallel and the
        // ExArrayList operations.
        IExPList<Integer> list = Parallels.enhance(new ExArrayList<>(numbers(10)));
        IExPList<String> strings = list.collectParallelEx(i -> "n" + i);
        assertEquals(10, strings.size());
        // Of n1 to n10, the two-character strings up to n5 are n1 to n5, so count gives 5; n10 has
        // three characters.
        assertEquals(5, strings.count(s -> s.length() == 2 && s.compareTo("n5") <= 0));
        assertEquals("1,2,3", list.findAll(i -> i < 4).join(","));
    }

    @Test public void doParallelRunsAllRunnablesAndNothingWithoutTheFirst() {
        AtomicInteger runs = new AtomicInteger();
        Runnable r = runs::incrementAndGet;
        // All three runnables have run by the time doParallel returns, so the count is 3 at once.
        Parallels.doParallel(2, r, r, r);
        assertEquals(3, runs.get());
        // With null as the first runnable, none run, not even r.
        Parallels.doParallel(2, null, r);
        assertEquals(3, runs.get());
    }
}
