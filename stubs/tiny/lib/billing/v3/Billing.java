// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): there is no store here, so
// it answers unpaid. Nothing is purchased and a purchase flow ends without a purchase.
package tiny.lib.billing.v3;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers from the Cache that the configuration hands in; the stand-in never writes to it, and the
 * cache of {@link #newCache()} holds nothing. Results reach listeners later, through the handler.
 */
public class Billing {

    public static boolean DEBUG;

    final Handler handler;
    @Nullable
    final Cache cache;
    private int lastRequestId = -1;

    public Billing(@NotNull Context context, @NotNull Handler handler, @NotNull Configuration configuration) {
        this.handler = handler;
        this.cache = configuration.getCache();
    }

    @NotNull
    public static Cache newCache() {
        return new Cache() {
            @Nullable
            @Override
            public Purchases get(@NotNull String product) {
                return null;
            }
        };
    }

    /**
     * No purchase ever comes from a store here, so the verifier has nothing to accept.
     */
    @NotNull
    public static PurchaseVerifier newPurchaseVerifier(@NotNull String publicKey) {
        return new PurchaseVerifier() {
        };
    }

    @NotNull
    public RequestsBuilder newRequestsBuilder() {
        return new RequestsBuilder();
    }

    synchronized int nextRequestId() {
        return ++lastRequestId;
    }

    public class RequestsBuilder {
        @NotNull
        public BillingRequests create() {
            return new BillingRequests(Billing.this);
        }
    }

    public interface Configuration {
        @NotNull
        String getPublicKey();

        @Nullable
        Cache getCache();

        @NotNull
        PurchaseVerifier getPurchaseVerifier();

        @Nullable
        Inventory getFallbackInventory(@NotNull Checkout checkout, @NotNull Executor onLoadExecutor);
    }
}
