package tiny.lib.misc.utils;

import android.os.Handler;

import java.util.ArrayList;

import tiny.lib.log.L;

/**
 * Context based events invoker
 * Generic wrapper for context based event invokers
 * 
 * 
 * @param <TContext>
 *            context type
 * @param <TListener>
 *            listener type
 */
public class ContextEventInvoker<TContext, TListener> extends EventInvoker<TListener> {
  public interface ContextInvoker<TContext, TListener> {
    void invoke(TContext context, TListener listener);
  }

  private final ContextInvoker<TContext, TListener> defaultInvoker;
  
  public ContextEventInvoker(ContextInvoker<TContext, TListener> defaultInvoker)
  {
    this(null, defaultInvoker);
  }

  public ContextEventInvoker(Handler defaultHandler, ContextInvoker<TContext, TListener> defaultInvoker)
  {
    super(defaultHandler, null);
    this.defaultInvoker = defaultInvoker;
  }

  private boolean invoke(ArrayList<TListener> listeners, final ContextInvoker<TContext, TListener> invoker, final TContext context,
      Handler handler)
  {
    // A null or empty listener list returns false and schedules nothing.
    if (listeners != null && listeners.size() >= 1) {
      if (handler == null) {
        final int count = listeners.size();
        for (int i = 0; i < count; i++) {
          // An exception from one listener is logged, and the remaining listeners are still
          // called.
          try {
            invoker.invoke(context, listeners.get(i));
          } catch (Exception e) {
            L.e("EventInvoker: invoke inline", e);
          }
        }
        // This returns true because listeners existed, even if some of them threw.
        return true;
      }

      // The posted runnable reads this list when it runs, not when it is posted, so it sees any
      // change made in between.
      final ArrayList<TListener> actions = listeners;

      handler.post(new Runnable() {
        @Override
        public void run()
        {
          final int count = actions.size();
          for (int i = 0; i < count; i++) {
            try {
              invoker.invoke(context, actions.get(i));
            } catch (Exception e) {
              L.e("EventInvoker: invoke runnable", e);
            }
          }
        }
      });

      // This returns true before any listener has run on the handler.
      return true;
    }

    return false;
  }

  /**
   * Invoke callback with specified context (locked)
   * 
   * @param invoker
   *            invoker method callback
   * @param context
   *            invoking context
   * @param handler
   *            handler to invoke methods via
   * @return true - there was listeners to call
   */
  public boolean invokeLocked(ContextInvoker<TContext, TListener> invoker, TContext context, Handler handler)
  { 
    // The caller must already hold syncRoot. The other overload takes the lock itself.
    ArrayList<TListener> listeners = getAliveListenersLocked();

    // When neither handler is set, listeners run inline on the calling thread.
    return invoke(listeners, invoker, context, handler != null ? handler : defaultHandler);
  }

  /**
   * Invoke callback with specified context
   * 
   * @param invoker
   *            invoker method callback
   * @param context
   *            invoking context
   * @param handler
   *            handler to invoke methods via
   * @return true - there was listeners to call
   */
  public boolean invoke(ContextInvoker<TContext, TListener> invoker, TContext context, Handler handler)
  {
    ArrayList<TListener> listeners;

    // The lock is held only while fetching listeners, so callbacks run outside it.
    synchronized (syncRoot) {
      listeners = getAliveListenersLocked();
    }

    return invoke(listeners, invoker, context, handler != null ? handler : defaultHandler);
  }

  /**
   * Invoke default callback with specified context (locked)
   * 
   * @param context
   *            invoking context
   * @return true - there was listeners to call
   */
  public boolean invokeLocked(TContext context)
  {
    return invokeLocked(defaultInvoker, context, defaultHandler);
  }

  /**
   * Invoke default callback with specified context
   * 
   * @param context
   *            invoking context
   * @return true - there was listeners to call
   */
  public boolean invoke(TContext context)
  {
    return invoke(defaultInvoker, context, defaultHandler);
  }
}
