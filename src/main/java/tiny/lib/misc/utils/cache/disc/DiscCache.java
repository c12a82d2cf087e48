package tiny.lib.misc.utils.cache.disc;

import java.io.File;

/**
 * Files cached in one directory; a subclass maps each key to its file.
 */
public abstract class DiscCache {
    private final File cacheDir;

    public DiscCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public abstract File getFile(String key);

    protected File getCacheDir() {
        return cacheDir;
    }
}
