package com.privivio.translator.utils.base;

/**
 * BODY_START has no closing '>' so that a body tag with attributes still matches.
 */
public class Utils {
    public static final String BODY_START = "<body";
    public static final String BODY_END = "</body>";
    public static final String SEP_WP = "/";
    /** System property naming the host the sites' URLs start with, e.g. http://127.0.0.1:8080 for a stand-in. */
    public static final String HOST_PROPERTY = "translator.host";
}
