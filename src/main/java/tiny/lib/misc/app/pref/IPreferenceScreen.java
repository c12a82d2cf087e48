/*
 * Looks up preferences on a screen by string key or numeric id.
 */
package tiny.lib.misc.app.pref;

public interface IPreferenceScreen {
  IMetaPreference findPreference(String key);

  IMetaPreference findPreferenceById(int id);
}
