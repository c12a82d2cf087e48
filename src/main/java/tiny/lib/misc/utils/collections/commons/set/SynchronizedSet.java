/*
 * Set variant of the synchronized collection wrapper: decorate wraps a set, and the protected
 * constructors pass the set, and optionally an explicit lock object, to the superclass.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Set;

import tiny.lib.misc.utils.collections.commons.collection.SynchronizedCollection;

public class SynchronizedSet<E> extends SynchronizedCollection<E> implements Set<E> {
    private static final long serialVersionUID = -8304417378626543635L;

    public static <E> Set<E> decorate(Set<E> set) {
        return new SynchronizedSet<E>(set);
    }

    protected SynchronizedSet(Set<E> set) {
        super(set);
    }

    protected SynchronizedSet(Set<E> set, Object lock) {
        super(set, lock);
    }

    protected Set<E> getSet() {
        return (Set<E>) collection;
    }
}
