/*
 * Preference whose value can be read and written as a String.
 */
package tiny.lib.misc.app.pref;

public interface IPrimitiveStringPreference extends IMetaPreference {
  String getString();

  void setString(String value);
}
