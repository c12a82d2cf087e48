/*
 * Extended list with parallel operations, whose parallel map keeps both abilities in its result.
 */
package tiny.lib.misc.utils.parallels;

import tiny.lib.misc.utils.collections.IExList;
import tiny.lib.misc.utils.collections.Ops;

public interface IExPList<E>
		extends IExList<E>, IPList<E> {
	<S> IExPList<S> collectParallelEx(Ops.Map<E, S> op);

}
