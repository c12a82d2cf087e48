package tiny.lib.misc.utils;

import android.util.SparseArray;

/**
 * A SparseArray that can be copied and subclassed (ExCollections.SynchronizedSparseArray).
 */
public class ExSparseArray<E> extends SparseArray<E>
{
    public ExSparseArray()
    {
        super();
    }

    /**
     * A shallow copy: same keys, same value objects.
     */
    public ExSparseArray(ExSparseArray<E> source)
    {
        super(source.size());
        for (int i = 0, s = source.size(); i < s; i++)
            append(source.keyAt(i), source.valueAt(i));
    }
}
