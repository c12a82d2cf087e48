package tiny.lib.misc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import tiny.lib.log.L;

/** 
 * This is a helper class structuring access to an application SharedPreferences. 
 * It uses resources as keys, thus providing minor protection against typos and misspelled keynames.
 * 
 */
public abstract class AbstractConfig {

	/** Application context. */
	protected Context mAppContext;
	
	/** SharedPreferences. */
	private SharedPreferences mPrefs;

	/** Application resources. */
	private Resources mResources; 

	/** Default delimiter used for List/Set serialization. */
	protected static String defStringArrayDelimiter = ";|;";
	
	/** Some fixed scale factor for {@link #getIntf(int, int)} and {@link Editor#putIntf(int, float)}. */
	private static float defaultScaleFactor = 100.0f;
	
	/**
	 * @param context
	 */
	protected AbstractConfig(final Context context) {
		// Keeping the application context instead of the caller's context keeps this config from
		// holding on to an Activity or Service for as long as the config lives.
		mAppContext = context.getApplicationContext();
	}

	/**
	 * This is static, so it changes the scale for every config instance. Int values already stored
	 * with the old factor will then read back differently through getIntf.
	 */
	public static void setFloat2IntScaleFactor(float factor) {
		defaultScaleFactor = factor;
	}
    
    /**
     * reads preferences from JSON formatted data
     * @param is stream to read JSON data from
     * @param excludeElements excluded preference elements
     */
    public boolean readFromStream(InputStream is, String... excludeElements) {
    	// This stays false on any failure, including I/O, JSON parsing, or a failure inside
    	// fromJSON. A parse failure happens before fromJSON runs, so the stored preferences are
    	// left untouched in that case. The stream is not closed here; the caller owns it.
    	boolean result = false;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	try {
    		StringBuilder sb = new StringBuilder();
    		String tmp;
    		// read data line-wise into string buffer
    		while ((tmp = reader.readLine()) != null) {
    			sb.append(tmp);
    		}
    		// create JSON object for later parsing
        	JSONObject data = new JSONObject(sb.toString());
        	fromJSON(data, excludeElements);
			result = true;
    	} catch (Exception e) {
        	L.w("Config", "readFromStream()", e);
    	}
    	return result;
    }
    
    /**
     * writes preferences into JSON data
     * @param os stream to write JSON data into
     * @param excludeElements excluded preference elements
     */
    public boolean writeToStream(OutputStream os, String... excludeElements) {
    	try {
    		// The whole JSON text is written in one call as UTF-8 bytes. The stream is neither
    		// flushed nor closed here.
    		os.write(toJSON(excludeElements).toString().getBytes("UTF-8"));
        } catch (Exception e) {
        	L.e("Config.writeToStream()", e);
            return false;
        }
        return true;    	
    }
    
    /**
     * converts all preferences into JSON
     * @return JSON representation of preferences
     */
    public JSONObject toJSON(String... excludeElements) {
    	// get all preferences
    	Map<String, ?> preferences = getPrefs().getAll();
    	// remove excluded elements
    	if (excludeElements != null) {
			for (String element: excludeElements) {
				preferences.remove(element);
			}
    	}
    	// create JSON object
    	JSONObject outObject = new JSONObject();
    	// Each entry becomes {"value": v, "type": simple class name}; for example, an int 5
    	// becomes {"value":5,"type":"Integer"}. A null entry gets only {"type":"null"}. Types
    	// other than String, Float, Integer, Long and Boolean are written but ignored when read
    	// back by fromJSON.
    	Set<String> keys = preferences.keySet();
    	for (String key: keys) {
	        JSONObject json = new JSONObject();
	        Object obj = preferences.get(key);
	        try {
		        if (obj != null) {
		        	json.put("value", obj);
		        	json.put("type", obj.getClass().getSimpleName());
		        	L.d("Config", "writing key: '%s', type: '%s', value: '%s'", key, obj.getClass().getSimpleName(), obj);
		        } else {
		        	json.put("type", "null");
		        	L.d("Config", "writing key: '%s', type: '%s', value: '%s'", key, "null", "null");
		        }
	        	outObject.put(key, json);
	        } catch (Exception e) {
	        	L.e("Error", e);
	        }
    	}
    	return outObject;
    }

