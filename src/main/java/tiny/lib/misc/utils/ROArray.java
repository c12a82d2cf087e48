/*
 * Shows an array as a read-only List by reading elements and length straight from the stored
 * array, so later writes to the array show through.
 */
package tiny.lib.misc.utils;

import java.util.Arrays;

//read only array adapter for List<>
public class ROArray<E> extends ROList<E> {
    private E[] list;

    public ROArray(E[] wrappedArray) {
        list = wrappedArray;
    }

    public E get(int i) {
        return list[i];
    }

    @Override
    protected int sizeReal() {
        return list.length;
    }

    @Override
    public int indexOf(Object object) {
        return Arrays.asList(list).indexOf(object);
    }

}
