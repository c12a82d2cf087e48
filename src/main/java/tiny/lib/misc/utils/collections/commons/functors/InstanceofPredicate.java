package tiny.lib.misc.utils.collections.commons.functors;

import tiny.lib.misc.utils.collections.commons.Predicate;

/**
 * True for objects that are instances of the given type (never for null).
 */
public final class InstanceofPredicate implements Predicate<Object>
{
    private final Class<?> type;

    public static Predicate<Object> getInstance(Class<?> type) {
        return new InstanceofPredicate(type);
    }

    private InstanceofPredicate(Class<?> type) {
        this.type = type;
    }

    public boolean evaluate(Object object) {
        return type.isInstance(object);
    }
}
