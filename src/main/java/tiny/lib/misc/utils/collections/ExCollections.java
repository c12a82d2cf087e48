/*
 * Builds enhanced views of standard collections and lock-guarded views of sparse arrays. The
 * enhance overloads wrap a Collection or List so it gains the IExCollection or IExList operations,
 * and the list wrapper is chosen by whether the source is RandomAccess. The synchronized factories
 * return subclasses that forward each overridden call to the source array inside one synchronized
 * block on a shared mutex.
 */
package tiny.lib.misc.utils.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import tiny.lib.misc.utils.ExSparseArray;
import tiny.lib.misc.utils.ExSparseIntArray;

public class ExCollections
{
    private ExCollections() {}

    /**
     * One shared wrapper around the JDK empty list, kept raw so that a single instance can serve
     * every element type.
     */
    @SuppressWarnings("unchecked")
    static final IExList EMPTY_LIST = enhance(Collections.<Object> emptyList());

    /**
     * The unchecked cast never meets an element because the wrapped list is empty, and every call
     * returns the same instance.
     */
    @SuppressWarnings("unchecked")
    public static <E> IExList<E> emptyCollection() { return EMPTY_LIST; }

    /**
     * Overloads are chosen at compile time, so a List passed through a variable typed as
     * Collection comes here and gets the plain collection wrapper, not a list wrapper.
     */
    public static <T> IExCollection<T> enhance(Collection<T> collection) {
        return new ExCollectionWrapper<T>(collection);
    }

    public static <T> IExList<T> enhance(List<T> collection) {
        // Checks the runtime type, so a list that implements RandomAccess, such as an ArrayList,
        // gets a wrapper that also reports RandomAccess to later instanceof checks.
        if (collection instanceof RandomAccess)
            return new ExRandomAccessWrapper<T>(collection);
        else
            return new ExListWrapper<T>(collection);
    }

    /**
     * Uses the one-argument constructor, so the wrapper locks on itself; a caller needing several
     * calls to act as one, such as a loop over keyAt up to size, can hold synchronized on the
     * wrapper.
     */
    public static <E> ExSparseArray<E> synchronizedSparseArray(ExSparseArray<E> source) {
        return new SynchronizedSparseArray<E>(source);
    }
    public static ExSparseIntArray synchronizedSparseIntArray(ExSparseIntArray source) {
        return new SynchronizedSparseIntArray(source);
    }

    /**
     * Each method overridden here delegates to s while holding mutex; an inherited method not
     * overridden here runs without the lock.
     */
    public static class SynchronizedSparseArray<E> extends ExSparseArray<E>
    {
        final ExSparseArray<E> s;
        /**
         * The monitor for all calls: the wrapper itself, unless a caller passes an object that
         * other code also locks around the same array.
         */
        final Object mutex;

        public SynchronizedSparseArray(ExSparseArray<E> array) {
            s = array;
            mutex = this;
        }
        public SynchronizedSparseArray(ExSparseArray<E> array, Object mutex) {
            s = array;
            this.mutex = mutex;
        }

        @Override
        public void append(int key, E value) {
            synchronized(mutex) {s.append(key, value);}
        }
        @Override
        public void clear() {
            synchronized(mutex) {s.clear();}
        }
        @Override
        public void delete(int key) {
            synchronized(mutex) {s.delete(key);}
        }
        @Override
        public E get(int key, E valueIfKeyNotFound) {
            synchronized(mutex) {return s.get(key, valueIfKeyNotFound);}
        }
        @Override
        public int indexOfKey(int key) {
            synchronized(mutex) {return s.indexOfKey(key);}
        }
        @Override
        public int indexOfValue(E value) {
            synchronized(mutex) {return s.indexOfValue(value);}
        }
        @Override
        public int keyAt(int index) {
            synchronized(mutex) {return s.keyAt(index);}
        }
        @Override
        public void put(int key, E value) {
            synchronized(mutex) {s.put(key, value);}
        }
        @Override
        public void setValueAt(int index, E value) {
            synchronized(mutex) {s.setValueAt(index, value);}
        }
        @Override
        public int size() {
            synchronized(mutex) {return s.size();}
        }
        @Override
        public E valueAt(int index) {
            synchronized(mutex) {return s.valueAt(index);}
        }
    }

    /**
     * Same scheme as SynchronizedSparseArray for int values: each overridden call runs the method
     * of s inside synchronized on mutex.
     */
    public static class SynchronizedSparseIntArray extends ExSparseIntArray
    {
        final ExSparseIntArray s;
        final Object mutex;

        public SynchronizedSparseIntArray(ExSparseIntArray array) {
            s = array;
            mutex = this;
        }
        public SynchronizedSparseIntArray(ExSparseIntArray array, Object mutex) {
            s = array;
            this.mutex = mutex;
        }

        @Override
        public void append(int key, int value) {
            synchronized(mutex) {s.append(key, value);}
        }
        @Override
        public void clear() {
            synchronized(mutex) {s.clear();}
        }
        @Override
        public void delete(int key) {
            synchronized(mutex) {s.delete(key);}
        }
        @Override
        public int get(int key, int valueIfKeyNotFound) {
            synchronized(mutex) {return s.get(key, valueIfKeyNotFound);}
        }
        @Override
        public int indexOfKey(int key) {
            synchronized(mutex) {return s.indexOfKey(key);}
        }
        @Override
        public int indexOfValue(int value) {
            synchronized(mutex) {return s.indexOfValue(value);}
        }
        @Override
        public int keyAt(int index) {
            synchronized(mutex) {return s.keyAt(index);}
        }
        @Override
        public void put(int key, int value) {
            synchronized(mutex) {s.put(key, value);}
        }
        @Override
        public void setValueAt(int index, int value) {
            synchronized(mutex) {s.setValueAt(index, value);}
        }
        @Override
        public int size() {
            synchronized(mutex) {return s.size();}
        }
        @Override
        public int valueAt(int index) {
            synchronized(mutex) {return s.valueAt(index);}
        }
    }
}
