package tiny.lib.misc.utils.collections;

import java.util.Iterator;

/**
 * Iterates over the keys of a map; getKey and getValue describe the entry last returned by next.
 */
public interface MapIterator<K, V> extends Iterator<K>
{
    K getKey();

    V getValue();
}
