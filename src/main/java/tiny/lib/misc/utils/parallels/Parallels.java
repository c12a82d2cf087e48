/*
 * Builds parallel wrappers around plain and extended collections and lists, and runs batches of
 * Runnables on a pool of threads. Each enhance overload picks the wrapper matching the static type
 * of its argument, so an IExList gains both the extended and the parallel operations. Overloads
 * without a count use defNumCores. doParallel makes a fresh fixed pool for each call, adapts the
 * runnables to Callables through RunnableCallsList, blocks until all finish, and shuts the pool
 * down.
 */
package tiny.lib.misc.utils.parallels;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import tiny.lib.log.L;
import tiny.lib.misc.utils.collections.IExCollection;
import tiny.lib.misc.utils.collections.IExList;

public class Parallels {
	private static final String TAG = "Parallels";
	/**
	 * Twice the processor count plus one; with 4 processors this gives 9 threads.
	 */
	static final int defNumCores = Runtime.getRuntime().availableProcessors() * 2 + 1;

	public static <T> IPCollection<T> enhance(Collection<T> collection, int numCores) {
		return new ExParallelCollection<T>(collection, numCores);
	}

	public static <T> IExPCollection<T> enhance(IExCollection<T> collection, int numCores) {
		return new ExParallelExCollection<T>(collection, numCores);
	}

	public static <T> IPList<T> enhance(List<T> collection, int numCores) {
		return new ExParallelList<T>(collection, numCores);
	}

	public static <T> IExPList<T> enhance(IExList<T> collection, int numCores) {
		return new ExParallelExList<T>(collection, numCores);
	}

	public static <T> IPCollection<T> enhance(Collection<T> collection) {
		return enhance(collection, defNumCores);
	}

	public static <T> IExPCollection<T> enhance(IExCollection<T> collection) {
		return enhance(collection, defNumCores);
	}

	public static <T> IPList<T> enhance(List<T> collection) {
		return enhance(collection, defNumCores);
	}

	public static <T> IExPList<T> enhance(IExList<T> collection) {
		return enhance(collection, defNumCores);
	}

	/**
	 * Executors.newFixedThreadPool returns a ThreadPoolExecutor, which extends
	 * AbstractExecutorService, so the cast holds; a count of zero or less makes it throw
	 * IllegalArgumentException.
	 */
	static AbstractExecutorService createFixedExecutor(int numCores) {
		return (AbstractExecutorService) Executors.newFixedThreadPool(numCores);
	}


	/**
	 * Does nothing when runnable is null, even if more runnables follow. Example: doParallel(2, a,
	 * b, c) queues a, b and c on two threads and returns once all three have finished.
	 */
	public static void doParallel(int numCores, final Runnable runnable, Runnable... runnables) {
		AbstractExecutorService executor = null;
		if (runnable != null) {
			try {
				ArrayList<Runnable> runList = new ArrayList<Runnable>();
				runList.add(runnable);
				runList.addAll(Arrays.asList(runnables));
				executor = createFixedExecutor(numCores);
				// An exception from a runnable is rethrown to the caller once all have run.
				ExParallelCollection.checkFailures(executor.invokeAll(new RunnableCallsList(runList)));
				executor.shutdown();
			} catch (InterruptedException e) {
				// On interrupt while waiting, shutdownNow interrupts the running tasks and the
				// interrupt flag is restored for the caller.
				L.w(TAG, e);
				executor.shutdownNow();
				Thread.currentThread().interrupt();
			} finally {
				// Shutdown runs again here on every path, which is harmless after an earlier
				// shutdown, so the pool threads end even when checkFailures throws.
				if (executor != null) {
					try {
						executor.shutdown();
					} catch (Throwable t) {
						L.w(TAG, t);
					}
				}
			}
		}
	}


	/**
	 * Presents the runnables to invokeAll as Callables, wrapping each one only when the iterator
	 * hands it out; size comes straight from the list.
	 */
	private static class RunnableCallsList extends AbstractCollection<Callable<Void>> {

		private List<Runnable> operands;

		protected RunnableCallsList(List<Runnable> operands) {
			this.operands = operands;
		}

		@Override
		public int size() {
			return operands.size();
		}

		@Override
		public CallableIterator iterator() {
			return new CallableIterator(operands.iterator());
		}

		private class CallableIterator implements Iterator<Callable<Void>> {

			Iterator<Runnable> mIterator;

			public CallableIterator(Iterator<Runnable> iterator) {
				mIterator = iterator;
			}

			private Callable<Void> newCallable(final Runnable item) {
				return new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						item.run();
						return null;
					}
				};
			}

			@Override
			public boolean hasNext() {
				return mIterator.hasNext();
			}

			@Override
			public Callable<Void> next() {
				return newCallable(mIterator.next());
			}

			@Override
			public void remove() {
				// Removes from the underlying runnable list, not from a copy.
				mIterator.remove();
			}
		}
	}

}
