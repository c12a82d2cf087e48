/*
 * Keeps change listeners through weak references and tells each live one about insert, update or
 * delete events, along with the affected data. Registration and removal lock the listener list.
 * Notification walks the list by position through a read-only wrapper and skips listeners the
 * garbage collector has already reclaimed.
 */
package tiny.lib.misc.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tiny.lib.log.L;

public class ObservableHelper<T> {
    /**
     * Registration alone does not keep a listener alive. The caller must hold its own strong
     * reference, or the listener silently stops getting events.
     */
    private final ArrayList<WeakReference<OnContentChangedListener<T>>>
            listeners = new ArrayList<WeakReference<OnContentChangedListener<T>>>();

    public static interface OnContentChangedListener<T> {
        public void onContentChanged(ObservableHelper<T> observable, T data, ChangeType changeType);
    }

    public static enum ChangeType {
        Insert,
        Delete,
        Update
    }

    public void registerObserver(OnContentChangedListener<T> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The listener is null.");
        }
        synchronized (listeners) {
            ArrayList<WeakReference<OnContentChangedListener<T>>> itemsForRemove =
                    new ArrayList<WeakReference<OnContentChangedListener<T>>>();
            // Cleared references are collected here and removed after the loop, because removing
            // while the for-each walks the list would raise ConcurrentModificationException.
            // Registering the same instance twice throws IllegalStateException.
            for (WeakReference<OnContentChangedListener<T>> item : listeners) {
                if (item.get() == null) {
                    itemsForRemove.add(item);
                }
                if (item.get() == listener) {
                    throw new IllegalStateException("Listener " + listener + " is already registered.");
                }
            }
            for (WeakReference<OnContentChangedListener<T>> item : itemsForRemove) {
                listeners.remove(item);
            }
            listeners.add(new WeakReference<OnContentChangedListener<T>>(listener));
        }
    }

    public void unregisterObserver(OnContentChangedListener<T> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The listener is null.");
        }
        synchronized (listeners) {
            for (WeakReference<OnContentChangedListener<T>> item : listeners) {
                if (item.get() == listener) {
                    listeners.remove(item);
                    // Leaving right after the removal keeps the iterator from advancing over the
                    // changed list. Unregistering a listener that is not registered does nothing.
                    break;
                }
            }
        }
    }

    public void unregisterAll() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void invokeInserted(T data) {
        invokeChanged(data, ChangeType.Insert);
    }

    public void invokeUpdated(T data) {
        invokeChanged(data, ChangeType.Update);
    }

    public void invokeDeleted(T data) {
        invokeChanged(data, ChangeType.Delete);
    }

    public void invokeChanged(T data, ChangeType changeType) {
        ROList<WeakReference<OnContentChangedListener<T>>>
                list = new ROArrayListChangesFrigidity<WeakReference<OnContentChangedListener<T>>>(listeners);
        for (WeakReference<OnContentChangedListener<T>> weakListener : list) {
            OnContentChangedListener<T> listener = weakListener.get();
            if (listener != null) {
                try {
                    listener.onContentChanged(this, data, changeType);
                } catch (Exception e) {
                    L.de("ObservableHelper.invokeChanged(%s,%s) for listener %s exception", e, data, changeType, listener);
                }
            }
        }
    }
}
