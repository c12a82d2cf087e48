package tiny.lib.misc.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Static mirror of the Context calls, answered by the stored application context (set by the
 * subclass, see ExFactory.setContext).
 */
public class BaseStaticContext
{
    protected static Context mContext;

    public static Context getContext()
    {
        return mContext;
    }

    public static Resources getResources()
    {
        return mContext.getResources();
    }

    public static String getString(int resId)
    {
        return mContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs)
    {
        return mContext.getString(resId, formatArgs);
    }

    public static String getPackageName()
    {
        return mContext.getPackageName();
    }

    public static PackageManager getPackageManager()
    {
        return mContext.getPackageManager();
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        return mContext.registerReceiver(receiver, filter);
    }

    /** Callers add FLAG_ACTIVITY_NEW_TASK: the application context is not an activity. */
    public static void startActivity(Intent intent)
    {
        mContext.startActivity(intent);
    }

    public static ComponentName startService(Intent service)
    {
        return mContext.startService(service);
    }

    public static Object getSystemService(String name)
    {
        return mContext.getSystemService(name);
    }

    /** Shows a short toast; may be called from any thread, the toast is shown on the UI thread. */
    public static void showToast(final CharSequence text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override public void run()
            {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
