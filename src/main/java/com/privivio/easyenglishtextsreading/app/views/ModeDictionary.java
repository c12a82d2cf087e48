/*
 * Dictionary display modes, each tied to a fixed int code. getValue maps a code back to its mode
 * through a table filled once when the enum class loads.
 */
package com.privivio.easyenglishtextsreading.app.views;

import java.util.HashMap;
import java.util.Map;

public enum ModeDictionary {
    NORMAL(0),
    LETTER(1),
    LASTSEARCH(2);
    private static Map<Integer, ModeDictionary> modesByValue = new HashMap<>();

    static {
        for (ModeDictionary mode : ModeDictionary.values()) {
            modesByValue.put(mode.mode, mode);
        }
    }

    private final int mode;

    ModeDictionary(int mode) {
        this.mode = mode;
    }

    /**
     * Returns null for a code with no mode, for example 3.
     */
    public static ModeDictionary getValue(int modeDictionary) {
        return modesByValue.get(modeDictionary);
    }

    public int getMode() {
        return mode;
    }
}
