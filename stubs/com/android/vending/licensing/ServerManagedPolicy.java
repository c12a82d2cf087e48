// Stand-in for the store's licensing client (com.android.vending.licensing): it always refuses.
package com.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last server response across runs. Only a refusal is stored, so what it reads back is
 * NOT_LICENSED or, before any answer, RETRY.
 */
public class ServerManagedPolicy implements Policy {

    private static final String PREFS_FILE = "com.android.vending.licensing.ServerManagedPolicy";
    private static final String PREF_REFUSED = "refused";

    private final SharedPreferences mPreferences;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        mPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void processServerResponse(LicenseResponse response) {
        mPreferences.edit().putBoolean(PREF_REFUSED, response == LicenseResponse.NOT_LICENSED).commit();
    }

    public LicenseResponse getLastResponse() {
        return mPreferences.getBoolean(PREF_REFUSED, false) ? LicenseResponse.NOT_LICENSED : LicenseResponse.RETRY;
    }
}
