// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActivityCheckout extends Checkout {

    ActivityCheckout(@NotNull Billing billing, @NotNull Products products) {
        super(billing, products);
    }

    @NotNull
    public PurchaseFlow createOneShotPurchaseFlow(@NotNull RequestListener<Purchase> listener) {
        return new PurchaseFlow(listener);
    }

    /**
     * The stand-in starts no store activity, so no result is its own.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }
}
