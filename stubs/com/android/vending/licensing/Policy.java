// Stand-in for the store's licensing client (com.android.vending.licensing): it always refuses.
package com.android.vending.licensing;

public interface Policy {

    void processServerResponse(LicenseResponse response);

    enum LicenseResponse {
        LICENSED,
        NOT_LICENSED,
        RETRY
    }
}
