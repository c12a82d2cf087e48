package tiny.lib.misc.utils;

import android.util.SparseIntArray;

/**
 * A SparseIntArray that can be subclassed (ExCollections.SynchronizedSparseIntArray).
 */
public class ExSparseIntArray extends SparseIntArray
{
}
