package tiny.lib.inet.cache.disc;

import java.io.File;

/**
 * The same files-in-one-directory cache as tiny.lib.misc.utils.cache.disc.DiscCache.
 */
public abstract class DiscCache extends tiny.lib.misc.utils.cache.disc.DiscCache {

    public DiscCache(File cacheDir) {
        super(cacheDir);
    }
}
