package com.privivio.translator.utils.base;

/**
 * BODY_START has no closing '>' so that a body tag with attributes still matches.
 */
public class Utils {
    public static final String BODY_START = "<body";
    public static final String BODY_END = "</body>";
    public static final String SEP_WP = "/";
}
