/*
 * Forwards each Collection call to one decorated collection held in a protected field, so a
 * subclass overrides only the calls it changes (PredicatedSet overrides add and addAll) and the
 * rest pass straight through. With the no-argument constructor a subclass must set the field
 * itself; until then most calls throw NullPointerException. Equality and hash code come from the
 * decorated collection.
 */
package tiny.lib.misc.utils.collections.commons.collection;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the decorators: every Collection call goes to the decorated collection.
 */
public abstract class AbstractCollectionDecorator<E> implements Collection<E>
{
    protected Collection<E> collection;

    /**
     * Leaves the decorated collection to be set by a subclass.
     */
    protected AbstractCollectionDecorator() {
    }

    protected AbstractCollectionDecorator(Collection<E> coll) {
        collection = coll;
    }

    /**
     * Subclasses reach the decorated collection through this once their own checks pass, as
     * PredicatedSet does after validating.
     */
    protected Collection<E> getCollection() {
        return collection;
    }

    public boolean add(E object) {
        return collection.add(object);
    }

    public boolean addAll(Collection<? extends E> coll) {
        return collection.addAll(coll);
    }

    public void clear() {
        collection.clear();
    }

    public boolean contains(Object object) {
        return collection.contains(object);
    }

    public boolean containsAll(Collection<?> coll) {
        return collection.containsAll(coll);
    }

    public boolean isEmpty() {
        return collection.isEmpty();
    }

    public Iterator<E> iterator() {
        return collection.iterator();
    }

    public boolean remove(Object object) {
        return collection.remove(object);
    }

    public boolean removeAll(Collection<?> coll) {
        return collection.removeAll(coll);
    }

    public boolean retainAll(Collection<?> coll) {
        return collection.retainAll(coll);
    }

    public int size() {
        return collection.size();
    }

    public Object[] toArray() {
        return collection.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return collection.toArray(array);
    }

    @Override
    public boolean equals(Object object) {
        // A decorator equals itself, and otherwise whatever the decorated collection equals; the
        // reverse comparison is left to the decorated collection's own equals.
        return object == this || collection.equals(object);
    }

    @Override
    public int hashCode() {
        return collection.hashCode();
    }
}
