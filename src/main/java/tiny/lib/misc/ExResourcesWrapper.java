/*
 * Resources subclass that uses the assets, display metrics and configuration of the given
 * Resources and keeps that original available through getBase. When wrapSystem is true, it writes
 * itself into the static Resources.mSystem field by reflection, so that field then points at this
 * wrapper.
 */
package tiny.lib.misc;

import android.content.res.Resources;

import java.lang.reflect.Field;

import tiny.lib.log.L;
import tiny.lib.misc.app.ExWrapper;

@Deprecated
public class ExResourcesWrapper extends Resources implements ExWrapper<Resources>
{
    private static final String TAG = "ExResourcesWrapper";
    private static final boolean L_DEBUG = false;

    private static final String FIELD_SYSTEM = "mSystem";

    private Resources mResources;

    public ExResourcesWrapper(Resources resources)
    {
        this(resources, false);
    }

    public ExResourcesWrapper(Resources resources, boolean wrapSystem)
    {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        mResources = resources;
        if (wrapSystem)
            wrapSystem();
    }

    private void wrapSystem()
    {
        try
        {
            Field field = Resources.class.getDeclaredField(FIELD_SYSTEM);
            field.setAccessible(true);
            // A null target sets the static field. If the field is missing or not accessible, the
            // error is logged and the system resources are left as they were.
            field.set(null, this);
        } catch (NoSuchFieldException e)
        {
            L.e(TAG, e);
        } catch (IllegalAccessException e)
        {
            L.e(TAG, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Resources getBase()
    {
        return mResources;
    }
}
