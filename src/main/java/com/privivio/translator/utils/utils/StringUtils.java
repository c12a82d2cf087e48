package com.privivio.translator.utils.utils;

/**
 * The string helpers the translators use, as commons-lang3 has them.
 */
public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
        return org.apache.commons.lang3.StringUtils.isEmpty(str);
    }

    /**
     * Removes white space from both ends; null stays null.
     */
    public static String strip(String str) {
        return org.apache.commons.lang3.StringUtils.strip(str);
    }

    /**
     * Removes every character of stripChars from both ends, or white space when stripChars is
     * null; null stays null.
     */
    public static String strip(String str, String stripChars) {
        return org.apache.commons.lang3.StringUtils.strip(str, stripChars);
    }
}
