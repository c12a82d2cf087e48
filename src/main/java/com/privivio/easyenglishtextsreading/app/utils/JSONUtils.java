/*
 * Provides a shared BaseJSONParser that turns JSON text into nested Java maps using json-simple.
 * Objects become maps and arrays become lists of maps built by the same recursive step. Strings
 * are copied as they are.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import com.privivio.translator.utils.base.BaseJSONParser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JSONUtils {
    public static final BaseJSONParser parser = new BaseJSONParser() {
        @Override
        public Map<String, Object> getData(String data) {
             // Text that does not parse to a JSON object at the top level, including a null parse
             // result, yields an empty map.
             Object obj = JSONValue.parse(data);
             return process(obj);
         }

        private Map<String, Object> process(Object obj) {
            Map<String, Object> qm = new HashMap<String, Object>();
            if(obj instanceof JSONObject) {
                JSONObject js = (JSONObject)obj;
                for(Object o:js.entrySet()) {
                    Map.Entry<Object, Object> e = (Map.Entry<Object, Object>)o;
                    // Values that match none of these branches, such as numbers and booleans, are
                    // left out of the map.
                    if(e.getValue() instanceof JSONArray) {
                        JSONArray arr = (JSONArray)e.getValue();
                        List<Map<String, Object>> lst = new LinkedList<Map<String, Object>>();
                        qm.put(e.getKey().toString(), lst);
                        for(Object o1:arr) {
                            // Each array element goes through process, so only object elements
                            // keep content, and a string or number element becomes an empty map.
                            lst.add(process(o1));
                        }
                    } else if(e.getValue() instanceof JSONValue) {
                        qm.put(e.getKey().toString(), (JSONValue)e.getValue());
                    } else if(e.getValue() instanceof JSONObject) {
                        qm.put(e.getKey().toString(), process(e.getValue()));
                    } else if(e.getValue() instanceof String) {
                        qm.put(e.getKey().toString(), (String)e.getValue());
                    }
                }
            }
            return qm;
        }
    };
}
