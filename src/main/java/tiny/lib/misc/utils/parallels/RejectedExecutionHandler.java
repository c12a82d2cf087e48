package tiny.lib.misc.utils.parallels;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Package-private; only classes in this package can implement or use it.
 */
interface RejectedExecutionHandler {

	/**
	 * Handles a task that the given executor could not accept.
	 *
	 * @param r        the runnable task requested to be executed
	 * @param executor the executor attempting to execute this task
	 */
	void rejectedExecution(Runnable r, ThreadPoolExecutor executor);
}
