// Stand-in for the store's licensing client (com.android.vending.licensing): it always refuses.
package com.android.vending.licensing;

/**
 * Hides stored policy data; the stand-in stores only a refusal, which needs no hiding.
 */
public interface Obfuscator {
}
