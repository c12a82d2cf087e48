/*
 * Collection of toggled objects over a replaceable backing collection, with toggle-all support.
 */
package tiny.lib.misc.app;

import java.util.Collection;

public interface ToggleCollection<T> extends Collection<T> {

	public boolean isAllToggled();

	public void setObjects(Collection<?> objects);

	public void toggleAll(boolean toggle);
}
