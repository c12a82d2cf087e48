/*
 * Turns a name such as "android.R.style.Theme" into a value by splitting it into a prefix, a
 * nested class name and a field name, loading the matching R$ class and reading its static field.
 * r reads an int, and ra reads an int[]. Both check one shared cache keyed by the full name before
 * using reflection. Loaded classes are kept in a separate map for each prefix. throwIfNotFound
 * chooses between throwing and returning 0 or null.
 */
package tiny.lib.misc.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Resolves Android resource values by their fully qualified name through reflection,
 * for both public (android.R.*) and internal (com.android.internal.R.*) resources
 * (see AIR#PUBLIC_PREFIX and AIR#INTERNAL_PREFIX). Resolved values are cached.
 */
public class AIR {

	/**
	 * When false, an unknown prefix or a missing field gives 0 or null. A name without a valid
	 * dot, a class that can't be loaded, or a field that can't be read throws either way.
	 */
	private static boolean throwIfNotFound = false;
	private static final String INTERNAL_PREFIX = "com.android.internal.R.";
	private static final String PUBLIC_PREFIX = "android.R.";
	private static final String INTERNAL_CLASS_PREFIX = "com.android.internal.R$";
	private static final String PUBLIC_CLASS_PREFIX = "android.R$";
	private static final HashMap<String, Class<?>> typesInternal = new HashMap<String, Class<?>>();
	private static final HashMap<String, Class<?>> typesPublic = new HashMap<String, Class<?>>();
	private static final HashMap<String, Object> cache = new HashMap<String, Object>();

	private static Class<?> findResClass(String curClassName, String child) {
		String nameToFind = curClassName + child;
		try {
			return Class.forName(nameToFind);
		} catch (Exception e) {
			// Any failure to load the class becomes a RuntimeException, whatever throwIfNotFound
			// is set to.
			throw new RuntimeException("Can't find class '" + nameToFind + "'");
		}
	}

	private static void putResClass(String className) {
		typesInternal.put(className, findResClass(INTERNAL_CLASS_PREFIX, className));
		typesPublic.put(className, findResClass(PUBLIC_CLASS_PREFIX, className));
	}

	/**
	 * Loads the class lazily, once per map. A failed load throws before put, so it is never
	 * cached.
	 */
	private static Class<?> findResClass(HashMap<String, Class<?>> classCache, String className, String curClassName) {
		Class<?> clz = classCache.get(className);
		if (clz == null) {
			clz = findResClass(curClassName, className);
			classCache.put(className, clz);
		}
		return clz;
	}

	private static Field resolveField(String fqResName) {
		String resName;
		String resPrefix;
		String resClzPrefix;
		HashMap<String, Class<?>> curCache;
		if (fqResName.startsWith(INTERNAL_PREFIX)) {
			resName = fqResName.substring(INTERNAL_PREFIX.length());
			resPrefix = INTERNAL_PREFIX;
			resClzPrefix = INTERNAL_CLASS_PREFIX;
			curCache = typesInternal;
		} else if (fqResName.startsWith(PUBLIC_PREFIX)) {
			resName = fqResName.substring(PUBLIC_PREFIX.length());
			resPrefix = PUBLIC_PREFIX;
			resClzPrefix = PUBLIC_CLASS_PREFIX;
			curCache = typesPublic;
		} else {
			if (throwIfNotFound) {
				throw new RuntimeException("Unknown prefix of resource '" + fqResName + "'");
			}
			return null;
		}
		// For "android.R.style.Theme": resName is "style.Theme" and dot is 5, which gives class
		// "android.R$style" and field "Theme". dot < 1 rejects a name with no dot, or one starting
		// with a dot.
		int dot = resName.indexOf('.');
		if (dot < 1) {
			throw new RuntimeException("Not a valid fq resource name " + fqResName);
		}
		String resClassName = resName.substring(0, dot);
		Class<?> resClz = findResClass(curCache, resClassName, resClzPrefix);
		String finalResName = resName.substring(dot + 1);
		Field f;
		try {
			f = resClz.getDeclaredField(finalResName);
			// setAccessible lets the value be read even when the field's access modifiers would
			// block it.
			f.setAccessible(true);
		} catch (Exception e) {
			f = null;
			if (throwIfNotFound) {
				throw new RuntimeException("Can't find resource " + fqResName, e);
			}
		}
		return f;
	}

	public static void setThrowIfNotFound(boolean throwIfNotFound) {
		AIR.throwIfNotFound = throwIfNotFound;
	}

	public static int r(String fqResName) {
		if (fqResName == null) {
			throw new NullPointerException("fqResName is null");
		}

		// Only successful lookups are cached, so a missing name goes through reflection again on
		// every call.
		Integer ret = (Integer) cache.get(fqResName);
		if (ret != null) {
			return ret;
		}

		Field f = resolveField(fqResName);
		if (f == null) {
			if (throwIfNotFound) {
				throw new RuntimeException("Can't find field for " + fqResName);
			}
			return 0;
		}
		try {
			// Resource fields are static, so they are read with a null receiver.
			ret = f.getInt(null);
			cache.put(fqResName, ret);
			return ret;
		} catch (Exception e) {
			throw new RuntimeException("Can't get resource value " + fqResName, e);
		}
	}

	public static int[] ra(String fqResName) {
		if (fqResName == null) {
			throw new NullPointerException("fqResName is null");
		}

		// A cache hit returns the same array object that was stored by the first lookup.
		int[] ret = (int[]) cache.get(fqResName);
		if (ret != null) {
			return ret;
		}

		Field f = resolveField(fqResName);
		if (f == null) {
			if (throwIfNotFound) {
				throw new RuntimeException("Can't find field for " + fqResName);
			}
			return null;
		}
		try {
			ret = (int[]) f.get(null);
			cache.put(fqResName, ret);
			return ret;
		} catch (Exception e) {
			throw new RuntimeException("Can't get resource value " + fqResName, e);
		}
	}
}
