/*
 * Keeps a queue of values in the order the base cache accepted them, so removeNext hands back the
 * oldest one first. put and clear keep the queue in step with the base cache, and values are
 * referenced weakly.
 */
package tiny.lib.misc.utils.cache.memory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @param <K> Key
 * @param <V> Value
 */
@Deprecated
public abstract class FIFOLimitedCache<K, V> extends LimitedCache<K, V> {
	private final List<V> queue = Collections.synchronizedList(new LinkedList<V>());
	public FIFOLimitedCache(long sizeLimit) {
		super(sizeLimit);
	}
	
	@Override
	public boolean put(K key, V value) {
		if (super.put(key,value)){
			queue.add(value);
			return true;
		} 
		return false;
	}
	
	@Override
	public void clear() {
		super.clear();
		queue.clear();
	}

	@Override
	protected V removeNext() {
		// On an empty queue, remove(0) throws IndexOutOfBoundsException instead of returning null.
		return queue.remove(0);
	}

	@Override
	protected Reference<V> createReference(V value) {
		return new WeakReference<V>(value);
	}

}
