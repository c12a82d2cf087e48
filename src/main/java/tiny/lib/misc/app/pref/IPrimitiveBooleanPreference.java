/*
 * Preference whose value can be read and written as a boolean.
 */
package tiny.lib.misc.app.pref;

public interface IPrimitiveBooleanPreference extends IMetaPreference {
  boolean getBoolean();

  void setBoolean(boolean value);
}
