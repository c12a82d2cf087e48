/*
 * Shows a List as a read-only ROList. get, size and indexOf go to the wrapped list, so its later
 * changes stay visible.
 */
package tiny.lib.misc.utils;

import java.util.List;

//read only array list adapter for List<>
public class ROArrayList<E> extends ROList<E> {
    private List<E> list;

    public ROArrayList(List<E> wrappedList) {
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
