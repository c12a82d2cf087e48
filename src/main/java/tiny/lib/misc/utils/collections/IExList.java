/*
 * Combines the extended collection operations with the List contract.
 */
package tiny.lib.misc.utils.collections;

import java.util.List;

public interface IExList<E> extends IExCollection<E>, List<E>
{

}
