/*
 * Read-only List over an Android SparseArray. Position i is the i-th value in ascending key order,
 * and keys stay hidden. indexOf goes through indexOfValue, which compares by identity.
 */
package tiny.lib.misc.utils;

import android.util.SparseArray;

//read only list adapter for SparseArray<>
public class ROSparseList<E> extends ROList<E> {
    private SparseArray<E> list;

    public ROSparseList(SparseArray<E> wrappedList) {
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
