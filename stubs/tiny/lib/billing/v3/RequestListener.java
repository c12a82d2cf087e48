// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import org.jetbrains.annotations.NotNull;

public interface RequestListener<R> {
    void onSuccess(@NotNull R result);

    void onError(int response, @NotNull Exception e);
}
