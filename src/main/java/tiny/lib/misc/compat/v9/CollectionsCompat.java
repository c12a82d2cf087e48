package tiny.lib.misc.compat.v9;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CollectionsCompat
{
    private CollectionsCompat() {}

    /**
     * A Set backed by the given empty map, with the map's ordering, concurrency and (for a
     * WeakHashMap) weak holding of its elements.
     */
    public static <E> Set<E> newSetFromMap(Map<E, Boolean> map)
    {
        return Collections.newSetFromMap(map);
    }
}
