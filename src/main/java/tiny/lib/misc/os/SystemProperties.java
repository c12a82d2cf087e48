/*
 * Reaches the hidden android.os.SystemProperties class by reflection, locating its get and set
 * methods once in the static initializer and trying public lookup first, then declared methods. If
 * either lookup fails, inited stays false and every call falls back: get returns "", getInt the
 * default and set false.
 */
package tiny.lib.misc.os;

import android.os.Build;

import java.lang.reflect.Method;

import tiny.lib.log.L;

public class SystemProperties {
    private static Method sysPropsGet;
    private static Method sysPropsSet;

    private static boolean inited;

    static {
        try {
            // The class name is built from android.os.Build's name, giving
            // "android.os.SystemProperties".
            Class<?> sysProp = Class.forName(Build.class.getName().replace(
                    "Build", "SystemProperties"));
            try {
                sysPropsGet = sysProp.getMethod("get", String.class);
            } catch (Exception e) {
            	try {
            		sysPropsGet = sysProp.getDeclaredMethod("get", String.class);
            	} catch (Exception ex) {
            		throw new RuntimeException("Can't find SystemProperties.get()", ex);
            	}
            }
            // Needed when the method came from getDeclaredMethod and is not public.
            sysPropsGet.setAccessible(true);
            try {
                sysPropsSet = sysProp.getMethod("set", String.class, String.class);
            } catch (Exception e) {
            	try {
            		sysPropsSet = sysProp.getDeclaredMethod("set", String.class, String.class);
            	} catch (Exception ex) {
            		throw new RuntimeException("Can't find SystemProperties.set()", ex);
            	}
            }
            sysPropsSet.setAccessible(true);
            inited = true;
        } catch (Exception e) {
            // Any failure, including the RuntimeExceptions thrown above, lands here and disables
            // the class.
            inited = false;
            L.e("Can't initialize SystemProperties class", e);
        }
    }

    public static String get(String propertyName) {

        if (!inited) {
            return "";
        }

        try {
            Object ret = sysPropsGet.invoke(null, propertyName);
            // A null or non-String result is mapped to "" so callers never see null.
            return ret == null ? "" : (ret instanceof String) ? ((String) ret) : "";
        } catch (Exception e) {
            L.e("SystemProperties.get(%s)", e, propertyName);
        }

        return "";
    }

    public static int getInt(String propertyName, int defaultValue) {
        String val = get(propertyName);
        
        try {
        	// A missing or unreadable property comes back as "", which fails to parse and yields
        	// defaultValue.
        	return Integer.parseInt(val);
        } catch (NumberFormatException e) {
        	return defaultValue;
        }
    }
    
    public static boolean set(String propertyName, String value) {
    	boolean result = false;
        if (inited) {
            try {
                sysPropsSet.invoke(null, propertyName, value);
                // True only when the reflective call returned without throwing.
                result = true;
            } catch (Exception e) {
                L.e("SystemProperties.set(%s, %s)", e, propertyName, value);
            }
        }
        return result;
    }
}
