// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import org.jetbrains.annotations.NotNull;

public class Purchase {

    @NotNull
    public final String sku;
    @NotNull
    public final State state;

    public Purchase(@NotNull String sku, @NotNull State state) {
        this.sku = sku;
        this.state = state;
    }

    public enum State {
        PURCHASED,
        CANCELLED,
        REFUNDED,
        EXPIRED
    }
}
