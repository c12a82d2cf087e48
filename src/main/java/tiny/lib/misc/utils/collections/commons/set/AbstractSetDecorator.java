/*
 * Base for Set decorators: it adds the Set interface on top of the collection decorator and lets
 * subclasses reach the wrapped collection typed as a Set.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Set;

import tiny.lib.misc.utils.collections.commons.collection.AbstractCollectionDecorator;

public abstract class AbstractSetDecorator<E> extends AbstractCollectionDecorator<E> implements Set<E> {
    protected AbstractSetDecorator() {
    }

    protected AbstractSetDecorator(Set<E> set) {
        super(set);
    }

    protected Set<E> getSet() {
        return (Set<E>) getCollection();
    }
}
