/*
 * Wraps Android resource lookups: unit conversion using the display density of ExFactory's
 * resources, reading raw resources as UTF-8 text, and resolving resources by name through
 * Resources.getIdentifier, where an id of 0 means not found. The name-based string getters feed a
 * static cache keyed by resource name only. getCachedResString takes its fallback from defaults
 * registered earlier with putDefaultStringValue. Both caches are plain static HashMaps shared by
 * every caller.
 */
package tiny.lib.misc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import tiny.lib.misc.ExFactory;

public class ResourceUtils {
	
	private static final boolean DEBUG = false;
	/**
	 * Keeps the first result for each name, including a default returned when the resource was
	 * missing; later calls with another default or context get that stored value.
	 */
	private static HashMap<String, String> cachedResourceStrings = new HashMap<String, String>();;
	private static HashMap<String, String> cachedStringDefValues = new HashMap<String, String>();;
	
	public static int pixels2dp(int pixels) {
		float scale = ExFactory.getResources().getDisplayMetrics().density;
	    // With density 2.0, 30 pixels gives 15 dp; dp2pixels multiplies instead, so 15 dp gives 30
	    // pixels, both rounded to the nearest int.
	    return Math.round(pixels / scale);
	}

	public static int dp2pixels(int dp) {
		float scale = ExFactory.getResources().getDisplayMetrics().density;
	    return Math.round(dp * scale);
	}

	public static int getAttributeResIdValue(int resId) {
	    TypedArray values = ExFactory.getResources().obtainTypedArray(resId);
	    int res = 0;
	    if (values != null) {
	    	// An empty array yields 0, the same value a missing resource id gives.
	    	if (values.length() > 0)
	    		res = values.getResourceId(0, 0);
		    values.recycle();
		}
		return res;
	}

	//-- resources helpers
    @SuppressWarnings("resource")
	public static String getRawString(Context context, int resourceId) {
        // Reads in 512-char chunks until read returns -1; on an IOException the text read so far
        // is still returned, and null only if the failure came before the builder existed.
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputreader = new InputStreamReader(inputStream, Charset.forName("UTF8"));
        StringBuilder result = null;
        try {
			char[] buf = new char[512];
			int n;
			result = new StringBuilder(inputStream.available());
            do {
                n = inputreader.read(buf);
                if (n > 0) 
                	result.append(buf, 0, n);
            } while (n >= 1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
            	inputreader.close();
            } catch (IOException e) { }
        }

        return (result != null) ? result.toString() : null;
	}

	public static int getNamedResourceId(Resources resources, String packageName, String resType, String resName) {
		return resources == null ? 0 : resources.getIdentifier(resName, resType, packageName);
	}
	
	public static int getNamedResourceId(Context context, String resType, String resName) {
		return (context == null) ? 0 : getNamedResourceId(context.getResources(), context.getPackageName(), resType, resName); 
	}

	public static String getNamedResourceString(Context context, String resName, String _default) {
		String res = _default;
		int id = getNamedResourceId(context, "string", resName);
		if (id != 0) {
			try {
				res = context.getString(id);
			} catch (Resources.NotFoundException e) { }
			
		}
		return res;
	}

	public static String getNamedResourceString(Context context, String resName, String _default, Object... formatArgs) {
		String res = _default;
		int id = getNamedResourceId(context, "string", resName);
		if (id != 0) {
			try {
				res = context.getString(id, formatArgs);
			} catch (Resources.NotFoundException e) {
				// Only a NotFoundException after the id resolved formats the default; when the
				// name does not resolve at all, the default comes back unformatted.
				res = String.format(_default, formatArgs);
			}
		}
		return res;
	}
	
	public static int getNameResourceId(Context context, String name) {
		int ret = 0;
		try {
			String[] subs = name.split("\\.");
			if (subs != null && subs.length > 0) {
				int index = 0;
				String prefix;
				// For "R.string.app_name" the package is the context's own, the type is string and
				// the name app_name; for "pkg.R.drawable.icon" the first part is the package and
				// the second part is skipped. Too few parts throw inside the try and yield 0.
				if (!subs[index].equals("R")) {
					prefix = subs[index++];
				} else {
					prefix = context.getPackageName();
				}
				/* skip the "R" part */
				index++;
				String type = subs[index++];
				String mname = subs[index++];
				ret = context.getResources().getIdentifier(mname, type, prefix);
			} 
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return ret;
	}
	
	public static int getNamedResourceInt(Context context, String resName, int _default) {
		int id = getNamedResourceId(context, "integer", resName);
		return (id != 0) ? context.getResources().getInteger(id) : _default;
	}

	public static String getCachedResString(String resName) {
		return getCachedResourceString(ExFactory.getContext(), resName, cachedStringDefValues.get(resName));
	}
	
	public static void putDefaultStringValue(String name, String value) {
		cachedStringDefValues.put(name, value);
	}
	
	public static String getCachedResourceString(Context context, String resName, String _default) {
		// containsKey is used rather than a null check, so a cached null is returned without being
		// looked up again.
		if (!cachedResourceStrings.containsKey(resName))
			cachedResourceStrings.put(resName, getNamedResourceString(context, resName, _default));
		return cachedResourceStrings.get(resName);
	}

	public static String getCachedResourceString(Context context, String resName, String _default, Object... formatArgs) {
		String ret = getCachedResourceString(context, resName, _default);
		// Formatting runs on every call after the cache lookup, so the cache keeps the unformatted
		// template.
		if ((ret != null) && (formatArgs != null) && (formatArgs.length > 0))
			ret = String.format(ret, formatArgs);
		return ret;
	}

}
