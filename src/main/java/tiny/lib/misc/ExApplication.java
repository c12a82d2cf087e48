/*
 * Runs the library's one-time setup for the process and passes configuration and memory callbacks
 * on to listeners that are held weakly. The static init can be called with any Context. Its first
 * call installs the exception handler, gives the application context to ExFactory, creates the UI
 * handler and, when the application is an ExApplication, calls onInit. onCreate calls init, then
 * super.onCreate, then onAfterCreate. After onInit and after onAfterCreate, a static flag set by
 * the base method is checked, so an override that skips the super call throws.
 */
package tiny.lib.misc;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Set;
import java.util.WeakHashMap;

import tiny.lib.log.L;
import tiny.lib.misc.compat.v14.CompCallbacks;
import tiny.lib.misc.compat.v9.CollectionsCompat;

public class ExApplication extends Application
{
    /**
     * Set view over a WeakHashMap: a listener that nothing else references can drop out of the set
     * without being unregistered.
     */
    private Set<CompCallbacks> compListeners = CollectionsCompat.newSetFromMap(new WeakHashMap<CompCallbacks, Boolean>());

    /**
     * Static guard, so every call after the first returns at once, whatever context it is given.
     */
    private static boolean initizalized = false;

    private static boolean _onInitCalled;
    private static boolean _onAfterCreateCalled;

    public static void init(Context anyContext)
    {
        if (initizalized)
            return;

        initizalized = true;

        // Only the application context is passed on, so ExFactory never holds a shorter-lived
        // context such as an Activity.
        Context appContext = anyContext.getApplicationContext();
        L.setExceptionHandler(appContext, null);
        ExFactory.setContext(appContext);
        ExFactory.createUiHandler();

        if (appContext instanceof ExApplication)
        {
            ((ExApplication) appContext).onInit();
            if (!_onInitCalled)
                throw new RuntimeException("You miss to call ExApp.onInit()");
        }
    }

    protected void onInit()
    {
        _onInitCalled = true;
    }

    protected void onAfterCreate()
    {
        _onAfterCreateCalled = true;
    }

    @Override public void onCreate()
    {
        // init must come before super.onCreate so that ExFactory and the UI handler are ready
        // before any other startup code runs.
        init(this);
        super.onCreate();
        onAfterCreate();
        if (!_onAfterCreateCalled)
            throw new RuntimeException("You miss to call ExApp.onAfterCreate()");
    }

    protected void registerCompCallbacks(CompCallbacks listener)
    {
        compListeners.add(listener);
    }

    protected void unregisterCompCallbacks(CompCallbacks listener)
    {
        compListeners.remove(listener);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        for (CompCallbacks listener : compListeners)
        {
            if (listener != null)
                listener.onConfigurationChanged(newConfig);
        }
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        // The system has no onTrimMemory callback before API 14, so low memory is reported there
        // as TRIM_MEMORY_COMPLETE; from API 14 on the system calls onTrimMemory itself.
        if (Build.VERSION.SDK_INT < 14)
        {
            for (CompCallbacks listener : compListeners)
            {
                if (listener != null)
                    listener.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
            }
        }
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        for (CompCallbacks listener : compListeners)
        {
            if (listener != null)
                listener.onTrimMemory(level);
        }
    }
}
