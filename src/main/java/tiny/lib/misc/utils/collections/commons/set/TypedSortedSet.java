/*
 * Sorted counterpart of the typed set factory: decorate wraps a sorted set in a
 * PredicatedSortedSet built from the instanceof predicate for the given class.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.SortedSet;

import tiny.lib.misc.utils.collections.commons.functors.InstanceofPredicate;

public class TypedSortedSet {

    public static SortedSet decorate(SortedSet set, Class type) {
        return new PredicatedSortedSet(set, InstanceofPredicate.getInstance(type));
    }

    protected TypedSortedSet() {
    }
}
