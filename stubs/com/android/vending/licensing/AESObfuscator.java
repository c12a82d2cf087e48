// Stand-in for the store's licensing client (com.android.vending.licensing): it always refuses.
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
