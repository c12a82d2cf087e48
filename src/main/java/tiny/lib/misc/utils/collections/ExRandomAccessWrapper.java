/*
 * List wrapper that adds only the RandomAccess marker, chosen by enhance for RandomAccess sources.
 */
package tiny.lib.misc.utils.collections;

import java.util.List;
import java.util.RandomAccess;

class ExRandomAccessWrapper<E> extends ExListWrapper<E> implements RandomAccess
{
    protected ExRandomAccessWrapper(List<E> source) {
        super(source);
    }

}
