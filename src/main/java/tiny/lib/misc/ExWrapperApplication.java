package tiny.lib.misc;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import tiny.lib.log.L;

/**
 * @see android.app.Application
 *
 * Target: unified compatible wrapper placed at the base of the Context hierarchy.
 */
@Deprecated
public class ExWrapperApplication extends ExApplication
{
    private static final String TAG = "ExWrapperApplication";

    /** Stores the base Context wrapped by this application */
    private Context mBaseContext;

    /** Stores wrapped class loader */
    private ExClassLoaderWrapper mWrappedClassLoader;

    /** Stores wrapped resources */
    private ExResourcesWrapper mWrappedResources;

    public Context getBase()
    {
        return mBaseContext;
    }

    /**
     * Returns the stored base directly. It is null until attachBaseContext runs.
     */
    public Context getBaseContext()
    {
        return mBaseContext;
    }

    public ClassLoader getClassLoader()
    {
        // Falls back to the platform loader when the hook returned no wrapper.
        return mWrappedClassLoader != null ? mWrappedClassLoader : super.getClassLoader();
    }

    public Resources getResources()
    {
        return mWrappedResources != null ? mWrappedResources : super.getResources();
    }

    /**
     * On attach wrapper class loader to current Context.
     * Override this method in descendant classes.
     * Note: Does not wrap class loader by default.
     *
     * @param classLoader
     *            - target class loader to wrap
     * @return wrapper class loader or null
     */
    protected ExClassLoaderWrapper onCreateClassLoaderWrapper(ClassLoader classLoader)
    {
        return null;
    }

    /**
     * On attach wrapper resources to current Context.
     * Override this method in descendant classes.
     * Note: Does not wrap resources by default.
     *
     * @param resources
     *            - target resources to wrap
     * @return wrapper resources or null
     */
    protected ExResourcesWrapper onCreateResourcesWrapper(Resources resources)
    {
        return null;
    }

    /**
     * Checked when the base context is attached.
     * Note: Does not wrap context by default. Experimental feature.
     *
     * @return true if context should be wrapped
     */
    protected boolean shouldWrapContext()
    {
        return false;
    }

    /**
     * mBaseContext is stored first because wrapContext and wrapResources read it. The hooks run
     * before super.attachBaseContext, so overrides must not call Context methods on this
     * application yet.
     */
    protected void attachBaseContext(Context base)
    {
        mBaseContext = base;
        if (shouldWrapContext())
            wrapContext();
        mWrappedResources = onCreateResourcesWrapper(base.getResources());
        if (mWrappedResources != null)
            wrapResources(mWrappedResources);
        // The wrapper is only returned by getClassLoader and is not installed into the base
        // context.
        mWrappedClassLoader = onCreateClassLoaderWrapper(base.getClassLoader());
        super.attachBaseContext(base);
    }

    /**
     * Wrap context - makes the current context host specified in base.
     * Make sure you know what you are doing while calling this context.
     */
    private void wrapContext()
    {
        try
        {
            // Points the base context's mOuterContext at this application, so the platform treats
            // it as the outer context. The field is platform-internal, and failures are only
            // logged.
            Field field = mBaseContext.getClass().getDeclaredField("mOuterContext");
            field.setAccessible(true);
            field.set(mBaseContext, this);
        } catch (NoSuchFieldException e)
        {
            L.e(TAG, e);
        } catch (IllegalAccessException e)
        {
            L.e(TAG, e);
        }

    }

    /**
     * Wrap resources.
     *
     * @param resWrapper
     *            - target resources to be wrapped
     */
    private void wrapResources(ExResourcesWrapper resWrapper)
    {
        try
        {
            // Replaces resources both in the package info held by the base context and in the base
            // itself, so contexts created from either see the wrapper. A missing field stops here,
            // and assignments already made are kept.
            Field field = mBaseContext.getClass().getDeclaredField("mPackageInfo");
            field.setAccessible(true);
            Object loadedApk = field.get(mBaseContext);

            field = loadedApk.getClass().getDeclaredField("mResources");
            field.setAccessible(true);
            field.set(loadedApk, resWrapper);

            field = mBaseContext.getClass().getDeclaredField("mResources");
            field.setAccessible(true);
            field.set(mBaseContext, resWrapper);
        } catch (NoSuchFieldException e)
        {
            L.e(TAG, e);
        } catch (IllegalAccessException e)
        {
            L.e(TAG, e);
        }
    }
}
