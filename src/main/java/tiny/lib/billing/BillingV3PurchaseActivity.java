/*
 * Hosts a purchase flow: it reads the product, SKU and payload extras set by
 * BillingHelper.requestPurchase, finishes at once if the product or SKU is missing, and otherwise
 * starts a checkout from BillingHelper.createCheckout, which finishes this activity once the
 * purchase succeeds or fails.
 */
package tiny.lib.billing;

import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

import tiny.lib.billing.v3.ActivityCheckout;
import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.StrUtils;

public class BillingV3PurchaseActivity extends ExActivity {
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_PAYLOAD = "payload";

    private ActivityCheckout checkout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sku = getStringExtra(EXTRA_SKU);
        final String product = getStringExtra(EXTRA_PRODUCT);
        final String payload = getStringExtra(EXTRA_PAYLOAD);
        if (StrUtils.isNullOrEmpty(product) || StrUtils.isNullOrEmpty(sku)) {
            finish();
        } else {
            checkout = BillingHelper.createCheckout(this, product, sku, payload);
            checkout.start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checkout must receive the billing result so that its purchase listener runs before
        // this activity closes.
        checkout.onActivityResult(requestCode, resultCode, data);
        finish();
    }



}
