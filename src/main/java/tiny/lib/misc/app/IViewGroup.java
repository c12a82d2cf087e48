/*
 * Exposes a view container's child views as a list.
 */
package tiny.lib.misc.app;

import android.view.View;

import java.util.List;

public interface IViewGroup {
	public List<View> getChildren();
}
