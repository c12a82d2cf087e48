/*
 * Adds the List calls to ExCollectionWrapper. The indexed and list-iterator calls go to the list
 * the wrapper was built on, while size, iterator and add(E) take the inherited Collection path.
 * Both paths reach one underlying list, so each sees the other's writes.
 */
package tiny.lib.misc.utils.collections;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * Gives a List the IExCollection operations; the List calls go to the wrapped list.
 */
class ExListWrapper<E> extends ExCollectionWrapper<E> implements IExList<E>
{
    /**
     * The same object as the inherited source, kept with its List type so the indexed calls need
     * no cast.
     */
    private final List<E> list;

    protected ExListWrapper(List<E> source) {
        super(source);
        list = source;
    }

    @Override
    public void add(int location, E object) {
        list.add(location, object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        return list.addAll(location, collection);
    }

    @Override
    public E get(int location) {
        return list.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    @Override
    public int lastIndexOf(Object object) {
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<E> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return list.listIterator(location);
    }

    @Override
    public E remove(int location) {
        return list.remove(location);
    }

    @Override
    public E set(int location, E object) {
        return list.set(location, object);
    }

    @Override
    public List<E> subList(int start, int end) {
        return list.subList(start, end);
    }
}
