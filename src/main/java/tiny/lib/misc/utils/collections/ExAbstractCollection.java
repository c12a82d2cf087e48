/*
 * Adds Ruby-style bulk operations to any collection that supplies iterator and size, and builds
 * the standard Collection methods on that iterator. Each bulk operation first checks whether the
 * object is also a RandomAccess List. If it is, the operation walks the elements by index with
 * get; otherwise it uses the iterator. Methods that return new results create an ExArrayList or
 * HashMap and pass it to an overload that fills a target given by the caller. Removal methods
 * depend on the iterator's remove, and add throws here, so a subclass must override it to accept
 * elements.
 */
package tiny.lib.misc.utils.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

public abstract class ExAbstractCollection<E> implements IExCollection<E> {

    /**
     * Every other method in the class is built on iterator and size.
     */
    public abstract Iterator<E> iterator();

    public abstract int size();

    //Ruby methods
    public void each(Ops.Op<E> op) {
        // The index loop reads size once, before it starts, so op must not add or remove elements
        // while it runs.
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++)
                op.op(l.get(i));
        } else {
            for (E v : this)
                op.op(v);
        }
    }

    /**
     * Matches are appended to results in order, and results is not cleared first.
     */
    public void findAll(Collection<E> results, Ops.Search<E> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                if (op.op(v))
                    results.add(v);
            }
        } else {
            for (E v : this) {
                if (op.op(v))
                    results.add(v);
            }
        }
    }

    public IExList<E> findAll(Ops.Search<E> op) {
        ExArrayList<E> results = new ExArrayList<E>();
        findAll(results, op);
        return results;
    }

    /**
     * Yields exactly one mapped value per element, including null results.
     */
    public <S> IExList<S> collect(Ops.Map<E, S> op) {
        ExArrayList<S> results = new ExArrayList<S>();
        collect(results, op);
        return results;
    }

    public <S> void collect(Collection<S> results, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                results.add(op.op(l.get(i)));
            }
        } else {
            for (E v : this) {
                results.add(op.op(v));
            }
        }
    }

    /**
     * Each element is keyed by op's result, and a later element with the same key replaces the
     * earlier one. For example, mapping "a" and "b" to their length keeps only "b" under key 1.
     */
    public <S> Map<S, E> collectEntries(Ops.Map<E, S> op) {
        HashMap<S, E> results = new HashMap<S, E>();
        collectEntries(results, op);
        return results;
    }

    public <S, M extends Map<S, E>> M collectEntries(M results, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                S r = op.op(v);
                results.put(r, v);
            }
        } else {
            for (E v : this) {
                S r = op.op(v);
                results.put(r, v);
            }
        }
        return results;
    }

    /**
     * Unlike groupBy, groups are ExLinkedList instances, and a null result is used as a key like
     * any other.
     */
    public <S, M extends Map<S, IExList<E>>> M map(M results, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                S r = op.op(v);
                IExList<E> collection = results.get(r);
                if (collection == null) {
                    collection = new ExLinkedList<E>();
                    results.put(r, collection);
                }
                collection.add(v);
            }
        } else {
            for (E v : this) {
                S r = op.op(v);
                IExList<E> collection = results.get(r);
                if (collection == null) {
                    collection = new ExLinkedList<E>();
                    results.put(r, collection);
                }
                collection.add(v);
            }
        }
        return results;
    }

    /**
     * Returns the first match, or null if there is none. A null return cannot tell no match apart
     * from a matching null element.
     */
    public E find(Ops.Search<E> op) {
        E v;
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                v = l.get(i);
                if (op.op(v))
                    return v;
            }
        } else {
            Iterator<E> it = iterator();
            while (it.hasNext()) {
                v = it.next();
                if (op.op(v))
                    return v;
            }
        }
        return null;
    }

    /**
     * Stops at the first element op accepts, and returns false for an empty collection.
     */
    public boolean any(Ops.Search<E> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                if (op.op(l.get(i)))
                    return true;
            }
        } else {
            for (E v : this) {
                if (op.op(v))
                    return true;
            }
        }
        return false;
    }

    public int count(Ops.Search<E> op) {
        int counter = 0;
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                if (op.op(l.get(i)))
                    counter++;
            }
        } else {
            for (E v : this) {
                if (op.op(v))
                    counter++;
            }
        }
        return counter;
    }

    /**
     * Elements for which op returns null are left out. For example, parity of 1, 2, 3 gives
     * odd=[1, 3] and even=[2], with each group in original order.
     */
    public <S> Map<S, IExList<E>> groupBy(Ops.Map<E, S> op) {
        HashMap<S, IExList<E>> results = new HashMap<S, IExList<E>>();
        groupBy(results, op);
        return results;
    }

    /**
     * A group list is created the first time its key appears, and existing entries in results are
     * extended rather than replaced.
     */
    public <S> void groupBy(Map<S, IExList<E>> results, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                S r = op.op(v);
                if (r != null) {
                    IExList<E> collection = results.get(r);
                    if (collection == null) {
                        collection = new ExArrayList<E>();
                        results.put(r, collection);
                    }
                    collection.add(v);
                }
            }
        } else {
            for (E v : this) {
                S r = op.op(v);
                if (r != null) {
                    IExList<E> collection = results.get(r);
                    if (collection == null) {
                        collection = new ExArrayList<E>();
                        results.put(r, collection);
                    }
                    collection.add(v);
                }
            }
        }
    }

    public <S> S findResult(Ops.Map<E, S> op) {
        return findResult(null, op);
    }

    /**
     * Stops at the first non-null result op returns. defaultResult is returned only when every
     * result is null or there are no elements.
     */
    public <S> S findResult(S defaultResult, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                S r = op.op(v);
                if (r != null)
                    return r;
            }
            return defaultResult;
        } else {
            for (E v : this) {
                S r = op.op(v);
                if (r != null)
                    return r;
            }
            return defaultResult;
        }
    }

    public <S> IExList<S> findResults(Ops.Map<E, S> op) {
        ExArrayList<S> results = new ExArrayList<S>();
        findResults(results, op);
        return results;
    }

    /**
     * Null results are skipped, so the output may be shorter than this collection.
     */
    public <S> void findResults(Collection<S> results, Ops.Map<E, S> op) {
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                S r = op.op(v);
                if (r != null)
                    results.add(r);
            }
        } else {
            for (E v : this) {
                S r = op.op(v);
                if (r != null)
                    results.add(r);
            }
        }
    }

    /**
     * With no start value, the first element becomes the accumulator, and an empty collection
     * yields null.
     */
    public E inject(Ops.Acc<E> op) {
        return inject(null, op);
    }

    public E inject(E injectValue, Ops.Acc<E> op) {
        // In the indexed loop each element is folded once, starting from injectValue, e.g. summing
        // [1, 2, 3] from 0 gives 6; with a null start the first element is the first accumulator.
        E result = injectValue;
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                result = (i == 0 && result == null) ? l.get(i) : op.op(result, l.get(i));
            }
        } else {
            // firstIter is cleared only when the first element is taken as the seed. With a
            // non-null start it stays true, but that branch is never taken.
            boolean firstIter = true;
            for (E v : this) {
                if (firstIter && result == null) {
                    result = v;
                    firstIter = false;
                    continue;
                }
                result = op.op(result, v);
            }
        }
        return result;
    }

    /**
     * A non-null initial is written first, and a delimiter then comes before every element:
     * initial x with "," over [1, 2] gives "x,1,2". Without initial, delimiters go only between
     * elements, giving "1,2". Elements pass through String.valueOf, so a null element prints as
     * "null".
     */
    public String join(E initial, String delimeter) {
        StringBuilder result = new StringBuilder();
        boolean fDelimeter = (initial != null);
        if (fDelimeter) {
            result.append(initial);
        }
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                if (i > 0 || fDelimeter) {
                    result.append(delimeter);
                }
                result.append(String.valueOf(l.get(i)));
            }
        } else {
            Iterator<E> it = iterator();
            if (it.hasNext()) {
                if (fDelimeter) {
                    result.append(delimeter);
                }
                result.append(String.valueOf(it.next()));
            }
            while (it.hasNext()) {
                result.append(delimeter).append(String.valueOf(it.next()));
            }
        }
        return result.toString();
    }

    public String join(String delimeter) {
        return join(null, delimeter);
    }

    /**
     * Returns a two-entry list: index 0 holds the elements op rejects and index 1 those it
     * accepts, each in original order. For example, isEven over 1, 2, 3 gives [[1, 3], [2]].
     */
    public IExList<IExList<E>> split(Ops.Search<E> op) {
        ExArrayList<E> left = new ExArrayList<E>();
        ExArrayList<E> right = new ExArrayList<E>();
        if (this instanceof RandomAccess && this instanceof List) {
            List<E> l = (List<E>) this;
            int s = size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                if (op.op(v)) {
                    right.add(v);
                } else {
                    left.add(v);
                }
            }
        } else {
            for (E v : this) {
                if (op.op(v)) {
                    right.add(v);
                } else {
                    left.add(v);
                }
            }
        }
        ExArrayList<IExList<E>> result = new ExArrayList<IExList<E>>();
        result.add(left);
        result.add(right);
        return result;
    }

    /**
     * Any element that is itself Iterable is expanded recursively, to any depth, and leaves are
     * added depth-first. For example, [1, [2, [3]]] becomes [1, 2, 3].
     */
    private void flattenIn(Collection<E> result, Iterable<E> collection) {
        if (collection instanceof RandomAccess && collection instanceof List) {
            List<E> l = (List<E>) collection;
            int s = l.size();
            for (int i = 0; i < s; i++) {
                E v = l.get(i);
                if (v instanceof Iterable) {
                    flattenIn(result, (Iterable) v);
                } else {
                    result.add(v);
                }
            }
        } else {
            for (E v : collection) {
                if (v instanceof Iterable) {
                    flattenIn(result, (Iterable) v);
                } else {
                    result.add(v);
                }
            }
        }
    }

    public IExList<E> flatten() {
        ExArrayList<E> result = new ExArrayList<E>();
        flattenIn(result, this);
        return result;
    }

    //Standard methods

    @Override
    public boolean add(E object) {
        // Throws here, so addAll also throws on any non-empty argument unless a subclass overrides
        // add.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true if at least one individual add reported a change.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean result = false;
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext()) {
            if (add(it.next()))
                result = true;
        }
        return result;
    }

    /**
     * Removes elements one by one through the iterator, so the subclass's iterator must support
     * remove.
     */
    @Override
    public void clear() {
        Iterator<E> it = iterator();
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    /**
     * A null argument is matched by identity; any other argument is matched with
     * object.equals(element).
     */
    @Override
    public boolean contains(Object object) {
        Iterator<E> it = iterator();
        if (object != null) {
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty argument gives true. Each element of the argument costs a linear scan of this
     * collection.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!this.contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Removes only the first matching element, using the same null and equals rule as contains.
     */
    @Override
    public boolean remove(Object object) {
        Iterator<?> it = iterator();
        if (object != null) {
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    it.remove();
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the argument's contains for every element here, so repeated matches are all removed.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = false;
        Iterator<?> it = iterator();
        while (it.hasNext()) {
            if (collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    /**
     * Keeps only elements the argument contains, and returns true if anything was removed.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = false;
        Iterator<?> it = iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    /**
     * Calls next exactly size() times, so the iterator must yield at least that many elements.
     */
    @Override
    public Object[] toArray() {
        int size = size();
        Iterator<?> it = iterator();
        Object[] array = new Object[size];

        for (int i = 0; i < size; ++i) {
            array[i] = it.next();
        }

        return array;
    }

    /**
     * When contents is too small, an array of the same component type and exact size replaces it.
     * Otherwise contents is reused, and the slot right after the last element is set to null: two
     * elements in a length-4 array null index 2 and leave index 3 untouched.
     */
    @Override
    public <T> T[] toArray(T[] contents) {
        int size = size();

        if (size > contents.length) {
            Class<?> ct = contents.getClass().getComponentType();
            contents = (T[]) Array.newInstance(ct, size);
        }

        int index = 0;
        for (E entry : this) {
            contents[index++] = (T) entry;
        }

        if (index < contents.length) {
            contents[index] = null;
        }

        return contents;
    }

    /**
     * super here is Object, so the hash is identity-based.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Shows the class name and size, not the elements; for example, "...[]:(size = 3)".
     */
    @Override
    public String toString() {
        return String.format("%s[]:(size = %s)", getClass().getName(), size());
    }
}
