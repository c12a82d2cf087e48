package tiny.lib.inet;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tiny.lib.inet.exceptions.FatalException;
import tiny.lib.inet.tasks.DownloadTask;
import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

/**
 * Implementation of a simple download manager.
 */
public final class Downloader implements Runnable {

  /**
   * Size in chars of the read buffer URLHTTPClient passes to IOReader.
   */
  public static final int DEFAULT_BUFFER_SIZE = 1024;
  public static final int DEFAULT_DOWNLOAD_BUFFER_SIZE = 8192;
  /**
   * Dispatcher only submits while fewer than this many pool threads are active; beyond that it
   * polls every 500 ms.
   */
  private static final int MAX_CONNECTIONS = 50;
  /**
   * A request may be re-queued this many times, so it runs at most 5 times in total.
   */
  private final static int REQUEST_NUM_RETRIES = 4;

  private static Downloader               mInstance;
  private        IHTTPClient              mHTTPClient;
  /**
   * Static, so one factory serves every attempt; while null, all attempts share mHTTPClient.
   */
  private static IHTTPClientFactory       mHttpClientFactory;
  private        ThreadPoolExecutor       executorPool;
  private final  BlockingQueue<DownloadRequest> mDownloadQueue    = new LinkedBlockingQueue<DownloadRequest>();

  /**
   * Holder idiom: the Downloader, and with it the dispatcher thread, is created on the first get()
   * call.
   */
  private static class SingletonHolder {
    private static final Downloader INSTANCE = new Downloader();
  }

  /**
   * Interface definition for a callback to be invoked when a Download completes.
   */
  public interface IDownloadEvent {
    /**
     * Called when the Download starts.
     * @param task The initiating Task.
     * @param tag Any custom data attached.
     */
    void onStart(final DownloadTask task, final @Nullable Object tag);

    /**
     * Called to report progress.
     * @param progress The current progress.
     * @param task The initiating Task.
     * @param tag Any custom data attached.
     */
    void onProgress(final long progress, final DownloadTask task, final @Nullable  Object tag);

    /**
     * Called when the Download completes.
     * @param task The initiating Task.
     * @param tag Any custom data attached.
     */
    void onDone(final DownloadTask task, final @Nullable  Object tag);

    /**
     * Called when an Error occurs.
     * @param task The initiating Task.
     * @param tag Any custom data attached.
     */
    void onError(final DownloadTask task, final @Nullable  Object tag);

    /**
     * Called when the Download is Aborted.
     * @param task The initiating Task.
     * @param tag Any custom data attached.
     */
    void onAbort(final DownloadTask task, final @Nullable  Object tag);
  }

  /**
   * Interface definition for a factory to return a HTTPClient Instance.
   */
  public interface IHTTPClientFactory {
    /**
     * Returns a HTTPClient instance.
     */
    public IHTTPClient acquire();
  }

  /**
   * Inner (non-static) class so run() can hand itself to the enclosing Downloader's
   * processRequest().
   */
  public class DownloadRequest implements Runnable, IDownloadCallbacks {
    private IDownloadEvent event;
    private DownloadTask   task;
    private Object         data;
    /**
     * Number of times this request has been re-queued after a non-fatal failure.
     */
    private int            retryCount = 0;

    public int getRetryCount() {
      return retryCount;
    }

    public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
    }

    private DownloadRequest(DownloadTask task, IDownloadEvent event) {
      this.task = task;
      this.event = event;
    }

    private DownloadRequest(DownloadTask task, IDownloadEvent event, Object data) {
      this.task = task;
      this.event = event;
      this.data = data;
    }

    public IDownloadEvent getEvent() {
      return event;
    }

    public void setEvent(IDownloadEvent event) {
      this.event = event;
    }

