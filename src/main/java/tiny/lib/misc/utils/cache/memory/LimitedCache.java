package tiny.lib.misc.utils.cache.memory;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A memory cache whose values, measured by getSize, add up to at most sizeLimit. The values within
 * the limit are held strongly; the key map holds only the references made by createReference, so
 * an evicted value can still be got by its key until that reference clears.
 *
 * @param <K> Key
 * @param <V> Value
 */
public abstract class LimitedCache<K, V> {
	private final long sizeLimit;
	private long cacheSize;
	private final List<V> hardCache = Collections.synchronizedList(new LinkedList<V>());
	private final Map<K, Reference<V>> softMap = Collections.synchronizedMap(new HashMap<K, Reference<V>>());

	public LimitedCache(long sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * Returns false, storing nothing, for a value larger than the whole limit. Otherwise values
	 * chosen by removeNext leave the limit until this one fits, and it is stored.
	 */
	public boolean put(K key, V value) {
		long valueSize = getSize(value);
		if (valueSize > sizeLimit)
			return false;
		synchronized (hardCache) {
			while (cacheSize + valueSize > sizeLimit) {
				V removed = removeNext();
				if (removed == null)
					break;
				if (hardCache.remove(removed))
					cacheSize -= getSize(removed);
			}
			hardCache.add(value);
			cacheSize += valueSize;
		}
		softMap.put(key, createReference(value));
		return true;
	}

	public V get(K key) {
		Reference<V> reference = softMap.get(key);
		return reference != null ? reference.get() : null;
	}

	public void clear() {
		synchronized (hardCache) {
			hardCache.clear();
			cacheSize = 0;
		}
		softMap.clear();
	}

	/**
	 * Chooses the value to evict next, and forgets it; null when there is none.
	 */
	protected abstract V removeNext();

	protected abstract Reference<V> createReference(V value);

	protected abstract long getSize(V value);
}
