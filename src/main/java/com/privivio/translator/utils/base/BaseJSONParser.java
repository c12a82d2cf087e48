/*
 * Abstract contract that turns a source string into a map of named values.
 */
package com.privivio.translator.utils.base;

import java.util.Map;

public abstract class BaseJSONParser {
    public abstract Map<String, Object> getData(String source);
}
