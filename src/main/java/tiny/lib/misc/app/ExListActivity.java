/*
 * ListActivity base that gives each instance an id that survives state restore, tracks it on
 * ExActivityStack from onCreate until finish, and keeps its own paused and destroyed flags.
 * ExDialogs is pointed at this activity on create and again on every resume. After each
 * setContentView, annotated view fields are bound. The content layout annotation is applied after
 * the onBeforeApplyContent hook. The remaining getters read from the launching Intent and fall
 * back to null, zero, false or the caller's default when there is no Intent.
 */
package tiny.lib.misc.app;

import android.app.ListActivity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import tiny.lib.misc.annotation.BindMisc;
import tiny.lib.misc.annotation.BindMiscType;
import tiny.lib.misc.app.helpers.ExActivityHelper;
import tiny.lib.misc.ui.IExActionBar;

/**
 * Class use for quick base a new ListActivity or porting exist
 * the children of this class use annotations for bind view variables
 */
public class ExListActivity extends ListActivity implements View.OnClickListener, IMiscActivity {

    /**
     * local unique instance id
     */
    protected int activityInstanceId = -1;

    @BindMisc(BindMiscType.ContentView)
    protected View contentView;

    /**
     * Filled by annotation; setTitle mirrors the title into it only when it is non-null.
     */
    @BindMisc(BindMiscType.ExActionBar)
    protected IExActionBar actionBar;

    /**
     * if pause true
     */
    private boolean isPaused = true;

    /**
     * Set in onDestroy and reported by the isDestroyed override instead of the platform's own
     * flag.
     */
    private boolean isDestroyed;

    public <T extends View> T findViewByIdEx(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T findViewByIdEx(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public void setVisibility(View v, boolean isShow) {
        v.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored instance keeps its id: if onSaveInstanceState stored 7, the bundle yields 7
        // and no new id is made; a missing key gives -1.
        if (savedInstanceState != null) {
            activityInstanceId = savedInstanceState.getInt("__exInstId__", -1);
        }
        // Reached on first creation, or when the saved value was negative, so only a negative id
        // is replaced with a fresh one.
        if (activityInstanceId < 0) {
            activityInstanceId = ExActivityHelper.genInstanceId();
        }
        //save activity to stack
        ExActivityStack.push(this);
        // The activity is already on ExActivityStack when super.onCreate runs; in this class only
        // finish takes it off again.
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so ExDialogs follows whichever of these activities was
        // created or resumed last.
        ExDialogs.setActivity(this);
        // Subclass hook that runs before the content layout annotation is applied, for setup that
        // must come first.
        onBeforeApplyContent(savedInstanceState);
        ExActivityHelper.applyContentLayoutAnn(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the id sits beside the platform state under the same key onCreate
        // reads back.
        outState.putInt("__exInstId__", activityInstanceId);
    }

    @Override
    public int getActivityInstanceId() {
        return activityInstanceId;
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before super.onDestroy, so code running inside the platform teardown
        // already sees true.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void finish() {
        // Removal comes before super.finish, so the stack no longer holds this activity once
        // finishing starts; an activity closed without finish is not removed here.
        ExActivityStack.remove(this);
        super.finish();
    }

    protected void onBeforeApplyContent(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding follows super.setContentView so the views exist when the annotated fields are
        // looked up; all three overloads use this order.
        super.setContentView(layoutResID);
        ExActivityHelper.applyBindViewAnn(this, null, ExListActivity.class);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ExActivityHelper.applyBindViewAnn(this, null, ExListActivity.class);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ExActivityHelper.applyBindViewAnn(this, null, ExListActivity.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    protected void onPause() {
        // isPaused starts true and is true again from the moment pausing begins, so it is false
        // only between onResume and onPause.
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
        // ExDialogs is re-pointed at this activity after super.onResume, so a resumed activity
        // takes it back from any other one.
        ExDialogs.setActivity(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The action bar may be unbound, so the title is then only set on the window.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public String getAction() {
        // Every Intent accessor below uses this guard: a null Intent gives null for object and
        // array results, the caller's default for primitives with a default, 0 for flags and false
        // for the has-checks.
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
        // With no Intent, 0 is returned, which reads as no flags set.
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

    public <T extends Parcelable> T getParcelableExtra(String name) {
        return getIntent() != null ? getIntent().getParcelableExtra(name) : null;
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
        // A null Intent reports that no extra is present, the same as a missing key.
        return getIntent() != null ? getIntent().hasExtra(name) : false;
    }

    public boolean hasCategory(String category) {
        // A null Intent reports that no category is present, the same as a category that was never
        // added.
        return getIntent() != null ? getIntent().hasCategory(category) : false;
    }
}
