/*
 * Base activity that gives each instance a numeric id kept across recreation and registers the
 * instance in ExActivityStack. onCreate first restores or creates the id, then pushes the activity
 * onto the stack, hands it to ExDialogs, runs the onBeforeApplyContent hook and finally calls
 * ExActivityHelper.applyContentLayoutAnn. Each of the three setContentView overloads runs
 * ExActivityHelper.applyBindViewAnn after the layout is set. Lifecycle callbacks keep the paused
 * and destroyed flags that ExActivityStack.isLastOpenedActive reads, and finish drops the stack
 * record. The remaining methods read the launching Intent and fall back to a default when there is
 * none.
 */
package tiny.lib.misc.app;

import android.app.Activity;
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
 *  TinyMisc android library
 *
 *  basic activity with initialization procedures
 *  via custom annotations
 *  all methods are thread unsafe!
 *  
 *  Each instance keeps an instance id that is preserved on
 *  screen rotations etc. and is registered in {@link ExActivityStack}.
 */

public class ExActivity extends Activity 
implements View.OnClickListener, IMiscActivity
{
	/**
	 * A negative value means unassigned: onCreate keeps a restored value only if it is 0 or more,
	 * and otherwise asks ExActivityHelper.genInstanceId for one.
	 */
	protected int activityInstanceId = -1;

	/**
	 * Nothing in this class assigns it, so setTitle checks for null before using it.
	 */
	@BindMisc(BindMiscType.ExActionBar)
	protected IExActionBar actionBar;
	
	/**
	 * Tagged like actionBar; this class itself never reads or writes it.
	 */
	@BindMisc(BindMiscType.ContentView)
	protected View contentView;
	
	/**
	 * The cast to T is unchecked, so a mismatched view type fails with ClassCastException where
	 * the caller stores the result, not inside this method.
	 */
	public <T extends View> T findViewByIdEx(int resourceId)
	{
		return (T)findViewById(resourceId);
	}
	
	/**
	 * Same lookup limited to parent's subtree; a null parent yields null instead of throwing.
	 */
	public <T extends View> T findViewByIdEx(View parent, int resourceId)
	{
		return parent == null ? null : (T)parent.findViewById(resourceId);
	}
		
	/**
	 * false maps to GONE, so the view also gives up its layout space; v must not be null.
	 */
	public void setVisibility(View v, boolean isShow)
	{
		v.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//NOTE activityInstanceId must be initialized prior to
		//call to super.onCreate
		if(savedInstanceState != null)
		{
			//restore instance id
			//because this may be screen rotation case
			activityInstanceId = savedInstanceState.getInt("__exInstId__", -1);			
		}
		// Covers both a fresh start with no bundle and a bundle without the key, where getInt
		// returns the -1 default. Example: a first launch sees -1 and gets a new id, say 5; after
		// a rotation the bundle returns 5 and that id is kept.
		if(activityInstanceId < 0)
		{
			//new instance
			activityInstanceId = ExActivityHelper.genInstanceId();
		}
		
		// push looks for a record with the same class and id. On recreation it only swaps the weak
		// reference, so that record's data map survives; a new id adds a fresh record at the front
		// of the stack.
		ExActivityStack.push(this);
		
		super.onCreate(savedInstanceState);

		//update dialog provider now
		//prior to onBeforeApplyContent
		ExDialogs.setActivity(this);
		
		//we must perform onBeforeApplyContent
		//before applying any layouts
		onBeforeApplyContent(savedInstanceState);

		//only after that we can apply the content layout
		ExActivityHelper.applyContentLayoutAnn(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Must use the same key that onCreate reads; if the two differ, every recreation gets a
		// new id and adds a second stack record next to the old one.
		outState.putInt("__exInstId__", activityInstanceId);
	}
	
	@Override
	public int getActivityInstanceId()
	{
		return activityInstanceId;
	}
	
	@Override
	protected void onDestroy()
	{
		// The flag is set before super.onDestroy so it is already true for code that runs during
		// destruction; the stack record is not removed here, only in finish.
		isDestroyed = true;
		super.onDestroy();
	}
	
	private boolean isDestroyed;
	
	/**
	 * Returns this class's own flag, not the framework's state; ExActivityStack.isLastOpenedActive
	 * reads it together with isPaused.
	 */
	@Override
	public boolean isDestroyed()
	{
		return isDestroyed;
	}
	
	@Override
	public void finish() 
	{
		// The record is removed before finishing; the stack matches it by the same object or the
		// same instance id. An activity destroyed without finish keeps its record, which holds
		// only a weak reference.
		ExActivityStack.remove(this);
		super.finish();
	};
	
	/**
	 * process all custom settings BEFORE applying
	 * any layouts etc
	 */
	protected void onBeforeApplyContent(Bundle savedInstanceState)
	{	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// The helper runs after super so it sees the newly installed views; the other two
		// overloads repeat the same call so it happens whichever one is used.
		ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
	}
	
	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
	}
		
	/**
	 * Empty default so the activity itself can be passed as a click listener; subclasses override
	 * it to handle clicks.
	 */
	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * Starts as true, so an activity that has not yet reached onResume counts as inactive in
	 * isLastOpenedActive.
	 */
	private boolean isPaused = true;
	
	@Override
	public boolean isPaused()
	{
		return isPaused;
	}
	
	@Override
	protected void onPause()
	{
		isPaused = true;
		super.onPause();
	}
	
	/**
	 * The flag flips before super, mirroring onPause. Passing this to ExDialogs again on each
	 * resume means it follows whichever instance came to the foreground last, not only the last
	 * one created.
	 */
	@Override
	protected void onResume()
	{
		isPaused = false;
		super.onResume();
		
		//update dialog provider now
		ExDialogs.setActivity(this);
	}
	
	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		// The activity's own title always changes; the action bar copy is updated only when the
		// field is set.
		if(actionBar != null)
		{
			actionBar.setTitle(title);
		}
	}

	// ===== COMPATIBILITY STUFF
	
	public String getAction()
	{
		// Each wrapper below checks getIntent() for null and then falls back: null for objects and
		// arrays, the caller's default for primitives, 0 for getFlags and false for hasExtra and
		// hasCategory.
		return getIntent() != null ? getIntent().getAction() : null;
	}
	
	/**
	 * @see android.content.Intent#getBooleanArrayExtra(String)
	 */
	public boolean[] getBooleanArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getBooleanArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getBooleanExtra(String, boolean)
	 */
	public boolean getBooleanExtra(String name, boolean defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getBooleanExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getBundleExtra(String)
	 */
	public Bundle getBundleExtra(String name)
	{
		return getIntent() != null ? getIntent().getBundleExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getByteArrayExtra(String)
	 */
	public byte[] getByteArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getByteArrayExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getByteExtra(String, byte)
	 */
	public byte getByteExtra(String name, byte defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getByteExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getCategories()
	 */
	public Set<String> getCategories()
	{
		return getIntent() != null ? getIntent().getCategories() : null;
	}

	/**
	 * @see android.content.Intent#getCharArrayExtra(String)
	 */
	public char[] getCharArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getCharArrayExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getCharExtra(String, char)
	 */
	public char getCharExtra(String name, char defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getCharExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getCharSequenceExtra(String)
	 */
	public CharSequence getCharSequenceExtra(String name)
	{
		return getIntent() != null ? getIntent().getCharSequenceExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getData()
	 */
	public Uri getData()
	{
		return getIntent() != null ? getIntent().getData() : null;
	}

	/**
	 * @see android.content.Intent#getDataString()
	 */
	public String getDataString()
	{
		return getIntent() != null ? getIntent().getDataString() : null;
	}

	/**
	 * @see android.content.Intent#getDoubleArrayExtra(String)
	 */
	public double[] getDoubleArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getDoubleArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getDoubleExtra(String, double)
	 */
	public double getDoubleExtra(String name, double defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getDoubleExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getExtras()
	 */
	public Bundle getExtras()
	{
		return getIntent() != null ? getIntent().getExtras() : null;
	}

	/**
	 * @see android.content.Intent#getFlags()
	 */
	public int getFlags()
	{
		return getIntent() != null ? getIntent().getFlags() : 0;
	}

	/**
	 * @see android.content.Intent#getFloatArrayExtra(String)
	 */
	public float[] getFloatArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getFloatArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getFloatExtra(String, float)
	 */
	public float getFloatExtra(String name, float defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getFloatExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getIntArrayExtra(String)
	 */
	public int[] getIntArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getIntArrayExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getIntegerArrayListExtra(String)
	 */
	public ArrayList<Integer> getIntegerArrayListExtra(String name)
	{
		return getIntent() != null ? getIntent().getIntegerArrayListExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getIntExtra(String, int)
	 */
	public int getIntExtra(String name, int defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getIntExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getLongArrayExtra(String)
	 */
	public long[] getLongArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getLongArrayExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getLongExtra(String, long)
	 */
	public long getLongExtra(String name, long defaultValue)
	{
		return getIntent() != null ? getIntent()
				.getLongExtra(name, defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getPackage()
	 */
	public String getPackage()
	{
		return getIntent() != null ? getIntent().getPackage() : null;
	}

	/**
	 * @see android.content.Intent#getParcelableArrayExtra(String)
	 */
	public Parcelable[] getParcelableArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getParcelableArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getParcelableArrayListExtra(String)
	 */
	public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(
			String name)
	{
		return getIntent() != null ? getIntent()
				.getParcelableArrayListExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#getParcelableExtra(String)
	 */
	public <T extends Parcelable> T getParcelableExtra(String name)
	{
		// Unchecked cast: the extra's real type is not checked against T here, so a mismatch
		// surfaces in the caller.
		return getIntent() != null ? (T) getIntent().getParcelableExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getSerializableExtra(String)
	 */
	public Serializable getSerializableExtra(String name)
	{
		return getIntent() != null ? getIntent().getSerializableExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getShortArrayExtra(String)
	 */
	public short[] getShortArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getShortArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getShortExtra(String, short)
	 */
	public short getShortExtra(String name, short defaultValue)
	{
		return getIntent() != null ? getIntent().getShortExtra(name,
				defaultValue) : defaultValue;
	}

	/**
	 * @see android.content.Intent#getStringArrayExtra(String)
	 */
	public String[] getStringArrayExtra(String name)
	{
		return getIntent() != null ? getIntent().getStringArrayExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getStringArrayListExtra(String)
	 */
	public ArrayList<String> getStringArrayListExtra(String name)
	{
		return getIntent() != null ? getIntent().getStringArrayListExtra(name)
				: null;
	}

	/**
	 * @see android.content.Intent#getStringExtra(String)
	 */
	public String getStringExtra(String name)
	{
		return getIntent() != null ? getIntent().getStringExtra(name) : null;
	}

	/**
	 * @see android.content.Intent#hasExtra(String)
	 */
	public boolean hasExtra(String name)
	{
		return getIntent() != null && getIntent().hasExtra(name);
	}

	/**
	 * @see android.content.Intent#hasCategory(String)
	 */
	public boolean hasCategory(String category)
	{
		return getIntent() != null && getIntent().hasCategory(category);
	}
}
