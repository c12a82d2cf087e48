/*
 * Base class for read-only List adapters: a subclass supplies get, sizeReal and indexOf. Every
 * mutator, including those on the iterators, throws RuntimeException. A nestable size lock lets
 * callers freeze the reported size while the wrapped collection changes, and the iterators walk by
 * index through get.
 */
package tiny.lib.misc.utils;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

//read only list abstract implementation

public abstract class ROList<E> extends AbstractList<E> implements List<E>, RandomAccess {
    /**
     * lockedSize holds the snapshot taken by the outermost lockSize. lockCounter counts nested
     * locks and is 0 when unlocked.
     */
    private int lockedSize = -1;
    private int lockCounter = 0;

    protected ROList() {
        super();
    }

    public boolean contains(Object object) {
        // Membership depends entirely on the subclass's indexOf.
        return indexOf(object) >= 0;
    }

    public Iterator<E> iterator() {
        return new Itr();
    }

    public ListIterator<E> listIterator() {
        return new ListItr(0);
    }

    public ListIterator<E> listIterator(int location) {
        return new ListItr(location);
    }

    public void add(int location, E object) {
        throw new RuntimeException("Read only list.");
    }

    public boolean add(E object) {
        throw new RuntimeException("Read only list.");
    }

    public void clear() {
        throw new RuntimeException("Read only list.");
    }

    public boolean addAll(int location, Collection<? extends E> collection) {
        throw new RuntimeException("Read only list.");
    }

    public E remove(int location) {
        throw new RuntimeException("Read only list.");
    }

    protected void removeRange(int start, int end) {
        throw new RuntimeException("Read only list.");
    }

    public E set(int location, E object) {
        throw new RuntimeException("Read only list.");
    }

    public boolean addAll(Collection<? extends E> collection) {
        throw new RuntimeException("Read only list.");
    }

    public boolean remove(Object object) {
        throw new RuntimeException("Read only list.");
    }

    public boolean removeAll(Collection<?> collection) {
        throw new RuntimeException("Read only list.");
    }

    public boolean retainAll(Collection<?> collection) {
        throw new RuntimeException("Read only list.");
    }

    // current size of the wrapped collection, ignoring any size lock
    protected int sizeReal() {
        return 0;
    }

    public void lockSize() {
        // Only the first lock takes a snapshot, and nested locks keep it. For example, sizeReal is
        // 5, lock, the collection grows to 7, lock again: size() stays 5 until both unlockSize
        // calls, then returns 7.
        if (lockCounter < 1) {
            lockedSize = sizeReal();
        }
        ++lockCounter;
    }

    public void unlockSize() {
        // Each unlockSize must match an earlier lockSize. An extra call throws rather than driving
        // the counter negative.
        if (lockCounter < 1) {
            throw new RuntimeException("ROList size is not locked");
        }
        --lockCounter;
    }

    public final int size() {
        // Final so subclasses cannot skip the lock; they report their real count through sizeReal
        // instead.
        return lockCounter > 0 ? lockedSize : sizeReal();
    }

    private class Itr implements Iterator<E> {
        int cursor = 0;

        @Override
        public boolean hasNext() {
            // Asks size() on every call, so under a lock iteration stops at the locked count even
            // if the collection has grown.
            return cursor != size();
        }

        @Override
        public E next() {
            try {
                // The cursor advances before get runs, and an out-of-range index is turned into
                // NoSuchElementException, as the Iterator contract expects.
                return get(cursor++);
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new RuntimeException("Read only list.");
        }
    }

    private class ListItr extends Itr implements ListIterator<E> {

        ListItr(int index) {
            super();
            cursor = index;
        }

        public boolean hasPrevious() {
            return cursor != 0;
        }

        public E previous() {
            try {
                int i = cursor - 1;
                // The cursor moves back only after get succeeds, so a failed call keeps the
                // position.
                E previous = get(i);
                cursor = i;
                return previous;
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }

        public int nextIndex() {
            return cursor;
        }

        public int previousIndex() {
            return cursor - 1;
        }

        public void set(E object) {
            throw new RuntimeException("Read only list.");
        }

        public void add(E object) {
            throw new RuntimeException("Read only list.");
        }
    }
}
