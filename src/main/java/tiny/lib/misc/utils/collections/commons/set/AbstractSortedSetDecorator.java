/*
 * Base for sorted-set decorators: every SortedSet method forwards to the wrapped collection, which
 * is cast to SortedSet again on each call.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;

public abstract class AbstractSortedSetDecorator<E> extends AbstractSetDecorator<E>
        implements SortedSet<E> {
    protected AbstractSortedSetDecorator() {
    }

    /**
     * The constructor accepts any Set, but each sorted operation casts it in getSortedSet.
     * Wrapping a set that is not a SortedSet therefore fails with ClassCastException only when one
     * of those methods is first called.
     */
    protected AbstractSortedSetDecorator(Set<E> set) {
        super(set);
    }

    protected SortedSet<E> getSortedSet() {
        return (SortedSet<E>) getCollection();
    }

    public SortedSet<E> subSet(E fromElement, E toElement) {
        return getSortedSet().subSet(fromElement, toElement);
    }

    public SortedSet<E> headSet(E toElement) {
        return getSortedSet().headSet(toElement);
    }

    public SortedSet<E> tailSet(E fromElement) {
        return getSortedSet().tailSet(fromElement);
    }

    public E first() {
        return getSortedSet().first();
    }

    public E last() {
        return getSortedSet().last();
    }

    @Override
    public Comparator<? super E> comparator() {
        return getSortedSet().comparator();
    }
}
