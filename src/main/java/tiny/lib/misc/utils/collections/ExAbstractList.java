package tiny.lib.misc.utils.collections;

/**
 * Base of lists that carry the IExCollection operations; a subclass supplies the List calls.
 */
public abstract class ExAbstractList<E> extends ExAbstractCollection<E> implements IExList<E>
{
}
