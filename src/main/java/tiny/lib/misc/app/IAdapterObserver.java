/*
 * Receives an adapter's data-changed and data-invalidated notifications.
 */
package tiny.lib.misc.app;

public interface IAdapterObserver {
	public void notifyDataSetChanged();

	void notifyDataSetInvalidated();
}
