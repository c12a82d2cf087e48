package tiny.lib.misc;

import tiny.lib.misc.app.ExWrapper;

/**
 * Class loader wrapper that keeps a reference to the wrapped class loader.
 */
@Deprecated
public class ExClassLoaderWrapper extends ClassLoader implements ExWrapper<ClassLoader>
{
    private static final String TAG = "ExClassLoaderWrapper";
    private static final boolean L_DEBUG = false;

    private ClassLoader mLoader;

    protected ExClassLoaderWrapper(ClassLoader loader)
    {
        // The wrapped loader becomes the parent, so class lookups delegate to it first.
        super(loader);
        mLoader = loader;
    }

    /**
     * Leaves mLoader null, so getBase returns null and the parent is the system class loader.
     */
    protected ExClassLoaderWrapper()
    {
    }

    /**
     * {@inheritDoc}
     */
    public ClassLoader getBase()
    {
        return mLoader;
    }
}
