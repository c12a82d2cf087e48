package tiny.lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import tiny.lib.billing.helper.AbstractBillingObserver;
import tiny.lib.billing.v3.Billing;
import tiny.lib.billing.v3.Cache;
import tiny.lib.billing.v3.Purchase;
import tiny.lib.billing.v3.Purchases;
import tiny.lib.misc.ExFactory;

/** In-app billing through the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    /** Observers are held weakly: each test keeps its own. */
    static class Recorder extends AbstractBillingObserver {
        /**
         * Each callback adds one string, so the asserts check the exact order and count of
         * callbacks.
         */
        final List<String> heard = new ArrayList<>();

        Recorder() {
            super(null);
        }

        @Override
        public void onPurchaseStateChanged(String sku, BillingHelper.PurchaseState state, boolean purchased) {
            // Formats a state change as "sku STATE purchased", for example "premium PURCHASED
            // true".
            heard.add(sku + " " + state + " " + purchased);
        }

        @Override
        public void onRequestPurchaseResponse(String product, BillingHelper.ResponseCode code) {
            heard.add(product + " " + code);
        }

        @Override
        public void onPurchasesChanged() {
            heard.add("changed");
        }
    }

    /**
     * An instance field keeps the weakly held observer reachable while the test runs.
     */
    private final Recorder observer = new Recorder();

    @Before
    public void setUp() {
        // The context and the UI handler are set before any BillingHelper call.
        ExFactory.setContext(RuntimeEnvironment.getApplication());
        ExFactory.createUiHandler();
        BillingHelper.registerObserver(observer);
    }

    @Test
    public void nothingIsPurchased() {
        // A one-element array lets the lambda store the answer; it stays null until the callback
        // runs, so a missing callback fails the FALSE check.
        final Boolean[] any = {null};
        assertFalse(BillingHelper.isPurchased("premium"));
        BillingHelper.isAnyPurchased(v -> any[0] = v);
        // isAnyPurchased answers through the main looper, so the array is read only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, any[0]);
        // Loading the transactions gives exactly one onPurchasesChanged and no state change for
        // any sku, since nothing is bought.
        assertTrue(BillingHelper.isTransactionsLoaded());
        assertFalse(BillingHelper.isPurchased("premium"));
        assertEquals(Collections.singletonList("changed"), observer.heard);
    }

    @Test
    public void purchaseEndsUnpaidAndClosesItsActivity() {
        final Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // requestPurchase starts BillingV3PurchaseActivity from the parent; the test takes that
        // intent from the shadow and builds the activity itself.
        BillingHelper.requestPurchase(parent, "premium");
        final Intent started = shadowOf(parent).getNextStartedActivity();
        final BillingV3PurchaseActivity purchase =
                Robolectric.buildActivity(BillingV3PurchaseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The response names the product type "inapp", not the sku.
        assertEquals(Collections.singletonList("inapp RESULT_ITEM_UNAVAILABLE"), observer.heard);
        assertTrue(purchase.isFinishing());
        assertEquals("Item not available for purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingHelper.isPurchased("premium"));

        // without a sku there is nothing to buy
        started.removeExtra(BillingV3PurchaseActivity.EXTRA_SKU);
        // With the sku extra removed from the same intent, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(BillingV3PurchaseActivity.class, started).setup().get().isFinishing());
    }

    /** Test-only: the stand-in's cache reports "premium" as bought. */
    @Implements(Billing.class)
    public static class PaidStore {
        @Implementation
        protected static Cache newCache() {
            // The cache ignores its product argument and always returns one purchased "premium".
            return product -> new Purchases(Collections.singletonList(new Purchase("premium", Purchase.State.PURCHASED)));
        }
    }

    @Test
    @Config(shadows = PaidStore.class, instrumentedPackages = "tiny.lib.billing.v3")
    public void paidStoreShowsThePurchasedBranch() {
        final Boolean[] any = {null};
        BillingHelper.isAnyPurchased(v -> any[0] = v);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, any[0]);
        // The state change for "premium" arrives before the general change notice.
        assertEquals(List.of("premium PURCHASED true", "changed"), observer.heard);
        assertTrue(BillingHelper.isPurchased("premium"));
        // Only skus present in the cache count as purchased.
        assertFalse(BillingHelper.isPurchased("other"));
    }
}
