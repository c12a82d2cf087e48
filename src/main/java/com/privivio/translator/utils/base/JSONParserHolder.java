/*
 * Process-wide static slot for one JSON parser; getParser returns null until setParser stores one.
 */
package com.privivio.translator.utils.base;

public class JSONParserHolder {

    private static BaseJSONParser parser;

    public static BaseJSONParser getParser() {
        return parser;
    }

    public static void setParser(BaseJSONParser parser) {
        JSONParserHolder.parser = parser;
    }
}