    /**
     * Unchecked cast: asking for the wrong subtype fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public @NotNull <T extends DownloadTask> T getTask() {
      return (T) task;
    }

    public void setTask(DownloadTask task) {
      this.task = task;
    }

    /**
     * The event field is read when the posted Runnable runs, so clearing it with setEvent(null)
     * first suppresses the callback.
     */
    public void callSetProgress(final long progress) {
      ExFactory.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (event != null) {
            event.onProgress(progress, task, data);
          }
        }
      });
    }

    public void callOnStart() {
      ExFactory.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (event != null) {
            event.onStart(task, data);
          }
        }
      });
    }

    public void callOnDone() {
      ExFactory.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (event != null) {
            event.onDone(task, data);
          }
        }
      });
    }

    public void callOnError() {
      ExFactory.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (event != null) {
            event.onError(task, data);
          }
        }
      });
    }

    public void callOnAbort() {
      ExFactory.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (event != null) {
            event.onAbort(task, data);
          }
        }
      });
    }

    /**
     * A request without a task never counts as aborted.
     */
    public boolean isAborted() {
      return (task != null) && (task.isAborted());
    }

    @Override
    public String toString() {
      return String.format("%s@%d { task: %s, event: %s, retryCount: %d }", getClass().getSimpleName(), hashCode(), task, event, retryCount);
    }

    @Override
    public void run() {
      processRequest(this);
    }

    /**
     * Tasks report through these, so their reports reach the listener by the same
     * ExFactory.runOnUiThread route.
     */
    @Override
    public void onStart() {
      callOnStart();
    }

    @Override
    public void onProgress(long progress) {
      callSetProgress(progress);
    }

    @Override
    public void onDone() {
      callOnDone();
    }

    @Override
    public void onError() {
      callOnError();
    }

    @Override
    public void onAbort() {
      callOnAbort();
    }
  }

  /**
   * Pool may grow to 100 threads, but the dispatcher caps active work at MAX_CONNECTIONS.
   */
  private Downloader() {
    executorPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    executorPool.setMaximumPoolSize(100);
    mHTTPClient = new URLHTTPClient();
    new Thread(this).start();
  }

  public static Downloader get() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Dispatcher loop: blocks on the queue, then waits for a free slot before submitting.
   * Interruption ends it.
   */
  @Override
  public void run() {
    DownloadRequest request;
    while (!Thread.interrupted()) {
      try {
        L.d("[Downloader]: waiting for request.");
        request = mDownloadQueue.take();
        L.d("[Downloader]: request taken: %s", request);
        while (executorPool.getActiveCount() >= MAX_CONNECTIONS) {
          L.d("[Downloader]: MAX_CONNECTIONS reached.");
          Thread.sleep(500);
        }
        executorPool.submit(request);
      } catch (InterruptedException ex) {
        break;
      }
    }
  }

  /**
   * Adds a Download task to the download queue. The given EventListener will manage the lifetime of this download.
   * @param task The DownloadTask to execute async
   * @param eventListener A IDownloadEvent EventListener that will monitor all events
   */
  public void executeTask(final DownloadTask task, final IDownloadEvent eventListener) {
    // The queue is unbounded, so add() never fails for capacity.
    mDownloadQueue.add(new DownloadRequest(task, eventListener));
  }

  /**
   * Execute a Download task synchronous in the context of the current thread.
   * @param task The DownloadTask to execute sync
   */
  public void executeTaskSync(final DownloadTask task) throws Exception {
    // Listener ignores every event, yet callbacks are still posted. Failures are thrown to the
    // caller on this thread and are not retried.
    DownloadRequest request = new DownloadRequest(task, new IDownloadEvent() {
      @Override
      public void onStart(DownloadTask task, @Nullable Object data) {
      }

      @Override
      public void onProgress(long progress, DownloadTask task, @Nullable Object data) {
      }

      @Override
      public void onDone(DownloadTask task, @Nullable Object data) {
      }

      @Override
      public void onError(DownloadTask task, @Nullable Object data) {
      }

      @Override
      public void onAbort(DownloadTask task, @Nullable Object data) {
      }
    });
    IHTTPClient client = acquireHTTPClient();
    try {
      if (!task.execute(client, request) && !task.isAborted()) {
        throw new RuntimeException("DownloadTask.execute(): false");
      }
    } finally {
      client.release();
    }
  }

  /**
   * Adds a Download task to the download queue. The given EventListener will manage the lifetime of this download.
   * @param task The DownloadTask to execute async
   * @param eventListener A IDownloadEvent EventListener that will monitor all events
   */
  public void executeTask(final DownloadTask task, final IDownloadEvent eventListener, Object tag) {
      mDownloadQueue.add(new DownloadRequest(task, eventListener, tag));
  }

  /**
   * Worker for each Download task, posts the request's callbacks to the UI Thread.
   * @param request A DownloadRequest
   */
  private void processRequest(@NotNull final DownloadRequest request) {
    // Runs once per attempt, so onStart fires again on every retry.
    L.d("[Downloader]: processRequest(%s)", request);
    request.callOnStart();

    // A new client is obtained per attempt and released in finally, even when the attempt throws.
    IHTTPClient client = acquireHTTPClient();
    try {
      if (request.getTask().execute(client, request)) {
        request.callOnDone();
      }
      else if (request.getTask().isAborted()) {
        request.callOnAbort();
      }
      else {
        // Returning false without an abort is treated as an ordinary failure and so takes the
        // retry path below.
        throw new RuntimeException("DownloadTask.execute(): false");
      }
    } catch (FatalException fex) {
      L.d("[Downloader]: processRequest(%s): error.", request);
      // Fatal failures skip retries and report onError at once.
      request.callOnError();
    } catch (Exception ex) {
      // Example: retryCount 0 to 3 re-queues, giving attempts 2 to 5; a failure at retryCount 4
      // reports onError.
      if (request.getRetryCount() < REQUEST_NUM_RETRIES) {
        request.setRetryCount(request.getRetryCount() + 1);
        mDownloadQueue.add(request); // re-queue for another try
      } else {
        request.callOnError();
      }
    } finally {
      L.d("[Downloader]: processRequest(%s): processed.", request);
      // Also released when it is the shared default client.
      client.release();
    }
  }

  /**
   * Acquires a HTTPClient Instance.
   */
  private IHTTPClient acquireHTTPClient() {
    if (mHttpClientFactory == null)
      return mHTTPClient;
    else
      return mHttpClientFactory.acquire();
  }

  /**
   * Sets a HTTPClient Factory.
   */
  public static void setHTTPClientFactory(IHTTPClientFactory httpClientFactory) {
    mHttpClientFactory = httpClientFactory;
  }
}