    /**
     * reads preferences from JSON data
     * @param data JSON object holding serialized preference elements
     * @param excludeElements excluded preference elements
     */
    public void fromJSON(JSONObject data, String... excludeElements) {
    	// get all preferences
    	Map<String, ?> preferences = getPrefs().getAll();
    	// remove excluded elements
    	if (excludeElements != null) {
			for (String element: excludeElements) {
				preferences.remove(element);
			}
    	}
		// remove all previous entries which already exist in preferences
    	SharedPreferences.Editor editor = getPrefs().edit();
    	// Every current key except the excluded ones is removed. The removal is committed before
    	// any new value is written, so if the second commit fails, the preferences are left
    	// cleared. excludeElements only protects keys from this removal; a key that is also
    	// present in data is still written below.
    	Set<String> all = preferences.keySet();
		for (String key: all) {
			editor.remove(key);
		}
        editor.commit();
        // read values from JSON object
        editor = getPrefs().edit();
        Iterator<String> dataKeys = data.keys();
        while (dataKeys.hasNext()){
        	String key = dataKeys.next();
        	try {
            	// get current object
	        	if (data.has(key)) {
					JSONObject obj = data.getJSONObject(key);
		        	// get object type and value
					String s = obj.getString("type");
		        	// A "null" entry has no "value", so obj.get throws here. The catch then skips
		        	// that key, which stays removed.
		        	L.d("Config", "reading key: '%s', type: '%s', value: '%s'", key, s, obj.get("value"));
					// Both boxed ("Integer") and primitive ("int") type names are accepted. An
					// unknown type name leaves the key unset.
					if (String.class.getSimpleName().equals(s)) {
						editor.putString(key, obj.getString("value"));
					} else
					if (Float.class.getSimpleName().equals(s) || float.class.getSimpleName().equals(s)) {
						// JSON numbers are read as double and narrowed to float here.
						editor.putFloat(key, (float) obj.getDouble("value"));
					} else
					if (Integer.class.getSimpleName().equals(s) || int.class.getSimpleName().equals(s)) {
						editor.putInt(key, obj.getInt("value"));
					} else
					if (Long.class.getSimpleName().equals(s) || long.class.getSimpleName().equals(s)) {
						editor.putLong(key, obj.getLong("value"));
					} else
					if (Boolean.class.getSimpleName().equals(s) || boolean.class.getSimpleName().equals(s)) {
						editor.putBoolean(key, obj.getBoolean("value"));
					}
	        	}
        	} catch (Exception e) {
	        	// One malformed entry is logged and skipped; the remaining keys are still written.
	        	L.w("Config", "fromJSON()", e);
        	}
        }
        // finally commit all values to preferences
        editor.commit();
    }

	
	/**
	 * Name of the SharedPreferences file to use for this class. 
	 * @return PrefName
	 */
	public abstract String getPrefName();
	
