/*
 * Keeps a set's elements within a predicate. The set's existing elements are checked once at
 * construction, and each add or addAll is checked before anything reaches the decorated set. Other
 * calls pass through unchecked.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import tiny.lib.misc.utils.collections.commons.Predicate;

/**
 * A Set that takes only elements passing the predicate; any other element, already in the set or
 * added later, throws IllegalArgumentException.
 */
public class PredicatedSet<E> extends AbstractSetDecorator<E>
{
    protected final Predicate<? super E> predicate;

    protected PredicatedSet(Set<E> set, Predicate<? super E> predicate) {
        super(set);
        this.predicate = predicate;
        // Runs after the predicate field is set, so a set built around a rejected element fails at
        // construction.
        validate(predicate, set);
    }

    /**
     * Shared with PredicatedSortedSet. Stops at the first rejected element. Example: with
     * InstanceofPredicate for String and elements "a", 1, it throws on 1.
     */
    static <E> void validate(Predicate<? super E> predicate, Collection<? extends E> elements) {
        for (E element : elements) {
            if (!predicate.evaluate(element))
                throw new IllegalArgumentException("Cannot add Object '" + element + "' - Predicate rejected it");
        }
    }

    @Override
    public boolean add(E object) {
        // A single element goes through the same loop as a one-element set. Null reaches the
        // predicate as is, and InstanceofPredicate rejects it.
        validate(predicate, Collections.singleton(object));
        return getCollection().add(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> coll) {
        validate(predicate, coll);
        return getCollection().addAll(coll);
    }
}
