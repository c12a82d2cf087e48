// Stand-in for the store's licensing client (com.android.vending.licensing): it always refuses.
package com.android.vending.licensing;

import android.content.Context;

/**
 * There is no licence server here: every check is answered NOT_LICENSED, whatever the key.
 */
public class LicenseChecker {

    private final Policy mPolicy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        mPolicy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        mPolicy.processServerResponse(Policy.LicenseResponse.NOT_LICENSED);
        callback.dontAllow();
    }

    /**
     * Holds no connection, so there is nothing to release.
     */
    public synchronized void onDestroy() {
    }
}
