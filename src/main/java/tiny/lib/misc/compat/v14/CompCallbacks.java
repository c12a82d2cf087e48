package tiny.lib.misc.compat.v14;

import android.content.res.Configuration;

/**
 * The ComponentCallbacks2 calls ExApplication forwards to its registered listeners, on every API
 * level.
 */
public interface CompCallbacks
{
    void onConfigurationChanged(Configuration newConfig);

    void onTrimMemory(int level);
}
