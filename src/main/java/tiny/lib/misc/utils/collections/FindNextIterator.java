/*
 * Read-only iterator that pulls elements from findNext, where null ends the iteration, so null can
 * never be yielded.
 */
package tiny.lib.misc.utils.collections;

import java.util.Iterator;

public abstract class FindNextIterator<E> implements Iterator<E>
{
    private E next;
    private boolean shouldLookup = true;

    /**
     * hasNext leaves shouldLookup false so repeated calls reuse the cached element; next sets it
     * true so the following call fetches anew.
     */
    private E lookUpNext(boolean lookupNext) {
        if (shouldLookup) {
            next = findNext();
        }
        shouldLookup = lookupNext;
        return next;
    }

    @Override
    public boolean hasNext() {
        return (lookUpNext(false) != null);
    }

    @Override
    public E next() {
        return lookUpNext(true);
    }

    @Override
    public void remove() {
        throw new NoSuchMethodError("FindNextIterator is read only.");
    }

    protected abstract E findNext();

}
