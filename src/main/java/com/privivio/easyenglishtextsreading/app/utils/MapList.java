package com.privivio.easyenglishtextsreading.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * this class is the implementation of key,List<value> container class
 *
 */
public class MapList<T1 extends Object, T2 extends Object> {
    private final Map<T1, List<T2>> innerMap = new HashMap<T1, List<T2>>();

    /**
     * keyset for map
     */
    public Set<T1> keySet() {
        return innerMap.keySet();
    }

    /**
     * add value to key value mapping
     */
    public void addValue(final T1 key, final T2 value) {
        // Duplicates are kept, and values for one key stay in insertion order.
        List<T2> list = innerMap.get(key);
        if (list == null) {
            list = new LinkedList<T2>();
            innerMap.put(key, list);
        }
        list.add(value);
    }

    /**
     * get value list for the key or Collections.emptyList() if there no value for the key or key doesn't exists
     */
    public List<T2> get(final T1 key) {
        // A present list is returned live, so changes through it alter the map; the empty fallback
        // is immutable.
        List<T2> result = this.innerMap.get(key);
        if (result == null) {
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * remove collection for the key and returns the value collection
     */
    public List<T2> remove(final T1 key) {
        List<T2> result = this.innerMap.remove(key);
        if (result == null) {
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * @return all values from map
     */
    public List<T2> getAll() {
        // Order across keys follows HashMap iteration and is not defined.
        final List<T2> result = new ArrayList<T2>();
        for (final List<T2> value : innerMap.values()) {
            result.addAll(value);
        }
        return result;
    }

    /**
     * clears the map
     */
    public void clear() {
        this.innerMap.clear();
    }

    /**
     * this method merges the source into the current mapping container
     */
    public void merge(final MapList<T1, T2> source) {
        if (source != null) {
            for (final T1 key : source.keySet()) {
                // Read through source.get, so this is the source's own list, not a copy.
                final List<T2> sourceList = source.get(key);
                if (sourceList.isEmpty() == false) {
                    if (innerMap.containsKey(key)) {
                        final List<T2> targetList = innerMap.get(key);
                        if (targetList == null || targetList.isEmpty()) {
                            // Adopts the source list itself, so both MapLists share it from here
                            // on; the same holds below.
                            innerMap.put(key, sourceList);
                        } else {
                            for (final T2 sourceItem : sourceList) {
                                // Items already present by equals are skipped, but duplicates
                                // inside a source list that is adopted whole are kept.
                                if (targetList.contains(sourceItem) == false) {
                                    targetList.add(sourceItem);
                                }
                            }
                        }
                    } else {
                        innerMap.put(key, sourceList);
                    }
                }
            }
        }
    }

    /**
     * Same as merge, including duplicate skipping and list sharing.
     */
    public void addAll(final MapList<T1, T2> source) {
        merge(source);
    }
}
