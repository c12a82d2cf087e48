/*
 * Read-only List over an ExSparseArray that exposes its values by position through valueAt.
 * indexOf searches values through indexOfValue, and keys are not exposed.
 */
package tiny.lib.misc.utils;

//read only list adapter for ExSparseArray<>
public class ROExSparseList<E> extends ROList<E> {
    private ExSparseArray<E> list;

    public ROExSparseList(ExSparseArray<E> wrappedList) {
        list = wrappedList;
    }

    public E get(int i) {
        return list.valueAt(i);
    }

    @Override
    protected int sizeReal() {
        return list.size();
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOfValue((E) object);
    }
}
