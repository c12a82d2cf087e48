/*
 * Combines List with the parallel collection operations; it declares nothing of its own.
 */
package tiny.lib.misc.utils.parallels;

import java.util.List;

public interface IPList<E>
		extends List<E>, IPCollection<E> {
}
