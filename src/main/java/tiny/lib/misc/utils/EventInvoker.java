/*
 * Keeps a list of weakly referenced listeners and calls a caller-supplied Invoker on each live
 * one, either inline on the calling thread or as one runnable posted to a Handler. Methods ending
 * in "Locked" expect the caller to already hold syncRoot, while addListener, addFirstListener,
 * removeListener and the unsuffixed invoke methods take that lock themselves. The add and remove
 * wrappers also turn a null listener into a false result. Listeners are matched by identity and
 * each appears at most once. Entries whose referent was collected are pruned during lookups and
 * snapshots, and dispatch works on a snapshot, so listeners added or removed mid-round do not
 * affect that round.
 */
package tiny.lib.misc.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import tiny.lib.log.L;

public class EventInvoker<TListener> {
    /**
     * Public so that callers can hold the lock across several Locked calls, for example to check
     * and add as one step.
     */
    public final Object syncRoot = new Object();

    /**
     * Used when an invoke call passes no handler; when this is null too, listeners run inline.
     */
    protected final Handler defaultHandler;

    /**
     * Invoker used by the no-argument invoke() and invokeLocked().
     */
    private final Invoker<TListener> defaultInvoker;

    /**
     * Weak references let a listener be garbage-collected without removing itself; its dead entry
     * is dropped on a later scan.
     */
    private LinkedList<WeakReference<TListener>> listeners;

    public EventInvoker() {
        this(null, null);
    }

    public EventInvoker(final Invoker<TListener> defaultInvoker) {
        this(null, defaultInvoker);
    }

    public EventInvoker(final Handler defaultHandler, final Invoker<TListener> defaultInvoker) {
        this.defaultHandler = defaultHandler;
        this.defaultInvoker = defaultInvoker;
        this.listeners = new LinkedList<WeakReference<TListener>>();
    }

    /**
     * Returns an iterator positioned on the listener's entry, or null if it is not registered.
     * Dead references met on the way are removed.
     */
    private Iterator<WeakReference<TListener>> containsLocked(final TListener listener) {
        Iterator<WeakReference<TListener>> result = null;

        Iterator<WeakReference<TListener>> i = listeners.iterator();
        WeakReference<TListener> cur;

        TListener l;
        while (i.hasNext()) {
            cur = i.next();

            l = cur.get();

            // Compares with == rather than equals, so two equal but distinct listener objects are
            // both kept.
            if (l == listener) {
                result = i;
                break;
            } else if (l == null) {
                // Pruning stops at the match, so dead entries after the found listener stay until
                // a later scan.
                i.remove();
            }
        }

        return result;
    }

    public boolean addListenerLocked(final TListener listener) {
        final boolean result;

        Iterator<WeakReference<TListener>> i = containsLocked(listener);
        if (i != null) {
            result = false;
        } else {
            // Appended at the tail, so it is called after every listener already present;
            // addFirstListenerLocked puts it at the head instead.
            listeners.add(new WeakReference<TListener>(listener));
            result = true;
        }

        return result;
    }

    public boolean addFirstListenerLocked(final TListener listener) {
        final boolean result;

        Iterator<WeakReference<TListener>> i = containsLocked(listener);
        if (i != null) {
            result = false;
        } else {
            listeners.addFirst(new WeakReference<TListener>(listener));
            result = true;
        }

        return result;
    }

    public boolean addFirstListener(final TListener listener) {
        final boolean result;

        if (listener == null) {
            result = false;
        } else {
            synchronized (syncRoot) {
                result = addFirstListenerLocked(listener);
            }
        }

        return result;
    }

    public boolean addListener(final TListener listener) {
        final boolean result;

        if (listener == null) {
            result = false;
        } else {
            synchronized (syncRoot) {
                result = addListenerLocked(listener);
            }
        }

        return result;
    }

    public boolean removeListenerLocked(final TListener listener) {
        final boolean result;

        Iterator<WeakReference<TListener>> i = containsLocked(listener);
        if (i == null) {
            result = false;
        } else {
            // Removes the entry the iterator just returned inside containsLocked, which is why
            // that method hands back the iterator rather than a boolean.
            i.remove();
            result = true;
        }

        return result;
    }

    public boolean removeListener(final TListener listener) {
        final boolean result;

        if (listener == null) {
            result = false;
        } else {
            synchronized (syncRoot) {
                result = removeListenerLocked(listener);
            }
        }

        return result;
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    /**
     * Returns live listeners in list order: null when the list was empty before pruning, and an
     * empty list when every entry had been collected; invoke treats both as no listeners. For
     * entries [A, dead, B] it returns [A, B] and leaves the list as [A, B].
     */
    protected ArrayList<TListener> getAliveListenersLocked() {
        final ArrayList<TListener> ret;

        final int size = listeners.size();
        if (size == 0) {
            ret = null;
        } else {
            ret = new ArrayList<TListener>(size);

            Iterator<WeakReference<TListener>> i = listeners.iterator();
            WeakReference<TListener> cur;
            TListener listener;
            while (i.hasNext()) {
                cur = i.next();
                listener = cur.get();
                if (listener == null) {
                    i.remove();
                } else {
                    ret.add(listener);
                }
            }
        }

        return ret;
    }

    /**
     * Returns true whenever the snapshot had at least one listener, even when delivery is only
     * posted and has not run yet. A listener that throws is logged and the loop goes on with the
     * next one.
     */
    private boolean invoke(final ArrayList<TListener> list, final Invoker<TListener> invoker, final Handler invokerHandler) {
        final boolean result;

        if (list != null && list.size() >= 1) {
            if (invokerHandler == null) {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    try {
                        invoker.invoke(list.get(i));
                    } catch (Exception ex) {
                        L.e("EventInvoker: invoke inline", ex);
                    }
                }
            } else {
                // The whole snapshot goes into a single runnable, so all listeners of one round
                // run back to back on the handler's thread, in snapshot order.
                invokerHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            int size = list.size();
                            for (int i = 0; i < size; ++i) {
                                try {
                                    invoker.invoke(list.get(i));
                                } catch (Exception ex) {
                                    L.e("EventInvoker: invoke runnable", ex);
                                }
                            }
                        }
                    }
                );
            }
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean invokeLocked(final Invoker<TListener> invoker, final Handler invokerHandler) {
        final boolean result;

        ArrayList<TListener> list = getAliveListenersLocked();
        // With no handler passed, falls back to defaultHandler; if both are null, listeners run
        // inline while the caller still holds syncRoot.
        result = invoke(list, invoker, (invokerHandler == null) ? defaultHandler : invokerHandler);

        return result;
    }

    public boolean invoke(final Invoker<TListener> invoker, final Handler invokerHandler) {
        final boolean result;

        final ArrayList<TListener> list;
        // Only the snapshot is taken under the lock; callbacks run after it is released, so other
        // threads can register or remove listeners while a round runs.
        synchronized (syncRoot) {
            list = getAliveListenersLocked();
        }
        result = invoke(list, invoker, (invokerHandler == null) ? defaultHandler : invokerHandler);

        return result;
    }

    public boolean invokeLocked() {
        return invokeLocked(defaultInvoker, defaultHandler);
    }

    public boolean invoke() {
        return invoke(defaultInvoker, defaultHandler);
    }

    /**
     * Callback applied to each live listener; it decides which listener method to call and with
     * what arguments.
     */
    public static interface Invoker<TListener> {
        void invoke(TListener listener);
    }
}
