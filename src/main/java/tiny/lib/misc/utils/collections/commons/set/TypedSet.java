/*
 * Static factory with no state: decorate wraps a set in a PredicatedSet built from the instanceof
 * predicate for the given class.
 */
package tiny.lib.misc.utils.collections.commons.set;

import java.util.Set;

import tiny.lib.misc.utils.collections.commons.functors.InstanceofPredicate;

public class TypedSet {

    public static Set decorate(Set set, Class type) {
        return new PredicatedSet(set, InstanceofPredicate.getInstance(type));
    }

    protected TypedSet() {
    }
}
