package tiny.lib.misc.utils.collections.commons;

/**
 * A test on one object, as used by the predicated decorators.
 */
public interface Predicate<T>
{
    boolean evaluate(T object);
}
