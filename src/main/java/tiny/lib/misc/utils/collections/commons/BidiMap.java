package tiny.lib.misc.utils.collections.commons;

import java.util.Map;

/**
 * A map that can also be looked up from value to key; each value belongs to one key only.
 */
public interface BidiMap<K, V> extends Map<K, V>
{
    /**
     * Returns the key mapped to value, or null when none is.
     */
    K getKey(Object value);
}
