/*
 * Preference whose value can be read and written as an int.
 */
package tiny.lib.misc.app.pref;

public interface IPrimitiveIntPreference extends IMetaPreference {
  int getInt();

  void setInt(int value);
}
