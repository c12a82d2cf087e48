package tiny.lib.misc.app;

/**
 * Interface for real subject of wrapper
 */
public interface ExWrapper<T> {
    /**
     * Returns the object this wrapper stands in front of.
     */
    public T getBase();
}
