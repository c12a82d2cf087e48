package tiny.lib.billing.helper;

import android.app.Activity;

import org.jetbrains.annotations.Nullable;

import tiny.lib.billing.BillingHelper;
import tiny.lib.billing.IBillingObserver;

/**
 * An abstract implementation of the {@link IBillingObserver} interface. You can
 * use this class if you do not want to implement all methods of the
 * {@link IBillingObserver} interface.
 * 
 */
public abstract class AbstractBillingObserver implements IBillingObserver {

    private Activity mActivity;

    /**
     * The activity may be null; it is stored as given and returned unchanged by
     * getBuyPageBaseActivity, so callers of that method must handle null.
     */
    public AbstractBillingObserver(@Nullable Activity baseActivity) {
        mActivity = baseActivity;
    }

    @Override
    public Activity getBuyPageBaseActivity() {
        return mActivity;
    }

   /**
    * Every callback below does nothing, so subclasses override only the events they need.
    */
   @Override
    public void onBillingChecked(boolean supported) {
        // do nothing
    }

    @Override
    public void onSubscriptionChecked(boolean supported) {
        // do nothing
    }

    @Override
    public void onPurchasesChanged() {
        // do nothing
    }

    @Override
    public void onTransactionsRestored() {
        // do nothing
    }

    @Override
    public void onRequestPurchaseResponse(String productId, BillingHelper.ResponseCode code) {
        // do nothing

    }
}
