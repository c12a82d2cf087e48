/*
 * Preference whose value can be read and written as a long.
 */
package tiny.lib.misc.app.pref;

public interface IPrimitiveLongPreference extends IMetaPreference {
  long getLong();

  void setLong(long value);
}
