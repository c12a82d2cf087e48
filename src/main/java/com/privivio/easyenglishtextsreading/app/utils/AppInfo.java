/*
 * Abstract base describing an app edition: subclasses supply identifying strings, a configuration
 * object and whether this is the full edition.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import tiny.lib.misc.utils.AbstractConfig;

public abstract class AppInfo {
    /**
     * Runs initializeGa before any subclass constructor body. That method is empty, so
     * construction has no side effect here.
     */
    protected AppInfo() {
        initializeGa();
    }

    private static final boolean GA_IS_DRY_RUN = false;
    private static final int GA_DISPATCH_PERIOD = 30;

    public abstract String getAppCode();

    public abstract String getAppName();

    public abstract String getTrackingPrefKey();

    public abstract AbstractConfig getConfig();

    public abstract String getConfigChangedAction();

    public abstract String getFullAplicationPackageName();

    public abstract String getPropertyId();

    public abstract boolean isFull();

    private void initializeGa() {
    }
}
