/*
 * Converts string arrays, string sets and int arrays to and from one string in which every element
 * is wrapped by a delimiter, as in ";a;b;". AbstractConfig stores lists in preferences this way,
 * and the reader and writer here must agree on that layout. The idealXxxArraySize methods round an
 * element count up to a byte-size bucket.
 */
package tiny.lib.misc.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArrayUtils {

	/**
	 * A null pref returns defValue unchanged. Otherwise the result is always a new array, possibly
	 * empty, and defValue is ignored.
	 */
	public static String[] stringToStringArray(String pref, String[] defValue, String delimiter) {
		if (pref != null) {
			ArrayList<String> items = new ArrayList<String>();
			int start = 0;
			int end = pref.length();
			int delimterLen = delimiter.length();
			int pos;
			// Only text between two delimiters is kept. For ";a;b;" with ";", the first match at 0
			// adds nothing, then "a" and "b" are added. Text before the first delimiter or after
			// the last one is dropped.
			while (start < end && (pos = pref.indexOf(delimiter, start)) >= 0) {
				if (start > 0) {
					items.add(pref.substring(start, pos));
				}
				start = pos + delimterLen;
			}
			String[] ret = new String[items.size()];
			defValue = items.toArray(ret);
		}
		return defValue;
	}	

	/**
	 * Parses the same layout as stringToStringArray, but duplicate elements collapse and their
	 * order is lost.
	 */
	public static Set<String> stringToStringSet(String pref, Set<String> defValue, String delimiter) {
		if (pref != null) {
			HashSet<String> items = new HashSet<String>();
			int start = 0;
			int end = pref.length();
			int delimterLen = delimiter.length();
			int pos;
			while (start < end && (pos = pref.indexOf(delimiter, start)) >= 0) {
				if (start > 0) {
					items.add(pref.substring(start, pos));
				}
				start = pos + delimterLen;
			}
			defValue = items;
		}
		return defValue;
	}	

	/**
	 * Null and empty input both give "", which parses back to an empty array, not to null. An
	 * element that contains the delimiter will split into several elements when read back.
	 */
	public static String stringArrayToString(String[] array, String delimiter) {
		if (array != null && array.length != 0) {
			StringBuilder sb = new StringBuilder();
			for (String s: array) {
				sb.append(delimiter).append(s);
			}
			sb.append(delimiter);
			return sb.toString();
		}
		return "";
	}

	public static String stringSetToString(Set<String> set, String delimiter) {
		if (set != null && set.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (String s: set) {
				sb.append(delimiter).append(s);
			}
			sb.append(delimiter);
			return sb.toString();
		}
		return "";
	}
	
	/**
	 * Creates an array of strings from a STRING
	 * using the given delimiter as token separation indicator.
	 * @param what STRING representation
	 * @param delimiter Delimiter
	 * @return Array of splitted tokens
	 */
	public static String[] explode(String what, String delimiter) {
		return stringToStringArray(what, new String[0], delimiter);
	}

	/**
	 * Creates a STRING from an array of strings.
	 * using the given delimiter as token separation indicator.
	 * @param what Array of splitted tokens
	 * @param delimiter Delimiter
	 * @return STRING representation
	 */
	public static String implode(String[] what, String delimiter) {
		return stringArrayToString(what, delimiter);
	}

	
	
	private static final String intDelimiter = ",";
	
	/**
	 * Integer.parseInt throws NumberFormatException on any element that is not a number. A null
	 * pref returns defValue.
	 */
	public static int[] stringToIntArray(String pref, int[] defValue) {
    	// get string from prefs
    	String[] items = stringToStringArray(pref, null, intDelimiter);
    	// if prefs returned a valid string, parse string for its elements
    	if (items != null) {
    		int len = items.length;
            int[] ret = new int[len];
            for (int i = 0; i < len; i++) {
            	ret[i] = Integer.parseInt(items[i]);
            }
            defValue = ret;
    	}
    	return defValue;
    }
	
    public static String intArrayToString(int[] array) {
		if (array != null && array.length != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i: array) {
				sb.append(intDelimiter).append(i);
			}
			sb.append(intDelimiter);
			return sb.toString();
		}
		return "";
    }
    
    public static int idealByteArraySize(int need) {
        // Returns the smallest (2^i)-12 for i from 4 upward that holds need. For need 10, 4 is too
        // small, so the result is 20.
        for (int i=4; i < 32; i++) if (need <= (1 << i) - 12) return (1 << i) - 12;
        return need;
    }

    public static int idealBooleanArraySize(int need) {
        return idealByteArraySize(need);
    }

    public static int idealShortArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealCharArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealIntArraySize(int need) {
        // Works in bytes and divides back. For need 3, 12 bytes round up to 20, so the result is
        // 5.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealFloatArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealObjectArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }
    
}
