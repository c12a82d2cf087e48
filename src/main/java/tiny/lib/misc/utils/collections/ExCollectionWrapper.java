package tiny.lib.misc.utils.collections;

import java.util.Collection;
import java.util.Iterator;

/**
 * Gives a plain collection the IExCollection operations. Reads and writes go to the wrapped
 * collection (the other Collection calls run over its iterator), so the wrapper always sees
 * its current contents.
 */
class ExCollectionWrapper<E> extends ExAbstractCollection<E>
{
    protected final Collection<E> source;

    protected ExCollectionWrapper(Collection<E> source) {
        this.source = source;
    }

    @Override
    public Iterator<E> iterator() {
        return source.iterator();
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public boolean add(E object) {
        return source.add(object);
    }
}
