package tiny.lib.misc.utils.collections.commons.bidimap;

import tiny.lib.misc.utils.collections.commons.BidiMap;

/**
 * A BidiMap kept in two HashMaps, key to value and value to key, by commons-collections4, which
 * keeps both maps in step through every mutator and view. A key that had another value loses it,
 * and a value that had another key leaves that key.
 */
public class DualHashBidiMap<K, V> extends org.apache.commons.collections4.bidimap.DualHashBidiMap<K, V>
        implements BidiMap<K, V>
{
}
