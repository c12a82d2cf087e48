package tiny.lib.misc.utils.collections;

import java.util.Map;

/**
 * A map that offers a specialized iterator over its entries.
 */
public interface IterableMap<K,V> extends Map<K,V>
{
    /**
     * Obtains a <code>MapIterator</code> over the map.
     *
     * @return a map iterator
     */
    MapIterator<K,V> mapIterator();
}
