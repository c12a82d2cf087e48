// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Purchases {

    @NotNull
    public final List<Purchase> list;

    public Purchases(@NotNull List<Purchase> list) {
        this.list = list;
    }

    /**
     * True when the sku has an entry in the PURCHASED state.
     */
    boolean contains(String sku) {
        for (final Purchase p : list) {
            if (p.sku.equals(sku) && p.state == Purchase.State.PURCHASED) {
                return true;
            }
        }
        return false;
    }
}
