// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import org.jetbrains.annotations.NotNull;

/**
 * Carries the listener that hears how a purchase ended.
 */
public class PurchaseFlow {

    @NotNull
    final RequestListener<Purchase> listener;

    PurchaseFlow(@NotNull RequestListener<Purchase> listener) {
        this.listener = listener;
    }
}
