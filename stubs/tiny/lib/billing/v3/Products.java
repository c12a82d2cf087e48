// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The product types a checkout works with, each with its skus.
 */
public class Products {

    final Map<String, List<String>> skus = new LinkedHashMap<String, List<String>>();

    @NotNull
    public static Products create() {
        return new Products();
    }

    @NotNull
    public Products add(@NotNull String product, @NotNull List<String> skus) {
        this.skus.put(product, skus);
        return this;
    }
}
