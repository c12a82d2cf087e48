/*
 * Wraps a collection and runs a callback over its elements on a thread pool, either for side
 * effects, to map them into a result list, or to search for matches. Each parallel call builds a
 * fresh fixed pool of mNumCores threads and hands it a lazy view that turns every element into one
 * task. It then blocks in invokeAll until all tasks finish, and checkFailures rethrows the first
 * task failure, in element order, to the caller. The plain Collection methods delegate straight to
 * the wrapped collection, which is stored by reference, not copied.
 */
package tiny.lib.misc.utils.parallels;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import tiny.lib.log.L;
import tiny.lib.misc.utils.collections.Ops;

public class ExParallelCollection<E> implements java.util.Collection<E>, IPCollection<E> {

    private static final String TAG = "ExParallelCollection";
    /**
     * Thread count for every pool this instance creates; it is also handed on to the result lists
     * built by collectParallel and findAllParallel.
     */
    protected final int mNumCores;
    final protected Collection<E> operands;

    /**
     * Adapts each public callback to one value-returning step, so all parallel methods share the
     * same task plumbing; an InterruptedException thrown by op becomes that task's failure.
     */
    interface Base<T, R> {
        public R op(T e) throws InterruptedException;
    }

    protected ExParallelCollection(Collection<E> collection, int numCores) {
        // A non-positive count falls back to twice one more than the processor count: 4 processors
        // give (4 + 1) * 2 = 10 threads.
        mNumCores = numCores > 0 ? numCores : (Runtime.getRuntime().availableProcessors() + 1) * 2;
        operands = collection;
    }

    /**
     * The cast holds because the JDK's newFixedThreadPool returns a ThreadPoolExecutor, which is a
     * subclass of AbstractExecutorService.
     */
    static AbstractExecutorService createFixedExecutor(int numCores) {
        return (AbstractExecutorService) Executors.newFixedThreadPool(numCores);
    }

    /**
     * Runs block once per element with no ordering between elements. invokeAll waits for every
     * task, and then a failure thrown by block is rethrown here, with the pool still shut down in
     * finally.
     */
    @Override
    public void eachParallel(final Ops.Op<E> block) {
        AbstractExecutorService executor = null;
        try {
            executor = createFixedExecutor(mNumCores);
            checkFailures(executor.invokeAll(new CallableCollection<E, Void>(operands, new Base<E, Void>() {
                @Override
                public Void op(E e) throws InterruptedException {
                    block.op(e);
                    return null;
                }
            })));
            executor.shutdown();
        } catch (InterruptedException e) {
            // Interruption while waiting is logged, and the thread's interrupt flag is set again
            // so callers can still see it.
            L.w(TAG, e);
            Thread.currentThread().interrupt();
        } finally {
            // On the normal path shutdown runs twice, and the second call has no further effect.
            // This call also covers every path that throws.
            if (executor != null) {
                try {
                    executor.shutdown();
                } catch (Throwable t) {
                    L.w(TAG, t);
                }
            }
        }
    }

    /**
     * Results are added from pool threads at the same time, so collector must accept concurrent
     * add calls. Their order follows task completion, not element order, and a null result from
     * block is left out.
     */
    protected <S> void collectParallel(final Collection<S> collector, final Ops.Map<E, S> block) {
        AbstractExecutorService executor = null;
        try {
            executor = createFixedExecutor(mNumCores);
            checkFailures(executor.invokeAll(new CallableCollection<E, S>(operands, new Base<E, S>() {
                @Override
                public S op(E e) throws InterruptedException {
                    S o = block.op(e);
                    if (o != null) {
                        collector.add(o);
                    }
                    return o;
                }
            })));
            executor.shutdown();
        } catch (InterruptedException e) {
            L.w(TAG, e);
            Thread.currentThread().interrupt();
        } finally {
            if (executor != null) {
                try {
                    executor.shutdown();
                } catch (Throwable t) {
                    L.w(TAG, t);
                }
            }
        }
    }

    @Override
    public <S> IPList<S> collectParallel(Ops.Map<E, S> block) {
        // A synchronized list is used because several pool threads add to it at once; the same
        // thread count is passed to the returned wrapper.
        final IPList<S> result = Parallels.enhance(Collections.synchronizedList(new ArrayList<S>()), mNumCores);
        collectParallel(result, block);
        return result;
    }

    /**
     * Every element is tested; the search does not stop at the first match. If several elements
     * match, the one returned is whichever match was stored last, so it can differ between runs.
     * With no match, or an empty collection, the result is null.
     */
    @Override
    public E findParallel(final Ops.Search<E> block) {
        final AtomicReference<E> result = new AtomicReference<>();
        AbstractExecutorService executor = null;
        List<Future<Boolean>> futures = null;
        try {
            executor = createFixedExecutor(mNumCores);
            futures = executor.invokeAll(new CallableCollection<E, Boolean>(operands, new Base<E, Boolean>() {
                @Override
                public Boolean op(E e) throws InterruptedException {
                    if (block.op(e)) {
                        result.set(e);
                        return true;
                    }
                    return false;
                }
            }));

        } catch (Exception e) {
            // An exception from invokeAll itself is only logged; futures then stays null, so
            // checkFailures below does nothing.
            L.w(TAG, e);
        } finally {
            if (executor != null) {
                try {
                    executor.shutdown();
                } catch (Throwable t) {
                    L.w(TAG, t);
                }
            }
        }
        // This runs after the pool is shut down and outside the catch, so a failure thrown by
        // block reaches the caller instead of being logged.
        checkFailures(futures);
        return result.get();
    }

