package tiny.lib.misc.utils.collections;

/**
 * Only getters for the key and value are declared here.
 */
public interface KeyValue<K,V>
{
    /**
     * Gets the key of the key-value pair.
     *
     * @return the key
     */
    K getKey();

    /**
     * Gets the value of the key-value pair.
     *
     * @return the value
     */
    V getValue();
}
