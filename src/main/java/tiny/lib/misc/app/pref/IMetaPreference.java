/*
 * Contract for a preference holding a value of any type.
 */
package tiny.lib.misc.app.pref;

public interface IMetaPreference {
  <T> T getValue();

  void setValue(Object value);
}