    @Override
    public IPList<E> findAllParallel(final Ops.Search<E> block) {
        // Matches are gathered in completion order, not element order, into a synchronized list
        // because several threads add at once.
        final IPList<E> result = Parallels.enhance(Collections.synchronizedList(new ArrayList<E>()), mNumCores);
        findAllParallel(result, block);
        return result;
    }

    /**
     * Public so a caller can supply its own collector, which must tolerate concurrent add calls
     * from the pool threads.
     */
    public void findAllParallel(final Collection<E> collector, final Ops.Search<E> block) {
        AbstractExecutorService executor = null;
        List<Future<Boolean>> futures = null;
        try {
            executor = createFixedExecutor(mNumCores);
            futures = executor.invokeAll(new CallableCollection<E, Boolean>(operands, new Base<E, Boolean>() {
                @Override
                public Boolean op(E e) throws InterruptedException {
                    if (block.op(e)) {
                        collector.add(e);
                        return true;
                    }
                    return false;
                }
            }));
        } catch (Exception e) {
            L.w(TAG, e);
        } finally {
            if (executor != null) {
                try {
                    executor.shutdown();
                } catch (Throwable t) {
                    L.w(TAG, t);
                }
            }
        }
        checkFailures(futures);
    }

    /**
     * Walks the futures in element order; invokeAll has already waited for all of them, so get
     * returns at once. The first failure wins: a RuntimeException or Error cause is rethrown as
     * is, and any other cause is wrapped in a RuntimeException. A null list means no tasks ran and
     * is skipped.
     */
    static void checkFailures(List<? extends Future<?>> futures) {
        if (futures == null) {
            return;
        }
        for (Future<?> f : futures) {
            try {
                f.get();
            } catch (ExecutionException ee) {
                Throwable c = ee.getCause();
                if (c instanceof RuntimeException) {
                    throw (RuntimeException) c;
                }
                if (c instanceof Error) {
                    throw (Error) c;
                }
                throw new RuntimeException(c);
            } catch (InterruptedException ie) {
                // Interruption stops the check early with the flag restored, so any later failures
                // go unreported.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Binds the shared operation to a single element so the executor can run it as a Callable.
     */
    private class CallableTask<T, R> implements Callable<R> {
        private Base<T, R> operation;
        private T operand;

        public CallableTask(Base<T, R> op, T arg) {
            this.operation = op;
            this.operand = arg;
        }

        @Override
        public R call() throws Exception {
            return operation.op(operand);
        }
    }

    /**
     * Lazy view of tasks: invokeAll reads its size and iterates it, and each next call wraps one
     * element, so this view never holds a list of tasks itself.
     */
    private class CallableCollection<T, R> extends AbstractCollection<Callable<R>> {
        private Collection<T> operands;
        private Base<T, R> operation;

        protected CallableCollection(Collection<T> operands, Base<T, R> op) {
            this.operands = operands;
            this.operation = op;
        }

        @Override
        public CallableIterator iterator() {
            return new CallableIterator(operands.iterator());
        }

        @Override
        public int size() {
            return operands.size();
        }

        private class CallableIterator implements Iterator<Callable<R>> {
            Iterator<T> mIterator;

            public CallableIterator(Iterator<T> iterator) {
                mIterator = iterator;
            }

            private Callable<R> newCallable(T next) {
                return new CallableTask<T, R>(operation, next);
            }

            @Override
            public boolean hasNext() {
                return mIterator.hasNext();
            }

            @Override
            public Callable<R> next() {
                return newCallable(mIterator.next());
            }

            @Override
            public void remove() {
                // Removing through this iterator removes the element from the wrapped collection.
                mIterator.remove();
            }
        }
    }

    //--------------------
    // Generic utilities
    //--------------------

    @Override
    public int hashCode() {
        // Delegates to the wrapped collection, as equals does, so the two stay consistent.
        return operands.hashCode();
    }

    @Override
    public int size() {
        return operands.size();
    }

    @Override
    public boolean add(E o) {
        return operands.add(o);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return operands.addAll(c);
    }

    @Override
    public void clear() {
        operands.clear();
    }

    @Override
    public boolean contains(Object key) {
        return operands.contains(key);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return operands.containsAll(c);
    }

    @Override
    public boolean equals(Object object) {
        // Any Collection, List included, is compared by the wrapped collection's own equals. Any
        // other object falls back to Object identity, since the class extends nothing else.
        return object instanceof List || object instanceof Collection ? operands.equals(object) : super.equals(object);
    }

    @Override
    public boolean isEmpty() {
        return operands.isEmpty();
    }

    @Override
    public boolean remove(Object o) {
        return operands.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return operands.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return operands.retainAll(c);
    }

    @Override
    public Object[] toArray() {
        return operands.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return operands.toArray(a);
    }

    @Override
    public Iterator<E> iterator() {
        // Returns the wrapped collection's own iterator, so removals through it change that
        // collection directly.
        return operands.iterator();
    }
}
