/*
 * A PreferenceActivity base that gives each instance an id kept across recreation, reports its
 * paused and destroyed state, and hooks ExActivityHelper's annotation and XML steps into creation,
 * content changes and preference loading. onCreate assigns the id and passes the activity to
 * ExActivityStack and ExDialogs. It then runs onBeforeApplyContent, the content-layout step, the
 * preferences-XML step and onAfterApplyPreferencesXml, in that order, so subclasses override the
 * two hooks rather than reordering onCreate. Helpers walk the preference tree to set listeners or
 * remove an item. A block of Intent getters returns a default instead of failing when there is no
 * Intent.
 */
package tiny.lib.misc.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import tiny.lib.misc.annotation.BindMisc;
import tiny.lib.misc.annotation.BindMiscType;
import tiny.lib.misc.app.helpers.ExActivityHelper;
import tiny.lib.misc.ui.IExActionBar;

public class ExPreferenceActivity extends PreferenceActivity implements View.OnClickListener,
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, IMiscActivity {

  /**
   * A negative value means unassigned: onCreate keeps a restored non-negative id and otherwise
   * asks ExActivityHelper.genInstanceId for one.
   */
  protected int activityInstanceId = -1;

  /**
   * Neither this field nor actionBar is assigned in this class itself; both carry BindMisc
   * annotations.
   */
  @BindMisc(BindMiscType.ContentView)
  protected View contentView;

  /**
   * setTitle forwards titles here only when this is non-null.
   */
  @BindMisc(BindMiscType.ExActionBar)
  protected IExActionBar actionBar;

  public <T extends View> T findViewByIdEx(int resourceId) {
    // Unchecked cast: the caller's target type picks T, and a wrong type fails with
    // ClassCastException at the caller's assignment, not here.
    return (T) findViewById(resourceId);
  }

  public <T extends View> T findViewByIdEx(View parent, int resourceId) {
    // A null parent gives null instead of throwing.
    return parent == null ? null : (T) parent.findViewById(resourceId);
  }

  //set view visibility
  public void setVisibility(View v, boolean isShow) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its layout space; a null view
    // throws.
    v.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Reads the id under the same key onSaveInstanceState writes, so a recreated activity (for
    // example after rotation) keeps its id; a new one is generated only when nothing valid was
    // saved.
    if(savedInstanceState != null) {
      activityInstanceId = savedInstanceState.getInt("__exInstId__", -1);
    }
    if(activityInstanceId < 0) {
      activityInstanceId = ExActivityHelper.genInstanceId();
    }

    // Passed to ExActivityStack before super.onCreate; finish calls ExActivityStack.remove for the
    // same instance.
    ExActivityStack.push(this);
    super.onCreate(savedInstanceState);
    ExDialogs.setActivity(this);
    // Subclasses can prepare state here before the content layout and preferences XML are applied.
    onBeforeApplyContent(savedInstanceState);
    ExActivityHelper.applyContentLayoutAnn(this);
    ExActivityHelper.applyPreferencesXml(this);
    // Runs after the XML is in place, so subclasses can look up preferences here;
    // reloadPreferencesXml calls it again after each reload.
    onAfterApplyPreferencesXml();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Key must match the one onCreate reads back.
    outState.putInt("__exInstId__", activityInstanceId);
  }

  @Override
  public int getActivityInstanceId() {
    return activityInstanceId;
  }

  @Override
  protected void onDestroy() {
    // Set before super.onDestroy so code running during teardown already sees the activity as
    // destroyed; isDestroyed returns this field instead of the framework's value.
    isDestroyed = true;
    super.onDestroy();
  }

  private boolean isDestroyed;

  @Override
  public boolean isDestroyed() {
    return isDestroyed;
  }

  @Override
  public void finish() {
    // Leaves ExActivityStack as soon as finish is requested, before the framework destroys the
    // activity.
    ExActivityStack.remove(this);
    super.finish();
  }

  protected void reloadPreferencesXml() {
    // Clears the current screen first so that applying the XML again does not add its preferences
    // beside the old ones; with no screen yet there is nothing to clear.
    PreferenceScreen prefScreen = getPreferenceScreen();
    if(prefScreen != null) {
      prefScreen.removeAll();
    }
    ExActivityHelper.applyPreferencesXml(this);
    onAfterApplyPreferencesXml();
  }

  protected void onBeforeApplyContent(Bundle savedInstanceState) {

  }

  protected void onAfterApplyPreferencesXml() {

  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three setContentView overloads end with the same binding call, so it runs however the
    // content is replaced.
    ExActivityHelper.applyBindViewAnn(this, null, ExPreferenceActivity.class);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    ExActivityHelper.applyBindViewAnn(this, null, ExPreferenceActivity.class);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    ExActivityHelper.applyBindViewAnn(this, null, ExPreferenceActivity.class);
  }

  /**
   * Starts true so the activity reports paused until its first onResume.
   */
  private boolean isPaused = true;

  @Override
  public boolean isPaused() {
    return isPaused;
  }

  @Override
  protected void onPause() {
    isPaused = true;
    super.onPause();
  }

  @Override
  protected void onResume() {
    isPaused = false;
    super.onResume();
    // Passes this activity to ExDialogs again on every resume, as onCreate does, so the most
    // recently resumed activity is the last one set.
    ExDialogs.setActivity(this);
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // Skipped when no action bar is set; the window title is updated either way.
    if(actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends Preference> T findPreference(String key) {
    // Unchecked cast as in findViewByIdEx; a mismatched preference type fails at the caller's
    // assignment.
    return (T) super.findPreference(key);
  }

  @SuppressWarnings("unchecked")
  public <T extends Preference> T findPreference(int keyResId) {
    // Resolves the key from a string resource first.
    return (T) super.findPreference(getString(keyResId));
  }

  /**
   * 设置Category下的所有Preference的ClickListener
   */
  public void setOnPreferenceClickListener(PreferenceGroup cat, Preference.OnPreferenceClickListener onPreferenceClickListener) {
    // Covers direct children of the group only; a nested group gets the listener itself, but its
    // children do not.
    int c = cat.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      cat.getPreference(i).setOnPreferenceClickListener(onPreferenceClickListener);
    }
  }

  public void setOnPreferenceClickListenerForAll(Preference.OnPreferenceClickListener onPreferenceClickListener) {
    // Reaches two levels: each top-level item and the direct children of each top-level group.
    // Requires a preference screen to be set, since the count is read from it without a null
    // check.
    PreferenceScreen scr = getPreferenceScreen();
    int c = scr.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      Preference pref = scr.getPreference(i);
      if(pref instanceof PreferenceGroup) {
        setOnPreferenceClickListener((PreferenceGroup) pref, onPreferenceClickListener);
      }
      pref.setOnPreferenceClickListener(onPreferenceClickListener);
    }
  }

  public void removePreference(Preference preference) {
    PreferenceScreen scr = getPreferenceScreen();
    // Matches by reference, not key. Each top-level group is searched recursively (removing the
    // item there if found) before its own identity check, and the loop stops after a top-level
    // match.
    int c = scr.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      Preference pref = scr.getPreference(i);
      if(pref instanceof PreferenceGroup) {
        removePreference(preference, (PreferenceGroup) pref);
      }
      if(pref == preference) {
        scr.removePreference(pref);
        break;
      }
    }
  }

  public void removePreference(Preference preference, PreferenceGroup preferenceGroup) {
    // Same search within one group, recursing into nested groups before each identity check.
    int c = preferenceGroup.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      Preference pref = preferenceGroup.getPreference(i);
      if(pref instanceof PreferenceGroup) {
        removePreference(preference, (PreferenceGroup) pref);
      }
      if(pref == preference) {
        preferenceGroup.removePreference(pref);
        break;
      }
    }
  }

  /**
   * 设置Category下的所有Preference的ChangeListener
   */
  public void setOnPreferenceChangeListener(PreferenceGroup cat, Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
    // Direct children only, like the click-listener version.
    int c = cat.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      cat.getPreference(i).setOnPreferenceChangeListener(onPreferenceChangeListener);
    }
  }

  public void setOnPreferenceChangeListenerForAll(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
    // Same two-level walk as setOnPreferenceClickListenerForAll, including the need for a
    // preference screen.
    PreferenceScreen scr = getPreferenceScreen();
    int c = scr.getPreferenceCount();
    for(int i = 0; i < c; i++) {
      Preference pref = scr.getPreference(i);
      if(pref instanceof PreferenceGroup) {
        setOnPreferenceChangeListener((PreferenceGroup) pref, onPreferenceChangeListener);
      }
      pref.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }
  }

  //region implements OnClickListener

  /**
   * OnClickListener implementation
   */
  @Override
  public void onClick(View v) {

  }

  //endregion

  @Override
  public void addPreferencesFromResource(int preferencesResId) {
    // Runs applyBindPreferenceAnn after every addition so it sees the preferences just added; the
    // Intent overload does the same.
    super.addPreferencesFromResource(preferencesResId);
    ExActivityHelper.applyBindPreferenceAnn(this, ExPreferenceActivity.class);
  }

  @Override
  public void addPreferencesFromIntent(Intent intent) {
    super.addPreferencesFromIntent(intent);
    ExActivityHelper.applyBindPreferenceAnn(this, ExPreferenceActivity.class);
  }

  //region implements OnPreferenceChangeListener

  /**
   * OnPreferenceChangeListener implementation
   */
  @Override
  public boolean onPreferenceChange(Preference preference, Object o) {
    // Returning false tells the framework to reject the new value, so a preference using this
    // activity as its change listener keeps its old value unless a subclass overrides this.
    return false;
  }

  //endregion
  //region implements OnPreferenceClickListener

  /**
   * OnPreferenceClickListener implementation
   */
  @Override
  public boolean onPreferenceClick(Preference preference) {
    // Returning false reports the click as not handled, so the preference's default click
    // behaviour still runs.
    return false;
  }

  //endregion
  //region Intent helpers

  public String getAction() {
    // Each Intent helper checks getIntent() for null and then returns null, the given default, 0
    // or false instead of throwing.
    return getIntent() != null ? getIntent().getAction() : null;
  }

  public boolean[] getBooleanArrayExtra(String name) {
    return getIntent() != null ? getIntent().getBooleanArrayExtra(name) : null;
  }

  public boolean getBooleanExtra(String name, boolean defaultValue) {
    return getIntent() != null ? getIntent().getBooleanExtra(name, defaultValue) : defaultValue;
  }

  public Bundle getBundleExtra(String name) {
    return getIntent() != null ? getIntent().getBundleExtra(name) : null;
  }

  public byte[] getByteArrayExtra(String name) {
    return getIntent() != null ? getIntent().getByteArrayExtra(name) : null;
  }

  public byte getByteExtra(String name, byte defaultValue) {
    return getIntent() != null ? getIntent().getByteExtra(name, defaultValue) : defaultValue;
  }

  public Set<String> getCategories() {
    return getIntent() != null ? getIntent().getCategories() : null;
  }

  public char[] getCharArrayExtra(String name) {
    return getIntent() != null ? getIntent().getCharArrayExtra(name) : null;
  }

  public char getCharExtra(String name, char defaultValue) {
    return getIntent() != null ? getIntent().getCharExtra(name, defaultValue) : defaultValue;
  }

  public CharSequence getCharSequenceExtra(String name) {
    return getIntent() != null ? getIntent().getCharSequenceExtra(name) : null;
  }

  public Uri getData() {
    return getIntent() != null ? getIntent().getData() : null;
  }

  public String getDataString() {
    return getIntent() != null ? getIntent().getDataString() : null;
  }

  public double[] getDoubleArrayExtra(String name) {
    return getIntent() != null ? getIntent().getDoubleArrayExtra(name) : null;
  }

  public double getDoubleExtra(String name, double defaultValue) {
    return getIntent() != null ? getIntent().getDoubleExtra(name, defaultValue) : defaultValue;
  }

  public Bundle getExtras() {
    return getIntent() != null ? getIntent().getExtras() : null;
  }

  public int getFlags() {
    return getIntent() != null ? getIntent().getFlags() : 0;
  }

  public float[] getFloatArrayExtra(String name) {
    return getIntent() != null ? getIntent().getFloatArrayExtra(name) : null;
  }

  public float getFloatExtra(String name, float defaultValue) {
    return getIntent() != null ? getIntent().getFloatExtra(name, defaultValue) : defaultValue;
  }

  public int[] getIntArrayExtra(String name) {
    return getIntent() != null ? getIntent().getIntArrayExtra(name) : null;
  }

  public ArrayList<Integer> getIntegerArrayListExtra(String name) {
    return getIntent() != null ? getIntent().getIntegerArrayListExtra(name) : null;
  }

  public int getIntExtra(String name, int defaultValue) {
    return getIntent() != null ? getIntent().getIntExtra(name, defaultValue) : defaultValue;
  }

  public long[] getLongArrayExtra(String name) {
    return getIntent() != null ? getIntent().getLongArrayExtra(name) : null;
  }

  public long getLongExtra(String name, long defaultValue) {
    return getIntent() != null ? getIntent().getLongExtra(name, defaultValue) : defaultValue;
  }

  public String getPackage() {
    return getIntent() != null ? getIntent().getPackage() : null;
  }

  public Parcelable[] getParcelableArrayExtra(String name) {
    return getIntent() != null ? getIntent().getParcelableArrayExtra(name) : null;
  }

  public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
    return getIntent() != null ? getIntent().getParcelableArrayListExtra(name) : null;
  }

  @SuppressWarnings("unchecked")
  public <T extends Parcelable> T getParcelableExtra(String name) {
    return getIntent() != null ? (T) getIntent().getParcelableExtra(name) : null;
  }

  public Serializable getSerializableExtra(String name) {
    return getIntent() != null ? getIntent().getSerializableExtra(name) : null;
  }

  public short[] getShortArrayExtra(String name) {
    return getIntent() != null ? getIntent().getShortArrayExtra(name) : null;
  }

  public short getShortExtra(String name, short defaultValue) {
    return getIntent() != null ? getIntent().getShortExtra(name, defaultValue) : defaultValue;
  }

  public String[] getStringArrayExtra(String name) {
    return getIntent() != null ? getIntent().getStringArrayExtra(name) : null;
  }

  public ArrayList<String> getStringArrayListExtra(String name) {
    return getIntent() != null ? getIntent().getStringArrayListExtra(name) : null;
  }

  public String getStringExtra(String name) {
    return getIntent() != null ? getIntent().getStringExtra(name) : null;
  }

  public boolean hasExtra(String name) {
    return getIntent() != null && getIntent().hasExtra(name);
  }

  public boolean hasCategory(String category) {
    return getIntent() != null && getIntent().hasCategory(category);
  }

  //endregion


}
