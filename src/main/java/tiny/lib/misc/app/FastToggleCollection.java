/*
 * Tracks which objects of a backing collection are toggled on, in one of three modes: all toggled,
 * where every backing object counts; normal, where only objects stored as true in the ordered map
 * count; and inverted, where every backing object counts unless it is stored as false. The size is
 * a running count kept by add, remove and toggleAll rather than computed. Iteration walks either
 * the backing collection or the map's keys, depending on the mode.
 */
package tiny.lib.misc.app;

import android.util.Pair;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import tiny.lib.misc.utils.collections.FindNextIterator;

class FastToggleCollection<T> extends AbstractCollection<T> implements ToggleCollection<T> {

	/**
	 * Map of toggle states that keeps entries in insertion order.
	 */
	static class OrderedToggleMap<E> {
		/**
		 * Last order number handed out; the first new object gets 1.
		 */
		private long mOrderPos;
		/**
		 * Equal objects compare as 0, so a lookup finds an entry whatever order it carries;
		 * different objects sort by order number, so keys iterate in first-seen order.
		 */
		private final Comparator<Pair<E, Long>> mMapComparator = new Comparator<Pair<E, Long>>() {

			@Override
			public int compare(Pair<E, Long> lhs, Pair<E, Long> rhs) {
				if (!lhs.first.equals(rhs.first))
					return lhs.second < rhs.second ? -1 : 1;
				else
					return 0;
			}
		};

		private final HashMap<E, Long> mOrder = new HashMap<E, Long>();
		private final TreeMap<Pair<E, Long>, Boolean> mMap = new TreeMap<Pair<E, Long>, Boolean>(
				mMapComparator);

		public OrderedToggleMap() {
		}

		/**
		 * An object keeps its first number until clear, so toggling it off and on again does not
		 * move it, e.g. put a, put b, put a gives a=1, b=2.
		 */
		protected Long getOrCreateOrder(E object) {
			Long order = mOrder.get(object);
			if (order == null) {
				order = ++mOrderPos;
				mOrder.put(object, order);
			}
			return order;
		}

		/**
		 * Returns true only when the object was previously stored as true.
		 */
		public boolean put(E object, boolean toggle) {
			Boolean oldToggle = mMap.put(
					new Pair<E, Long>(object, getOrCreateOrder(object)), toggle);
			return oldToggle != null && oldToggle;
		}

		/**
		 * Returns null for an object not put since the last clear.
		 */
		public Boolean get(E object) {
			Long order = getOrder(object);
			if (order != null)
				return mMap.get(new Pair<E, Long>(object, order));
			else
				return null;
		}

		private Long getOrder(E object) {
			return mOrder.get(object);
		}

		public void clear() {
			mMap.clear();
			mOrder.clear();
			mOrderPos = 0;
		}

		public Set<Pair<E, Long>> keySet() {
			return mMap.keySet();
		}
	}

	class FastToggleIterator extends FindNextIterator<T> {

		private Iterator<Pair<T, Long>> mSource;

		public FastToggleIterator(Iterator<Pair<T, Long>> source) {
			super();
			mSource = source;
		}

		@Override
		protected T findNext() {

			while (mSource.hasNext()) {
				Pair<T, Long> objectPair = mSource.next();
				// Skips map entries currently toggled off, so only counted objects are yielded, in
				// insertion order.
				if (objectPair != null && FastToggleCollection.this.contains(objectPair.first))
					return objectPair.first;
			}

			return null;
		}

	}

	/**
	 * Iterates over all objects except those explicitly toggled off.
	 */
	class InvertedIterator extends FindNextIterator<T> {

		Iterator<T> mSource;

		public InvertedIterator(Iterator<T> iterator) {
			super();
			mSource = iterator;
		}

		@Override
		protected T findNext() {
			while (mSource.hasNext()) {
				T object = mSource.next();
				// Only an explicit false excludes an object; objects absent from the map count as
				// toggled.
				Boolean objectToggled = mMap.get(object);
				if (objectToggled == null || objectToggled)
					return object;
			}
			return null;
		}
	}

	/**
	 * Running count of toggled objects; in all-toggled mode it starts at the backing collection's
	 * size.
	 */
	private int mSize;
	private final OrderedToggleMap<T> mMap = new OrderedToggleMap<T>();
	public boolean mAllToggled;
	public boolean mInverted;

	public Collection<?> mObjects;

	public FastToggleCollection(Collection<?> objects) {
		super();
		mObjects = objects;
	}

	@Override
	public boolean add(T object) {
		// In inverted mode this marks an object that was toggled off as true again, restoring it.
		if (!contains(object)) {
			mSize++;
			mMap.put(object, true);
			return true;
		} else
			return false;
	}

	@Override
	public void clear() {
		mSize = 0;
		mMap.clear();
		mAllToggled = false;
		mInverted = false;
	}

	@Override
	public boolean isAllToggled() {
		return mAllToggled;
	}

	@Override
	public void setObjects(Collection<?> objects) {
		mObjects = objects;
	}

	@Override
	public boolean contains(Object object) {
		if (object != null) {
			if (mAllToggled) {
				return true;
			} else {
				// An empty count rejects everything, including in inverted mode.
				if (mSize == 0)
					return false;
				Boolean objectToggled = mMap.get((T) object);
				if (!mInverted) {
					return objectToggled != null && objectToggled;
				} else {
					return objectToggled == null || objectToggled;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEmpty() {
		return mSize == 0;
	}

	@Override
	public Iterator<T> iterator() {

		// All-toggled and inverted modes walk the backing collection; normal mode walks only the
		// objects stored in the map.
		return mAllToggled ? (Iterator<T>) mObjects.iterator()
				: (!mInverted ? new FastToggleIterator(mMap
						.keySet().iterator()) : new InvertedIterator(
						(Iterator<T>) mObjects.iterator()));
	}

	@Override
	public boolean remove(Object object) {

		if (!contains(object))
			return false;

		mSize--;

		// removing from an "all toggled" state switches to inverted mode
		if (mAllToggled) {
			mInverted = true;
			mAllToggled = false;
			// Clearing leaves only the object about to be stored as false, e.g. 5 backing objects
			// all toggled, remove x gives size 4 and map {x: false}.
			mMap.clear();
		}

		// Once nothing is left, return to normal mode with an empty map.
		if (mSize == 0) {
			mMap.clear();
			mInverted = false;
			return true;
		} else
			return mMap.put((T) object, false);
	}

	@Override
	public int size() {
		return mSize;
	}

	@Override
	public void toggleAll(boolean toggle) {
		// A repeated toggleAll(true) keeps the current all-toggled state; any other call resets
		// both modes and the map.
		if (!mAllToggled || !toggle) {
			mAllToggled = toggle;
			mInverted = false;
			mMap.clear();
			mSize = toggle ? mObjects.size() : 0;
		}
	}

}
