package com.privivio.translator.utils.utils;

public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Removes white space from both ends; null stays null.
     */
    public static String strip(String str) {
        return strip(str, null);
    }

    /**
     * Removes every character of stripChars from both ends, or white space when stripChars is
     * null; null stays null.
     */
    public static String strip(String str, String stripChars) {
        if (isEmpty(str)) {
            return str;
        }
        int start = 0;
        int end = str.length();
        while (start < end && isStripped(str.charAt(start), stripChars)) {
            start++;
        }
        while (end > start && isStripped(str.charAt(end - 1), stripChars)) {
            end--;
        }
        return str.substring(start, end);
    }

    private static boolean isStripped(char c, String stripChars) {
        return stripChars == null ? Character.isWhitespace(c) : stripChars.indexOf(c) >= 0;
    }
}
