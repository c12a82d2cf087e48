// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Purchases known per product type ("inapp", "subs"). The stand-in only reads it.
 */
public interface Cache {
    @Nullable
    Purchases get(@NotNull String product);
}
