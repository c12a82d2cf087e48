/*
 * Runs each call but iterator on the decorated collection while holding one monitor, lock. The
 * lock is either the wrapper itself or an object passed in by the caller. Sharing that object with
 * other code lets a compound step, such as check-then-add, hold the same lock. iterator is not
 * locked, so code that iterates while other threads write must hold lock around the whole loop.
 */
package tiny.lib.misc.utils.collections.commons.collection;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Each call holds lock while it runs on the decorated collection. Iteration is not locked: hold
 * lock around it.
 */
public class SynchronizedCollection<E> implements Collection<E>, Serializable
{
    /**
     * Fixes the stream class version instead of letting Java compute one from the class shape.
     */
    private static final long serialVersionUID = 2412805092710877986L;

    protected final Collection<E> collection;
    /**
     * Every locked call synchronizes on this object; with the one-argument constructor it is the
     * wrapper, so outside code can lock the wrapper itself to group several calls.
     */
    protected final Object lock;

    /**
     * Locks on this decorator.
     */
    protected SynchronizedCollection(Collection<E> collection) {
        this.collection = collection;
        this.lock = this;
    }

    protected SynchronizedCollection(Collection<E> collection, Object lock) {
        this.collection = collection;
        this.lock = lock;
    }

    public boolean add(E object) {
        synchronized (lock) { return collection.add(object); }
    }

    public boolean addAll(Collection<? extends E> coll) {
        synchronized (lock) { return collection.addAll(coll); }
    }

    public void clear() {
        synchronized (lock) { collection.clear(); }
    }

    public boolean contains(Object object) {
        synchronized (lock) { return collection.contains(object); }
    }

    public boolean containsAll(Collection<?> coll) {
        synchronized (lock) { return collection.containsAll(coll); }
    }

    public boolean isEmpty() {
        synchronized (lock) { return collection.isEmpty(); }
    }

    public Iterator<E> iterator() {
        // Not locked because the returned iterator reads the collection step by step after this
        // call returns, so a lock held only here would not cover the loop.
        return collection.iterator();
    }

    public boolean remove(Object object) {
        synchronized (lock) { return collection.remove(object); }
    }

    public boolean removeAll(Collection<?> coll) {
        synchronized (lock) { return collection.removeAll(coll); }
    }

    public boolean retainAll(Collection<?> coll) {
        synchronized (lock) { return collection.retainAll(coll); }
    }

    public int size() {
        synchronized (lock) { return collection.size(); }
    }

    public Object[] toArray() {
        synchronized (lock) { return collection.toArray(); }
    }

    public <T> T[] toArray(T[] array) {
        synchronized (lock) { return collection.toArray(array); }
    }

    @Override
    public boolean equals(Object object) {
        // The comparison with the other object runs under this wrapper's lock only; the other
        // object is not locked.
        synchronized (lock) { return object == this || collection.equals(object); }
    }

    @Override
    public int hashCode() {
        synchronized (lock) { return collection.hashCode(); }
    }
}
