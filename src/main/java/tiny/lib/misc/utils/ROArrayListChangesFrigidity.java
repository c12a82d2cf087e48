/*
 * Read-only view of a List that takes its iterators from ROListChangesFrigidity, so iteration
 * copes with the wrapped list shrinking. get, size and indexOf go straight to the list.
 */
package tiny.lib.misc.utils;

import java.util.List;

//read only array list adapter for List<>
public class ROArrayListChangesFrigidity<E> extends ROListChangesFrigidity<E> {

    private List<E> list;

    public ROArrayListChangesFrigidity(List<E> wrappedList) {
        list = wrappedList;
    }

    public E get(int i) {
        return list.get(i);
    }

    @Override
    protected int sizeReal() {
        return list.size();
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }
}
