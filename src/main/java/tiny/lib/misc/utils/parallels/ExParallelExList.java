/*
 * Wraps an extended list so it gains the parallel operations of ExParallelList, while each
 * extended operation is forwarded unchanged to the wrapped IExList. Only collectParallel and
 * collectParallelEx do work here. They make a synchronized list enhanced with the same worker
 * count, pass it to the inherited collectParallel(Collection, Map) to fill, and return it.
 * Index-based List access comes from the superclass, which forwards to the same underlying list,
 * so reads and writes through either path see one shared set of elements.
 */
package tiny.lib.misc.utils.parallels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import tiny.lib.misc.utils.collections.ExCollections;
import tiny.lib.misc.utils.collections.IExList;
import tiny.lib.misc.utils.collections.Ops;

public class ExParallelExList<E>
		extends ExParallelList<E>
		implements IExPList<E> {

	/**
	 * Holds the list as IExList for delegation, since the superclass stores it only as a List.
	 */
	private IExList<E> mSource;

	protected ExParallelExList(IExList<E> source, int numCores) {
		super(source, numCores);
		mSource = source;
	}

	@Override
	public <S> IPList<S> collectParallel(Ops.Map<E, S> op) {
		// The synchronized wrapper serializes concurrent adds to the backing ArrayList; passing
		// mNumCores keeps the result's parallel calls on the same thread count.
		IExPList<S> result = Parallels.enhance(ExCollections.enhance(Collections.synchronizedList(new ArrayList<S>())), mNumCores);
		collectParallel(result, op);
		return result;
	}

	@Override
	public <S> IExPList<S> collectParallelEx(Ops.Map<E, S> op) {
		// Identical to collectParallel apart from the declared return type.
		IExPList<S> result = Parallels.enhance(ExCollections.enhance(Collections.synchronizedList(new ArrayList<S>())), mNumCores);
		collectParallel(result, op);
		return result;
	}

	@Override
	public boolean any(Ops.Search<E> op) {
		return mSource.any(op);
	}

	@Override
	public void each(Ops.Op<E> op) {
		mSource.each(op);
	}

	@Override
	public <S> IExList<S> collect(Ops.Map<E, S> op) {
		return mSource.collect(op);
	}

	@Override
	public <S> void collect(Collection<S> collector, Ops.Map<E, S> op) {
		mSource.collect(collector, op);
	}

	@Override
	public <S> Map<S, E> collectEntries(Ops.Map<E, S> op) {
		return mSource.collectEntries(op);
	}

	@Override
	public <S, M extends Map<S, E>> M collectEntries(M collector, Ops.Map<E, S> op) {
		return mSource.collectEntries(collector, op);
	}

	@Override
	public <S, M extends Map<S, IExList<E>>> M map(M collector, Ops.Map<E, S> op) {
		return mSource.map(collector, op);
	}

	@Override
	public int count(Ops.Search<E> op) {
		return mSource.count(op);
	}

	@Override
	public E find(Ops.Search<E> op) {
		return mSource.find(op);
	}

	@Override
	public IExList<E> findAll(Ops.Search<E> op) {
		return mSource.findAll(op);
	}

	@Override
	public void findAll(Collection<E> collector, Ops.Search<E> op) {
		mSource.findAll(collector, op);
	}

	@Override
	public <S> S findResult(Ops.Map<E, S> op) {
		return mSource.findResult(op);
	}

	@Override
	public <S> S findResult(S defaultResult, Ops.Map<E, S> op) {
		return mSource.findResult(defaultResult, op);
	}

	@Override
	public <S> IExList<S> findResults(Ops.Map<E, S> op) {
		return mSource.findResults(op);
	}

	@Override
	public <S> void findResults(Collection<S> collector, Ops.Map<E, S> op) {
		mSource.findResults(collector, op);
	}

	@Override
	public <S> Map<S, IExList<E>> groupBy(Ops.Map<E, S> op) {
		return mSource.groupBy(op);
	}

	@Override
	public <S> void groupBy(Map<S, IExList<E>> collector, Ops.Map<E, S> op) {
		mSource.groupBy(collector, op);
	}

	@Override
	public E inject(Ops.Acc<E> op) {
		return mSource.inject(op);
	}

	@Override
	public E inject(E initial, Ops.Acc<E> op) {
		return mSource.inject(initial, op);
	}

	@Override
	public String join(String separator) {
		return mSource.join(separator);
	}

	@Override
	public String join(E initial, String separator) {
		return mSource.join(initial, separator);
	}

	@Override
	public IExList<IExList<E>> split(Ops.Search<E> op) {
		return mSource.split(op);
	}

	@Override
	public IExList<E> flatten() {
		return mSource.flatten();
	}

}
