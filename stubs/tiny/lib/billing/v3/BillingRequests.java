// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each asynchronous request returns its id at once and answers later on the billing handler. The
 * store holds no purchases beyond what the cache reports, and sells nothing.
 */
public class BillingRequests {

    private final Billing billing;

    BillingRequests(Billing billing) {
        this.billing = billing;
    }

    /**
     * Null when the cache holds nothing for this product type.
     */
    @Nullable
    public Boolean isPurchasedFromCache(@NotNull String product, @NotNull String sku) {
        final Purchases cached = getCached(product);
        return cached != null ? cached.contains(sku) : null;
    }

    public int isPurchased(@NotNull String product, @NotNull final String sku, @NotNull final RequestListener<Boolean> listener) {
        final Purchases purchases = getPurchases(product);
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(purchases.contains(sku));
            }
        });
    }

    public int getPurchasesCached(@NotNull String product, @NotNull final RequestListener<Purchases> listener) {
        final Purchases purchases = getPurchases(product);
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(purchases);
            }
        });
    }

    public int isBillingSupported(@NotNull String product, @NotNull final RequestListener<Object> listener) {
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new Object());
            }
        });
    }

    /**
     * Nothing is for sale, so the flow ends with ITEM_UNAVAILABLE.
     */
    public int purchase(@NotNull String product, @NotNull String sku, @Nullable String payload, @NotNull final PurchaseFlow purchaseFlow) {
        return post(new Runnable() {
            @Override
            public void run() {
                purchaseFlow.listener.onError(ResponseCodes.ITEM_UNAVAILABLE,
                        new Exception(ResponseCodes.getResponseText(ResponseCodes.ITEM_UNAVAILABLE)));
            }
        });
    }

    @Nullable
    private Purchases getCached(String product) {
        return billing.cache != null ? billing.cache.get(product) : null;
    }

    private Purchases getPurchases(String product) {
        final Purchases cached = getCached(product);
        return cached != null ? cached : new Purchases(new ArrayList<Purchase>());
    }

    private int post(Runnable answer) {
        billing.handler.post(answer);
        return billing.nextRequestId();
    }
}
