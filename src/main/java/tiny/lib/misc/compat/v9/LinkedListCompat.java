/*
 * A plain LinkedList; the second constructor copies the given collection in iteration order.
 */
package tiny.lib.misc.compat.v9;

import java.util.Collection;
import java.util.LinkedList;

public class LinkedListCompat<E> extends LinkedList<E>
{
    public LinkedListCompat()
    {
        super();
    }

    public LinkedListCompat(Collection<? extends E> coll)
    {
        super(coll);
    }
}
