/*
 * Groups the single-method callback interfaces that the extended collection operations take.
 */
package tiny.lib.misc.utils.collections;

public class Ops
{
    public interface Op<T> { public void op(T o); }
    public interface Map<S,M> { public M op(S o); }
    public interface Acc<T> { public T op(T o1, T o2); }
    public interface Search<E> { public boolean op(E o); }
}
