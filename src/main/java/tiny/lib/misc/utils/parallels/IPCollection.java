/*
 * Adds parallel mapping, iteration and search to Collection; mapping and filtering return lists
 * with the same operations.
 */
package tiny.lib.misc.utils.parallels;

import java.util.Collection;

import tiny.lib.misc.utils.collections.Ops;

public interface IPCollection<E>
		extends Collection<E> {
	<S> IPList<S> collectParallel(Ops.Map<E, S> op);

	void eachParallel(Ops.Op<E> op);

	IPList<E> findAllParallel(Ops.Search<E> op);

	E findParallel(Ops.Search<E> op);
}
