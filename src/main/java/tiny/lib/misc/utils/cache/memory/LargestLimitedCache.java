/*
 * Records each accepted value's size, as given by getSize, so that removeNext can pick and drop
 * the largest value. put fills the size map only after the base cache accepts the value, and clear
 * empties both stores together. Values are referenced weakly.
 */
package tiny.lib.misc.utils.cache.memory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class LargestLimitedCache<K, V> extends LimitedCache<K, V> {
	private final Map<V, Long> valueSizes = Collections.synchronizedMap(new HashMap<V, Long>());

	public LargestLimitedCache(long sizeLimit) {
		super(sizeLimit);
	}

	@Override
	public boolean put(K key, V value) {
		if (super.put(key, value)) {
			valueSizes.put(value, getSize(value));
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		super.clear();
		valueSizes.clear();
	}

	@Override
	protected V removeNext() {
		Long maxSize = null;
		V largest = null;

		Set<Map.Entry<V, Long>> entries = valueSizes.entrySet();
		// A synchronized map's entry set has to be iterated while holding the map's lock. The
		// strict > keeps the first of equal sizes in iteration order; for example, sizes 5, 9, 9
		// pick the first 9.
		synchronized (valueSizes) {
			for (Map.Entry<V, Long> entry : entries) {
				if (largest == null) {
					largest = entry.getKey();
					maxSize = entry.getValue();
				} else {
					Long size = entry.getValue();
					if (size > maxSize) {
						maxSize = size;
						largest = entry.getKey();
					}
				}
			}
		}

		// With no tracked values, largest stays null, and null is removed and returned.
		valueSizes.remove(largest);
		return largest;
	}

	@Override
	protected Reference<V> createReference(V value) {
		return new WeakReference<V>(value);
	}

}
