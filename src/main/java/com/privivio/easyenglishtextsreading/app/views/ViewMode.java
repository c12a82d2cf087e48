/*
 * Layout modes LIST and GRID with codes 1 and 2. getValue looks a code up in a table filled once
 * at class load and returns null for any other code, such as 0.
 */
package com.privivio.easyenglishtextsreading.app.views;

import java.util.HashMap;
import java.util.Map;

public enum ViewMode {
    LIST(1),
    GRID(2);
    private static Map<Integer, ViewMode> modesByValue = new HashMap<Integer, ViewMode>();

    static {
        for (ViewMode mode : ViewMode.values()) {
            modesByValue.put(mode.mode, mode);
        }
    }

    private final int mode;

    ViewMode(int mode) {
        this.mode = mode;
    }

    public static ViewMode getValue(int viewMode) {
        return modesByValue.get(viewMode);
    }

    public int getMode() {
        return mode;
    }
}
