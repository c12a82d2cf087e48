package tiny.lib.misc.utils.collections;

import java.util.Iterator;

/**
 * Defines an iterator that operates over a collection which can be reset.
 */
public interface ResettableIterator<E> extends Iterator<E>
{
    /**
     * Resets the iterator back to the start.
     */
    void reset();
}
