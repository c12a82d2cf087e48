package tiny.lib.billing;

import android.app.Activity;

import org.jetbrains.annotations.Nullable;

/**
 * BillingHelper keeps only weak references, so the registrant must hold its own reference or
 * callbacks stop.
 */
public interface IBillingObserver {

    /**
     * @param purchased true if this state was restored from cached or loaded purchases,
     *                  false if it came from the user's purchase request
     */
    void onPurchaseStateChanged(String sku, BillingHelper.PurchaseState state, boolean purchased);

    void onRequestPurchaseResponse(String product, BillingHelper.ResponseCode code);

    void onTransactionsRestored();

    void onBillingChecked(boolean supported);

    void onSubscriptionChecked(boolean supported);

    void onPurchasesChanged();

    /**
     * Used to choose where purchases start. Returning null lets later observers or the last opened
     * activity be used.
     */
    @Nullable
    Activity getBuyPageBaseActivity();
}
