/*
 * Runs work off the calling thread in four ways: a shared cached thread pool, numbered fixed-size
 * pools kept in a sparse array, background HandlerThreads, and one common background Handler
 * created when the class loads. Unnamed HandlerThreads are keyed by the handler returned for them,
 * and named ones by a string id. Runnables given to the pools are wrapped so any Throwable is
 * logged and passed to L.assertError. A fixed pool must be obtained or registered before submit or
 * shutdown use its id. The fixed-pool and HandlerThread methods are all synchronized on the class,
 * which guards the shared maps.
 */
package tiny.lib.misc.utils;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

public class ExExecutor {

	/**
	 * One pool serves every submitCached call; it starts threads on demand and reuses idle ones.
	 */
	private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

	public static void submitCached(final Runnable runnable) {
		cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// ExecutorService.submit stores a thrown exception in the returned Future, which
				// is discarded here, so this catch is the only place a failure surfaces.
				try {
					runnable.run();
				} catch (Throwable e) {
					L.e("ExExecutor.submitCached()", e);
					L.assertError("ExExecutor.submitCached()", e);
				}
			}
		});
	}

	/**
	 * Same wrapping as the Runnable overload, so ExRunnable tasks can also use its UI-thread
	 * helpers.
	 */
	public static void submitCached(final ExRunnable runnable) {
		cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Throwable e) {
					L.e("ExExecutor.submitCached()", e);
					L.assertError("ExExecutor.submitCached()", e);
				}
			}
		});
	}

	// ********************************************
	// Fixed thread pools
	// ********************************************

	private static int mFixedCount = 0;
	private static SparseArray<ExecutorService> mExecutors = new SparseArray<ExecutorService>();

	/**
	 * Scans upward from the last id handed out to the first free slot. For example, with ids 0 and
	 * 1 taken it returns 2. The counter never goes back, so an id freed by shutdown below it is
	 * not reused here.
	 */
	public static synchronized int obtainFixed(int nThreads) {
		while(mExecutors.get(mFixedCount) != null) {
			mFixedCount ++;
		}
		mExecutors.append(mFixedCount, Executors.newFixedThreadPool(nThreads));
		return mFixedCount;
	}

	/**
	 * Lets the caller pick the id. It does nothing if the id is already taken, and nThreads is
	 * then ignored.
	 */
	public static synchronized void registerFixed(int executorId, int nThreads) {
		if (mExecutors.get(executorId) == null) {
			mExecutors.append(executorId, Executors.newFixedThreadPool(nThreads));
		}
	}

	public static synchronized void submit(int executorId, final Runnable runnable) {
		// An id that was never registered, or was shut down, gives null here and a
		// NullPointerException.
		mExecutors.get(executorId).submit(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Throwable e) {
					L.e("ExExecutor.submit()", e);
					L.assertError("ExExecutor.submit()", e);
				}
			}
		});
	}

	/**
	 * ExecutorService.shutdown lets queued tasks finish while refusing new ones. Removing the
	 * entry frees the id for registerFixed.
	 */
	public static synchronized void shutdown(int executorId) {
		mExecutors.get(executorId).shutdown();
		mExecutors.remove(executorId);
	}

	// ********************************************
	// HandlerThread
	// ********************************************

	private static HashMap<String, HandlerThread> mHandlerThreads = new HashMap<String, HandlerThread>();
	private static HashMap<Handler, HandlerThread> mUnnamedHandlerThreads = new HashMap<Handler, HandlerThread>();

	public static synchronized ExHandler obtainHandler() {
		// The thread name is made from nanoTime, so each unnamed thread gets its own name.
		HandlerThread thread = new HandlerThread(Long.toString(System.nanoTime()), THREAD_PRIORITY_BACKGROUND);
		// The thread must be started before getLooper, which waits until the looper exists.
		thread.start();
		ExHandler handler = new ExHandler(thread.getLooper());
		// Keyed by the handler so shutdown(Handler) can find and quit the thread later.
		mUnnamedHandlerThreads.put(handler, thread);
		return handler;
	}

	public static synchronized ExHandler obtainHandler(int threadPriority) {
		HandlerThread thread = new HandlerThread(Long.toString(System.nanoTime()), threadPriority);
		thread.start();
		ExHandler handler = new ExHandler(thread.getLooper());
		mUnnamedHandlerThreads.put(handler, thread);
		return handler;
	}

	/**
	 * Releasing first makes the handler drop any message still delivered. A handler that did not
	 * come from obtainHandler is only released, since the map has no thread for it.
	 */
	public static synchronized void shutdown(Handler handler) {
		if (handler != null) {
			// Release obtained handler
			if (handler instanceof ExHandler) { 
				((ExHandler)handler).release();
			}
			HandlerThread handlerThread = mUnnamedHandlerThreads.remove(handler);
			if (handlerThread != null) {
				handlerThread.quit();
				handlerThread.interrupt();
			}
		}
	}

	/**
	 * Unlimited handler threads pool. Not automatically finished for provided callbacks
	 * 
	 * @param handlerId - Unique name of thread
	 * @param callback - callback
	 * @return - handler
	 */
	public static synchronized ExHandler obtainHandler(String handlerId, Handler.Callback callback) {
		// A named thread is shared by every caller using the same id, and each call returns a new
		// ExHandler on its looper.
		HandlerThread mThread = mHandlerThreads.get(handlerId);
		if (mThread == null) {
			mThread = new HandlerThread(handlerId, THREAD_PRIORITY_BACKGROUND);
			mThread.start();
			mHandlerThreads.put(handlerId, mThread);
		} else {
			// A thread that has ended is replaced by a new one under the same name.
			if (!mThread.isAlive()) {
				try {
					mHandlerThreads.remove(handlerId);
				} catch (Exception e) {
				}
				mThread = new HandlerThread(handlerId, THREAD_PRIORITY_BACKGROUND);
				mThread.start(); 
				mHandlerThreads.put(handlerId, mThread);      
			}
		}
		if (callback != null)
			return new ExHandler(mThread.getLooper(), callback);
		else
			return new ExHandler(mThread.getLooper());
	}

	/**
	 * Quits the named thread's looper. ExHandlers obtained on it are not released.
	 */
	public static synchronized void shutdown(String handlerId) {
		HandlerThread mThread = mHandlerThreads.get(handlerId);
		if (mThread != null) {
			mHandlerThreads.remove(handlerId);
			mThread.quit();
			mThread.interrupt();
		}
	}

	// ********************************************
	// UI handlers
	// ********************************************

	public static ExHandler obtainUiHandler(Handler.Callback callback) {
		return new ExHandler(ExFactory.getUiLooper(), callback);
	}

	public static ExHandler obtainUiHandler() {
		return new ExHandler(ExFactory.getUiLooper());
	}

	// ********************************************
	// Common background handler
	// ********************************************

	private static Handler bgHandler;
	static {
		// Started at class load with default priority and never quit; all runBackground calls run
		// serially on it.
		HandlerThread th = new HandlerThread("ExExecutor thread");
		th.start();
		bgHandler = new Handler(th.getLooper());
	}

	public static void runBackground(Runnable action) {
		bgHandler.post(action);
	}

	public static void runBackground(Runnable action, long delayMillis) {
		bgHandler.postDelayed(action, delayMillis);
	}

	/**
	 * @param token
	 *          Token is used as a unique identifier for the messages to be
	 *          removed.
	 *
	 */
	public static void runBackground(Runnable action, long delayMillis, Object token) {
		// Posting with a token lets removeCallback(runnable, token) remove only the posts tagged
		// with that token.
		bgHandler.postAtTime(action, token, SystemClock.uptimeMillis()+delayMillis);
	}

	public static void removeCallback(Runnable runnable) {
		bgHandler.removeCallbacks(runnable);
	}

	public static void removeCallback(Runnable runnable, Object token) {
		bgHandler.removeCallbacks(runnable, token);
	}

}
