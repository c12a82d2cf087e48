/*
 * Times code per thread: startPerf stores System.nanoTime under the current thread id, and endPerf
 * or printPerf subtract that mark. The result is 0 if the thread never started a timer. The mark
 * is never cleared, so repeated calls measure from the same start.
 */
package tiny.lib.misc.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tiny.lib.log.L;

public class PerfUtils {
    private static final Map<Long, Long> perfData = Collections.synchronizedMap(new HashMap<Long, Long>());

    public static long endPerf() {
        long cTime = System.nanoTime();
        long tid = Thread.currentThread().getId();
        Long ret = perfData.get(tid);
        return ret != null ? (cTime - ret) : 0;
    }

    public static void startPerf() {
        long tid = Thread.currentThread().getId();
        perfData.put(tid, System.nanoTime());
    }

    public static long printPerf(String what) {
        long rPerf = endPerf();
        // Nanoseconds become milliseconds, so 2,500,000 ns prints "+2.50 ms".
        L.d("%s: +%02.2f ms [%d]", what, rPerf / 1000000.0f, Thread.currentThread().getId());
        return rPerf;
    }
}
