/*
 * The SortedSet decorator's ordering calls are kept, while every element is checked by reusing
 * PredicatedSet.validate at construction, add and addAll.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Collection;
import java.util.Collections;
import java.util.SortedSet;

import tiny.lib.misc.utils.collections.commons.Predicate;

/**
 * The SortedSet form of PredicatedSet, with the same rule.
 */
public class PredicatedSortedSet<E> extends AbstractSortedSetDecorator<E>
{
    protected final Predicate<? super E> predicate;

    protected PredicatedSortedSet(SortedSet<E> set, Predicate<? super E> predicate) {
        super(set);
        this.predicate = predicate;
        // The elements already present are checked once the predicate field is set.
        PredicatedSet.validate(predicate, set);
    }

    @Override
    public boolean add(E object) {
        PredicatedSet.validate(predicate, Collections.singleton(object));
        return getCollection().add(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> coll) {
        // The whole collection is checked before addAll runs, so one rejected element leaves the
        // set unchanged.
        PredicatedSet.validate(predicate, coll);
        return getCollection().addAll(coll);
    }
}
