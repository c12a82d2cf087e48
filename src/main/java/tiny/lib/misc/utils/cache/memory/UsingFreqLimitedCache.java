/*
 * Counts how often each accepted value is read, so that removeNext can evict the least used value.
 * put starts a value's count at zero, and get adds one on each hit whose value is still counted.
 * clear drops the counts together with the base cache. The counts are held in a map keyed by the
 * value itself, and values are referenced weakly.
 */
package tiny.lib.misc.utils.cache.memory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class UsingFreqLimitedCache<K, V> extends LimitedCache<K, V> {
	private final Map<V, Long> hardCache = Collections.synchronizedMap(new HashMap<V, Long>());

	public UsingFreqLimitedCache(long sizeLimit) {
		super(sizeLimit);
	}

	@Override
	public boolean put(K key, V value) {
		if (super.put(key, value)) {
			// Since counts are keyed by value, storing an equal value again resets its count to
			// zero. Keys that hold equal values share a single count.
			hardCache.put(value, (long) 0);
			return true;
		}

		return false;
	}

	@Override
	public V get(K key) {
		V value = super.get(key);

		if (value != null) {
			Long usageCount = hardCache.get(value);
			if (usageCount != null) {
				hardCache.put(value, usageCount + 1);
			}
		}
		return value;
	}

	@Override
	public void clear() {
		super.clear();
		hardCache.clear();
	}

	@Override
	protected V removeNext() {
		Long minUsageCount = null;
		V least = null;

		Set<Map.Entry<V, Long>> entries = hardCache.entrySet();
		// The lock is held while iterating the synchronized map. The strict < keeps the first of
		// equal counts; for example, counts 3, 1, 1 pick the first 1.
		synchronized (hardCache) {
			for (Map.Entry<V, Long> entry : entries) {
				if (least == null) {
					least = entry.getKey();
					minUsageCount = entry.getValue();
				} else {
					Long lastValueUsage = entry.getValue();
					if (lastValueUsage < minUsageCount) {
						minUsageCount = lastValueUsage;
						least = entry.getKey();
					}
				}
			}
		}
		// When nothing is counted, least is still null, and null is returned.
		hardCache.remove(least);
		return least;
	}

	@Override
	protected Reference<V> createReference(V value) {
		return new WeakReference<V>(value);
	}
}
