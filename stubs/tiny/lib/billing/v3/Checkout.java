// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Ready once started: listeners waiting then, or added while started, are told once. Stopping
 * drops the listeners still waiting.
 */
public class Checkout {

    final Billing billing;
    private final Products products;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private boolean started;

    Checkout(@NotNull Billing billing, @NotNull Products products) {
        this.billing = billing;
        this.products = products;
    }

    /**
     * The stand-in opens no store screen, so the activity is not kept.
     */
    @NotNull
    public static ActivityCheckout forActivity(@NotNull Activity activity, @NotNull Billing billing, @NotNull Products products) {
        return new ActivityCheckout(billing, products);
    }

    public void whenReady(@NotNull Listener listener) {
        listeners.add(listener);
        if (started) {
            notifyReady();
        }
    }

    public void start() {
        started = true;
        notifyReady();
    }

    public void stop() {
        started = false;
        listeners.clear();
    }

    private void notifyReady() {
        final BillingRequests requests = billing.newRequestsBuilder().create();
        final List<Listener> ready = new ArrayList<Listener>(listeners);
        listeners.clear();
        for (final Listener l : ready) {
            for (final String product : products.skus.keySet()) {
                l.onReady(requests, product, true);
            }
            l.onReady(requests);
        }
    }

    public interface Listener {
        void onReady(@NotNull BillingRequests requests);

        void onReady(@NotNull BillingRequests requests, @NotNull String product, boolean billingSupported);
    }
}
