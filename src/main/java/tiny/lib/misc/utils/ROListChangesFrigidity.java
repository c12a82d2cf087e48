/*
 * ROList variant whose iterators cope with the wrapped collection changing under them. They stop
 * at the smaller of the locked and real sizes, and they return null instead of throwing when an
 * index falls out of range. These overrides put its own iterator classes in place of ROList's.
 */
package tiny.lib.misc.utils;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class ROListChangesFrigidity<E> extends ROList<E> {
    public Iterator<E> iterator() {
        return new Itr();
    }

    public ListIterator<E> listIterator() {
        return new ListItr(0);
    }

    public ListIterator<E> listIterator(int location) {
        return new ListItr(location);
    }

    private class Itr implements Iterator<E> {
        int cursor = 0;

        @Override
        public boolean hasNext() {
            // Both sizes are read again on every call. For example, with a lock at 4 and the
            // wrapped list shrunk to 2, iteration ends after index 1.
            return cursor < Math.min(size(), sizeReal());
        }

        @Override
        public E next() {
            E data = null;
            try {
                // The cursor is already incremented when get throws, so a failed next still moves
                // forward and returns null.
                data = get(cursor++);
            } catch (IndexOutOfBoundsException e) {
            }
            return data;
        }

        @Override
        public void remove() {
            throw new RuntimeException("Read only list.");
        }
    }

    private class ListItr extends Itr implements ListIterator<E> {

        ListItr(int index) {
            super();
            cursor = index;
        }

        public boolean hasPrevious() {
            return cursor != 0;
        }

        public E previous() {
            E data = null;
            try {
                int i = cursor - 1;
                // If get fails, the cursor keeps its value and null is returned.
                data = get(i);
                cursor = i;
            } catch (IndexOutOfBoundsException e) {
            }
            return data;
        }

        public int nextIndex() {
            return cursor;
        }

        public int previousIndex() {
            return cursor - 1;
        }

        public void set(E object) {
            throw new RuntimeException("Read only list.");
        }

        public void add(E object) {
            throw new RuntimeException("Read only list.");
        }
    }
}
