/*
 * Wraps a List so the parallel operations inherited from ExParallelCollection apply to it,
 * forwarding every index-based List method straight to the wrapped list. The list is kept in its
 * own field as a List because the superclass is built from a Collection. Changes made through this
 * wrapper, the returned iterators or subList write through to the source list.
 */
package tiny.lib.misc.utils.parallels;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class ExParallelList<E>
		extends ExParallelCollection<E>
		implements IPList<E> {

	private final List<E> mSource;

	protected ExParallelList(List<E> source, int numCores) {
		super(source, numCores);
		mSource = source;
	}

	@Override
	public void add(int location, E object) {
		mSource.add(location, object);
	}

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		return mSource.addAll(location, collection);
	}

	@Override
	public E get(int location) {
		return mSource.get(location);
	}

	@Override
	public int indexOf(Object object) {
		return mSource.indexOf(object);
	}

	@Override
	public int lastIndexOf(Object object) {
		return mSource.lastIndexOf(object);
	}

	@Override
	public ListIterator<E> listIterator() {
		return mSource.listIterator();
	}

	@Override
	public ListIterator<E> listIterator(int location) {
		return mSource.listIterator(location);
	}

	@Override
	public E remove(int location) {
		return mSource.remove(location);
	}

	@Override
	public E set(int location, E object) {
		return mSource.set(location, object);
	}

	@Override
	public int size() {
		return mSource.size();
	}

	@Override
	public List<E> subList(int start, int end) {
		return mSource.subList(start, end);
	}

}
