/*
 * Maps each cache key directly to a same-named file inside the cache directory, without hashing or
 * escaping the key.
 */
package tiny.lib.inet.cache.disc.impl;

import java.io.File;

import tiny.lib.inet.cache.disc.DiscCache;

/**
 * Default Disc Cache Implementation.
 */
public class DefaultDiscCache extends DiscCache {

  public DefaultDiscCache(File cacheDir) {
    super(cacheDir);
  }

  @Override
  public File getFile(String key) {
    return new File(getCacheDir(), key);
  }
}
