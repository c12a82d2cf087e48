/*
 * Maps numeric fragment codes to enum constants through a static lookup table built from values().
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import java.util.HashMap;
import java.util.Map;

public enum FragmentType
{
    WordSearch(1),
    LastSearch(5);

    private final int ft;

    private static Map<Integer, FragmentType> codeToType = new HashMap<Integer, FragmentType>();
    static
    {
        for (FragmentType mode : FragmentType.values())
        {
            codeToType.put(mode.ft, mode);
        }
    }

    /**
     * Returns null for a code with no constant: getValue(5) gives LastSearch, while getValue(2)
     * gives null.
     */
    public static FragmentType getValue(int code)
    {
        return codeToType.get(code);
    }

    FragmentType(final int code)
    {
        this.ft = code;
    }

    public int getFt()
    {
        return ft;
    }
}