	/**
	 * Wrapper class for a SharedPreferences.Editor object.
	 *
	 */
	public class Editor {
		/**
		 * Puts are chained on the wrapped editor and nothing is stored until commit() or apply().
		 * Methods that take an int key id resolve it through getKey.
		 */
		private SharedPreferences.Editor mEditor;
		Editor(SharedPreferences.Editor e) {
			mEditor = e;
		}
	    public Editor putInt(int keyResId, int value) { mEditor.putInt(getKey(keyResId), value); return this; }
	    public Editor putInt(String key, int value) { mEditor.putInt(key, value); return this; }
	    public Editor putLong(int keyResId, long value) { mEditor.putLong(getKey(keyResId), value); return this; }
	    public Editor putLong(String key, long value) { mEditor.putLong(key, value); return this; }
	    public Editor putFloat(int keyResId, float value) { mEditor.putFloat(getKey(keyResId), value); return this; }
	    public Editor putFloat(String key, float value) { mEditor.putFloat(key, value); return this; }
	    public Editor putIntf(int keyResId, float value, float factor) {
	    	// The scaled value is truncated toward zero. For example, 1.239 with factor 100 gives
	    	// 123.9, stored as 123, which getIntf reads back as 1.23.
	    	mEditor.putInt(getKey(keyResId), (int) (value * factor));
	    	return this;
	    }
	    public Editor putIntf(String key, float value, float factor) {
	    	mEditor.putInt(key, (int) (value * factor));
	    	return this;
	    }
	    public Editor putIntf(int keyResId, float value) {
	    	putIntf(keyResId, value, defaultScaleFactor);
	    	return this;
	    }
	    public Editor putIntf(String key, float value) {
	    	putIntf(key, value, defaultScaleFactor);
	    	return this;
	    }
	    public Editor putBoolean(int keyResId, boolean value) { mEditor.putBoolean(getKey(keyResId), value); return this; }
	    public Editor putBoolean(String key, boolean value) { mEditor.putBoolean(key, value); return this; }
	    public Editor putString(int keyResId, String value) { mEditor.putString(getKey(keyResId), value); return this; }
	    public Editor putString(String key, String value) { mEditor.putString(key, value); return this; }
	    public Editor putStringArray(int keyResId, String value[]) { AbstractConfig.putStringArray(mEditor, getKey(keyResId), value); return this; }
	    public Editor putStringArray(String key, String value[]) { AbstractConfig.putStringArray(mEditor, key, value); return this; }
	    public Editor putStringSet(int keyResId, Set<String> value) { AbstractConfig.putStringSet(mEditor, getKey(keyResId), value); return this; }
	    public Editor putStringSet(String key, Set<String> value) { AbstractConfig.putStringSet(mEditor, key, value); return this; }
	    public Editor putFloatArray(String key, float value[]) {
		    String[] array = new String[value.length];
		    for (int i = 0; i < value.length; i++) {
		    	// With a null Locale no localization is applied, so the decimal point is always
		    	// '.', which getFloatArray can parse. "%f" keeps six decimals: 0.5 becomes
		    	// "0.500000".
		    	array[i] = String.format((Locale) null, "%f", Float.valueOf(value[i]));
		    }
		    return putStringArray(key, array);
	    }
		public Editor putFloatArray(int keyResId, float value[]) { return putFloatArray(getKey(keyResId), value); }
		public Editor remove(int keyResId) { mEditor.remove(getKey(keyResId)); return this; }
	    public Editor remove(int formatKeyResId, Object... args) { mEditor.remove(getKey(formatKeyResId, args)); return this; }
	    public boolean commit() { return mEditor.commit(); }
	    public void apply() {
	    	// apply() exists from Gingerbread on. Older platforms fall back to a synchronous
	    	// commit.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    		mEditor.apply();
	    	} else {
	    		mEditor.commit();
	    	}
	    }
	};


	/** Get the wrapped SharedPreferences. */
	public final SharedPreferences getPrefs() {
		// The preferences are created lazily, so getPrefName is first called here rather than in
		// the constructor. This lets a subclass return a name based on its own fields.
		if (mPrefs == null) {
			reloadPrefs();
		}
		return mPrefs;
	}

	/** Get the application resources. */
	public final Resources getResources() {
		if (mResources == null) {
			mResources = mAppContext.getResources();
		}
		return mResources;
	}

	@SuppressWarnings("unchecked")
	public <T extends AbstractConfig> T reloadPrefs() {
		// This only fetches the preferences when none are held; once set, the same instance is
		// returned. The unchecked cast means T must match the actual subclass, or the caller gets
		// a ClassCastException.
		if (mPrefs == null) {
			mPrefs = mAppContext.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
		}
		return (T) this;
	}
    
	public Editor edit() { return new Editor(getPrefs().edit()); }
    public Editor edit(SharedPreferences.Editor editor) { return new Editor(editor); }

    /**
     * Get a String-key from a String-key-resource.
     * @param resId Id of String-key-resource
     * @return Key
     */
	public final String getKey(int resId) {
		return mAppContext.getString(resId);
	}

	/**
	 * Get a formatted String-key from a formatted-String-key-resource.
	 * @param formatKeyResId
	 * @param args optional arguments for formating
	 * @return Key
	 */
	public final String getKey(int formatKeyResId, Object... args) {
		return mAppContext.getString(formatKeyResId, args);
	}
	
	/**
	 * Check if keyResId exists in shared preferences
	 * @param keyResId key resource Id
	 * @return true if keyResId exists in prefs
	 */
	public final boolean hasKey(int keyResId) {
		return getPrefs().contains(getKey(keyResId));
	}
	
    /**
     * Retrieves the default String defined in the application resources.
     * @param resId Id of String-Resource
     * @return String
     */
	public final String getResString(int resId) {
		// A resource id of 0 means "no default" throughout these getters: null, 0 or false is
		// returned.
		return (resId != 0) ? getResources().getString(resId) : null;
	}

	/**
	 * Retrieves the default Integer defined in the application resources.
	 * @param resId Id of Integer-Resource
	 * @return
	 */
    public final int getResInt(int resId) {
    	return (resId != 0) ? getResources().getInteger(resId) : 0;
    }

	/**
	 * Retrieves the default color defined in the application resources.
	 * @param resId Id of Color-Resource
	 * @return
	 */
    public final int getResColor(int resId) {
    	return (resId != 0) ? getResources().getColor(resId) : 0;
    }

    /**
	 * Retrieves the default Long defined in the application resources.
	 * @param resId Id of Long-Resource
	 * @return
	 */
    public final int getResLong(int resId) {
    	// This reads an integer resource, so the default is limited to the int range.
    	return (resId != 0) ? getResources().getInteger(resId) : 0;
    }
    
    /**
     * Retrieves the default Boolean defined in the application resources.
     * @param resId Id of Boolean-Resource
     * @return
     */
    public final boolean getResBoolean(int resId) {
    	return (resId != 0) ? getResources().getBoolean(resId) : false;
    }
    
	/**
     * Retrieves the default Float defined in the application resources.
     * @param resId Id of Float-Resouce
     * @return
     */
    public final float getResFloat(int resId) {
		// The default comes from a string resource, which must hold a parseable number such as
		// "1.5"; otherwise a NumberFormatException is thrown.
		return (resId != 0) ? Float.parseFloat(getResString(resId)) : 0;
	}
	
    public final String getString(SharedPreferences prefs, int keyResId, int defValResId) {
    	return prefs.getString(getKey(keyResId), getResString(defValResId));
	}	
	

	public final int getInt(SharedPreferences prefs, int keyResId, int defValResId) {
		return prefs.getInt(getKey(keyResId), getResInt(defValResId));
	}	

	public final void putInt(int keyResId, int value) {
		putInt(getPrefs(), keyResId, value);
	}	

	public final void putInt(SharedPreferences prefs, int keyResId, int value) {
		putInt(prefs.edit(), keyResId, value).commit();
	}	

	public final SharedPreferences.Editor putInt(SharedPreferences.Editor prefs, int keyResId, int value) {
		return prefs.putInt(getKey(keyResId), value);
	}	

	public final void putLong(int keyResId, long value) {
		putLong(getPrefs(), keyResId, value);
	}	

	public final void putLong(SharedPreferences prefs, int keyResId, long value) {
		putLong(prefs.edit(), keyResId, value).commit();
	}	

	public final SharedPreferences.Editor putLong(SharedPreferences.Editor prefs, int keyResId, long value) {
		return prefs.putLong(getKey(keyResId), value);
	}	
	
	public final int getIntFromString(SharedPreferences prefs, int keyResId, int defValResId) {
		// If the key is absent and defValResId is 0, the string is null and parseInt throws a
		// NumberFormatException.
		return Integer.parseInt(getString(prefs, keyResId, defValResId));
	}
	
	public final boolean getBoolean(SharedPreferences prefs, int keyResId, int defValResId) {
		return prefs.getBoolean(getKey(keyResId), getResBoolean(defValResId));
	}	

	public final boolean getBoolean(int keyResId, int defValResId) {
		return getPrefs().getBoolean(getKey(keyResId), getResBoolean(defValResId));
	}	

	public final boolean getBoolean(String key, int defValResId) {
		return getPrefs().getBoolean(key, getResBoolean(defValResId));
	}	
	
	public final float getFloat(SharedPreferences prefs, int keyResId, int defValResId) {
		return prefs.getFloat(getKey(keyResId), getResFloat(defValResId));
	}
	
	public final float getFloat(int keyResId, int defValResId) {
		return getPrefs().getFloat(getKey(keyResId), getResFloat(defValResId));
	}

	public final float getFloat(String key, int defValResId) {
		return getPrefs().getFloat(key, getResFloat(defValResId));
	}
	
	public final void putBoolean(int keyResId, boolean value) {
		putBoolean(getPrefs(), keyResId, value);
	}	

	public final void putBoolean(String key, boolean value) {
		putBoolean(getPrefs(), key, value);
	}	

	public final void putBoolean(SharedPreferences prefs, int keyResId, boolean value) {
		putBoolean(prefs.edit(), keyResId, value).commit();
	}	

	public final void putBoolean(SharedPreferences prefs, String key, boolean value) {
		putBoolean(prefs.edit(), key, value).commit();
	}	

	public final SharedPreferences.Editor putBoolean(SharedPreferences.Editor prefs, String key, boolean value) {
		return prefs.putBoolean(key, value);
	}	

	public final SharedPreferences.Editor putBoolean(SharedPreferences.Editor prefs, int keyResId, boolean value) {
		return prefs.putBoolean(getKey(keyResId), value);
	}	

	public final String getString(int keyResId, int defValResId) {
		return getPrefs().getString(getKey(keyResId), getResString(defValResId));
	}	

	public final String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}	

	public final void putString(int keyResId, String value) {
		putString(getPrefs(), keyResId, value);
	}	

	public final void putString(String key, String value) {
		putString(getPrefs().edit(), key, value).commit();
	}	
	
	public final void putString(SharedPreferences prefs, int keyResId, String value) {
		putString(prefs.edit(), keyResId, value).commit();
	}	

	public final void putString(SharedPreferences prefs, String key, String value) {
		putString(prefs.edit(), key, value).commit();
	}	

	public final SharedPreferences.Editor putString(SharedPreferences.Editor prefs, int keyResId, String value) {
		return prefs.putString(getKey(keyResId), value);
	}	

	public final SharedPreferences.Editor putString(SharedPreferences.Editor prefs, String key, String value) {
		return prefs.putString(key, value);
	}	
	public final int getInt(int keyResId, int defValResId) {
		return getPrefs().getInt(getKey(keyResId), getResInt(defValResId));
	}	

	/**
	 * Gets an Enum value from an Integer preferences value.
	 * @param keyResId key resource id
	 * @param defValResId default numeric value
	 * @return Corresponding Enum value
	 */
	public final <E extends Enum> E getEnum(Class<E> type, int keyResId, int defValResId) {
		// The enum is stored as an int preference.
		int v = getInt(keyResId, defValResId);
		return Enums.from(type, v);
	}	

	/**
	 * Gets a float value from an integer preferences entry.
	 * @param keyResId Id of key-string-resource
	 * @param defValResId Id of default-value-resource specified in integer_/arrays
	 * @param factor Factor applied to the integer prefs value
	 * @return Float representation of preferenes value
	 */
	public final float getIntf(int keyResId, int defValResId, float factor) {
		// get float value from prefs
		return ((float) getPrefs().getInt(getKey(keyResId), getResInt(defValResId))) / factor;
	}	

	/**
	 * Get a float value applying the default scale factor.
	 * @param keyResId
	 * @param defValResId
	 * @return
	 */
	public final float getIntf(int ketResId, int defValResId) {
		// With the default factor of 100, a stored 250 reads back as 2.5.
		return getIntf(ketResId, defValResId, defaultScaleFactor);
	}	

	public final int getColor(int keyResId, int defValResId) {
		return getPrefs().getInt(getKey(keyResId), getResColor(defValResId));
	}	

	public final long getLong(int keyResId, int defValResId) {
		return getPrefs().getLong(getKey(keyResId), getResLong(defValResId));
	}	

	public final long getLong(String key, int defValResId) {
		return getPrefs().getLong(key, getResLong(defValResId));
	}	

	public final int getIntFromString(int keyResId, int defValResId) {
		return Integer.parseInt(getPrefs().getString(getKey(keyResId), getResString(defValResId)));
	}
	
    public final String[] getResStringArray(int keyResId) {
    	return (keyResId != 0) ? getResources().getStringArray(keyResId) : null;
	}

    public static String[] getStringArray(SharedPreferences prefs, String key, String[] defValue) {
    	// get string from prefs
    	String pref = prefs.getString(key, null);
    	// if prefs returned a valid string, parse string for its elements
    	if (pref != null) {
        	// A stored string always wins over defValue. A stored "" yields an empty array, not
        	// the defaults.
        	return ArrayUtils.stringToStringArray(pref, defValue, defStringArrayDelimiter);
    	}
    	// nothing to do
    	return defValue;
    }
    
    public final String[] getStringArray(int keyResId, int defValResId) {
		return getStringArray(getPrefs(), mAppContext.getString(keyResId), getResStringArray(defValResId));
    }

    public static Set<String> getStringSet(SharedPreferences prefs, String key, Set<String> defValue) {
    	// get string from prefs
    	String pref = prefs.getString(key, null);
    	// if the string is not null, return parsed list
    	if (pref != null) {
        	return ArrayUtils.stringToStringSet(pref, defValue, defStringArrayDelimiter);
    	}
    	return defValue;
    }
    
    public final Set<String> getStringSet(int keyResId, int defValResId) {
    	// get string set
    	Set<String> ret = getStringSet(getPrefs(), mAppContext.getString(keyResId), null);
    	// if set is empty, get string array
    	if (ret == null) {
    		// get the defaults from xml string-arrays
        	String[] def = getResStringArray(defValResId);
        	// create a new set for return value
    		ret = new HashSet<String>((def != null) ? def.length : 0);
    		// load the defaults into the set
    		if (def != null) {
    			Collections.addAll(ret, def);
    		}
    	}
    	return ret;
    }
    
    
    public final float[] getFloatArray(int keyResId, int defValResId) {
    	float[] ret;
    	// Unparseable items become 0. With no stored value and defValResId 0, the result is an
    	// empty array.
    	String[] items = getStringArray(keyResId, defValResId);
    	
    	if (items == null) {
    	    ret = new float[0];
    	} else {
    	    ret = new float[items.length];
            for (int i = 0; i < items.length; i++) {
            	try {
            		ret[i] = Float.parseFloat(items[i]);
            	} catch (NumberFormatException e) {
            		ret[i] = 0f;
            	}
            }
    	} 
    	return ret;
    }    
    
    public static void putStringArray(SharedPreferences.Editor edit, String key, String[] value) {
    	// A null or empty array is stored as "", which reads back as an empty array.
    	edit.putString(key, ArrayUtils.stringArrayToString(value, defStringArrayDelimiter));
    }
    
    public final void putStringArray(SharedPreferences.Editor edit, int keyResId, String[] value) {
    	edit.putString(mAppContext.getString(keyResId), ArrayUtils.stringArrayToString(value, defStringArrayDelimiter));
    }
    
    public static void putStringSet(SharedPreferences.Editor edit, String key, Set<String> value) {
    	edit.putString(key, ArrayUtils.stringSetToString(value, defStringArrayDelimiter));
    }

}
