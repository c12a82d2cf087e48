package com.privivio.easyenglishtextsreading.app.utils;

import java.util.LinkedList;
import java.util.List;

public abstract class ListUtils {
    /* tears list to parts according the max part size. 
     * e.g. maxPart = 2 and incoming list = [1,2,3,4,5], then result will be [[1,2],[3,4],[5]]*/
    public static <T> List<List<T>> tearListToParts(final List<T> list,
            final int maxPartSize) {
        if(list == null) {
            return null;
        } else {
            // Parts are subList views of the input and must not outlive structural changes to it.
            // maxPartSize must be positive; an empty list gives an empty result.
            final List<List<T>> preResult = new LinkedList<List<T>>();
            final int listSize = list.size();
            for(int i = 0; i < Math.ceil((double)listSize / maxPartSize); i++) {
                preResult.add(list.subList(
                    i * maxPartSize, Math.min((i + 1) * maxPartSize, listSize)));
            }
            return preResult;
        }
    }
}
