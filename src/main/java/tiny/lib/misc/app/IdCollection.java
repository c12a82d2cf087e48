/*
 * Collection that maps its objects to int ids in both directions.
 */
package tiny.lib.misc.app;

import java.util.Collection;

public interface IdCollection<T> extends Collection<T> {
	T getObjectById(int id);

	int getIdOfObject(T object);
}
