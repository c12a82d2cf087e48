package tiny.lib.misc.utils.cache.disc;

import java.io.File;

/**
 * Cache files in the directory specified. No limitations.
 * Filename of cached file is the cache key itself.
  */
public class DefaultDiscCache extends DiscCache{


    public DefaultDiscCache(File cacheDir)
    {
        super(cacheDir);
    }

    @Override
    public File getFile(String imageUri) {
        return new File(getCacheDir(), imageUri);
    }
}
