/*
 * Keeps static application-wide state (the application context, a layout inflater and the main
 * thread's handler, looper and thread) and a registry that maps interface classes to
 * implementation classes and lazily created shared instances. setContext and createUiHandler must
 * run before the UI helpers are used, and ExApplication.init calls them in that order.
 * getImplObject resolves an interface through the class map and checks the instance cache. On a
 * miss it builds an instance by reflection outside the lock and caches the first instance that is
 * stored. The put and remove methods keep both maps consistent under the same lock.
 */
package tiny.lib.misc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import tiny.lib.log.L;
import tiny.lib.misc.content.BaseStaticContext;

public final class ExFactory extends BaseStaticContext
{
    private static Handler mUiHandler;
    private static LayoutInflater mLayoutInflater;
    private static Thread mUiThread;
    private static Looper mUiLooper;

    private static final Object sync = new Object();

    /**
     * map goes from interface to implementation class; objects is keyed by implementation class,
     * or by the interface itself when it has no mapping.
     */
    private static HashMap<Class<?>, Class<?>> map = new HashMap<Class<?>, Class<?>>();
    private static HashMap<Class<?>, Object> objects = new HashMap<Class<?>, Object>();

    public static void setContext(Context context)
    {
        mContext = context.getApplicationContext();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static LayoutInflater getLayoutInflater()
    {
        return mLayoutInflater;
    }

    public static void createUiHandler()
    {
        // Only the first call creates anything, so later calls keep the same handler, thread and
        // looper.
        if (mUiHandler == null)
        {
            mUiThread = Looper.getMainLooper().getThread();
            L.i("ExFactory.createUiHandler(threadId=%s)", mUiThread.getId());
            mUiHandler = new Handler(Looper.getMainLooper());
            mUiLooper = Looper.getMainLooper();
        }
    }

    public static Thread getUiThread()
    {
        return mUiThread;
    }

    public static boolean isOnUiThread()
    {
        // Returns false on every thread until createUiHandler has set mUiThread.
        return Thread.currentThread() == mUiThread;
    }

    public static void runOnUiThread(Runnable runnable)
    {
        L.assertTrue(mUiHandler != null, "ExFactory does not initialized");
        mUiHandler.post(runnable);
    }

    /**
     * Runs the task immediately when called on the UI thread, otherwise posts it to the UI handler.
     */
    public static void ensureUi(Runnable task)
    {
        // Unlike runOnUiThread there is no assertion here, so createUiHandler must already have
        // run when this is called off the UI thread.
        if (Thread.currentThread() == mUiThread)
            task.run();
        else
            mUiHandler.post(task);
    }

    public static Looper getUiLooper()
    {
        return mUiLooper;
    }

    public static Handler getUiHandler()
    {
        return mUiHandler;
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis)
    {
        L.assertTrue(mUiHandler != null, "ExFactory does not initialized");
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable)
    {
        L.assertTrue(mUiHandler != null, "ExFactory does not initialized");
        mUiHandler.removeCallbacks(runnable);
    }

    /**
     * Get implementation class by it's interface. If no custom implementation has been set
     * by {@link #putImplClass} then returns itself.
     */
    @SuppressWarnings({ "unchecked" })
    public static <T> Class<T> getImplClass(Class<T> interfaceClass)
    {
        synchronized (sync)
        {
            // Example: after putImplClass(Foo.class, FooImpl.class) this returns FooImpl.class;
            // for an interface with no mapping it returns the argument.
            Class<T> ret = (Class<T>) map.get(interfaceClass);
            if (ret != null)
                interfaceClass = ret;

            return interfaceClass;
        }
    }

    public static boolean containsImplClass(Class<?> interfaceClass)
    {
        synchronized (sync)
        {
            return map.containsKey(interfaceClass);
        }
    }

    public static <T> T getImplObject(Class<T> interfaceClass)
    {
        return getImplObject(interfaceClass, mContext);
    }

    public static boolean containsImplObject(Class<?> interfaceClass)
    {
        synchronized (sync)
        {
            // Uses the same lookup as getImplObject, so true means getImplObject will return a
            // cached instance without building one.
            Class<?> implClass = map.get(interfaceClass);
            if (implClass == null)
                implClass = interfaceClass;

            Object implObject = objects.get(implClass);
            return implObject != null;
        }
    }

    @SuppressWarnings({ "unchecked" })
    public static <T> T getImplObject(Class<T> interfaceClass, Context context)
    {
        Class<?> implClass;
        T implObject;
        // Only the lookups are done under the lock, so other threads are not blocked while an
        // instance is built. Two threads can therefore build at the same time, and the second lock
        // block resolves that.
        synchronized (sync)
        {
            implClass = map.get(interfaceClass);
            if (implClass == null)
                implClass = interfaceClass;

            implObject = (T) objects.get(implClass);
        }

        if (implObject == null)
        {
            if (implObject == null)
            {
                try
                {
                    // Three ways are tried in order: a constructor taking a Context, a static
                    // createInstance(Context), then a no-argument constructor. getDeclared* throws
                    // rather than returning null when the member is missing, and each failure is
                    // swallowed so the next way is tried.
                    Constructor<?> constructor = implClass.getDeclaredConstructor(Context.class);
                    if (constructor != null)
                    {
                        constructor.setAccessible(true);
                        implObject = (T) constructor.newInstance(context);
                    }
                } catch (Exception e)
                {
                }
            }

            if (implObject == null)
            {
                try
                {
                    Method method = implClass.getDeclaredMethod("createInstance", Context.class);
                    if (method != null)
                    {
                        method.setAccessible(true);
                        // The target is null, so createInstance must be static.
                        implObject = (T) method.invoke(null, context);
                    }
                } catch (Exception e)
                {
                }
            }

            if (implObject == null)
            {
                try
                {
                    Constructor<?> constructor = implClass.getDeclaredConstructor();
                    if (constructor != null)
                    {
                        constructor.setAccessible(true);
                        implObject = (T) constructor.newInstance();
                    }
                } catch (Exception e)
                {
                }
            }

            // Reached only when all three ways failed.
            if (implObject == null)
                throw new InstantiationError("Instantiation of " + implClass.getName() + " failed");

            synchronized (sync)
            {
                // Another thread may have stored an instance meanwhile; that one is returned and
                // the one just built is dropped, so each implementation class keeps a single
                // cached instance.
                T tmp = (T) objects.get(implClass);
                if (tmp != null)
                    implObject = tmp;
                else
                    objects.put(implClass, implObject);
            }
        }

        return implObject;
    }

    public static <T> void putImplClass(Class<T> interfaceClass, Class<? extends T> implClass)
    {
        synchronized (sync)
        {
            // The instance cached for the old implementation class is dropped, so the next
            // getImplObject builds an instance of the new class.
            if (map.containsKey(interfaceClass))
            {
                Class<?> oldImplClass = map.get(interfaceClass);
                map.remove(interfaceClass);
                objects.remove(oldImplClass);
            }
            // Also drops any instance cached under the interface key while the interface had no
            // mapping.
            objects.remove(interfaceClass);
            map.put(interfaceClass, implClass);
        }
    }

    public static <T> void putImplObject(Class<T> interfaceClass, T implObject)
    {
        synchronized (sync)
        {
            if (map.containsKey(interfaceClass))
            {
                Class<?> oldImplClass = map.get(interfaceClass);
                map.remove(interfaceClass);
                objects.remove(oldImplClass);
            }
            objects.remove(interfaceClass);
            // Keys are taken from the object's runtime class. Example: putImplObject(Foo.class,
            // fooImpl) stores Foo to FooImpl in map and FooImpl to fooImpl in objects.
            map.put(interfaceClass, implObject.getClass());
            objects.put(implObject.getClass(), implObject);
        }
    }

    /**
     * The class mapping is kept and only the cached instance is removed, so the next getImplObject
     * builds a new instance of the mapped class.
     */
    public static void removeImplObject(Class<?> interfaceClass)
    {
        synchronized (sync)
        {
            if (map.containsKey(interfaceClass))
            {
                Class<?> oldImplClass = map.get(interfaceClass);
                objects.remove(oldImplClass);
            }
            objects.remove(interfaceClass);
        }
    }

    //
    // Runtime config
    //
    public static <T> T getRuntimeConfig(String key, T defVal)
    {
        // The first call creates the ExRuntimeConfig singleton, which reads the config file.
        return ExRuntimeConfig.get().getVal(key, defVal);
    }
}
