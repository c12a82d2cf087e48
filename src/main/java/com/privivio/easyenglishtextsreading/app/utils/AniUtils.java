/*
 * Each duration maps to a platform integer resource read through a Context, so the value follows
 * the device configuration.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.content.Context;

public class AniUtils {

    /**
     * Animation durations taken from the platform's configured animation times.
     */
    public enum Duration {
        SHORT(android.R.integer.config_shortAnimTime);

        private final int resId;

        Duration(int resId) {
            this.resId = resId;
        }

        public long toMillis(Context context) {
            return context.getResources().getInteger(resId);
        }
    }
}
