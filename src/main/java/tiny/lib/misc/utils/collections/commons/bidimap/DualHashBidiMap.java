package tiny.lib.misc.utils.collections.commons.bidimap;

import java.util.HashMap;

import tiny.lib.misc.utils.collections.commons.BidiMap;

/**
 * A BidiMap kept in two HashMaps, key to value (this map) and value to key.
 */
public class DualHashBidiMap<K, V> extends HashMap<K, V> implements BidiMap<K, V>
{
    private final HashMap<V, K> reverse = new HashMap<V, K>();

    /**
     * A key that had another value loses it, and a value that had another key leaves that key.
     */
    @Override
    public V put(K key, V value)
    {
        if (containsKey(key))
            reverse.remove(get(key));
        if (reverse.containsKey(value))
            super.remove(reverse.get(value));
        reverse.put(value, key);
        return super.put(key, value);
    }

    @Override
    public V remove(Object key)
    {
        V value = super.remove(key);
        reverse.remove(value);
        return value;
    }

    @Override
    public void clear()
    {
        super.clear();
        reverse.clear();
    }

    @Override
    public K getKey(Object value)
    {
        return reverse.get(value);
    }
}
