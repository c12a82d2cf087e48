/*
 * Contract for a preference widget that exposes its View and visibility.
 */
package tiny.lib.misc.app.pref;

import android.view.View;

public interface IMetaPreferenceView {
  boolean isVisible();

  View getView();
}
