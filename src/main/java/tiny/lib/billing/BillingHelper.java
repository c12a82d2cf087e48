/*
 * Static facade over one lazily created billing client, used to query, load and start in-app and
 * subscription purchases. Purchase queries check a replaceable hook first, then the library's
 * cached answer, and otherwise return false at once while an async request runs; when the request
 * resolves, weakly held observers are notified. isAnyPurchased loads the in-app purchase list
 * once, queues callbacks while the load is in flight, and stores the result. checkBillingSupported
 * caches support per product type, and an in-app success also starts that purchase load.
 * requestPurchase opens BillingV3PurchaseActivity, which builds the checkout through
 * createCheckout, and purchase results come back to the observers.
 */
package tiny.lib.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tiny.lib.billing.v3.ActivityCheckout;
import tiny.lib.billing.v3.Billing;
import tiny.lib.billing.v3.BillingRequests;
import tiny.lib.billing.v3.Cache;
import tiny.lib.billing.v3.Checkout;
import tiny.lib.billing.v3.Inventory;
import tiny.lib.billing.v3.Products;
import tiny.lib.billing.v3.Purchase;
import tiny.lib.billing.v3.PurchaseVerifier;
import tiny.lib.billing.v3.Purchases;
import tiny.lib.billing.v3.RequestListener;
import tiny.lib.billing.v3.ResponseCodes;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExActivityStack;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StrUtils;

/**
 * Every public member is static and works on the single instance held in InstanceHolder.inst, so
 * all state below is shared process-wide.
 */
public class BillingHelper {

    private static final String TAG = "NewBillingHelper";

    /**
     * The one billing client, built in the constructor with the UI handler; createCheckout binds
     * checkouts to it and getBilling exposes it.
     */
    private final Billing billing;

    /**
     * Held weakly, so registering does not keep an observer alive; cleared entries are pruned
     * lazily by getActualObservsers, registerObserver and unregisterObserver, and all access
     * synchronizes on this list.
     */
    private final LinkedList<WeakReference<IBillingObserver>> observers;
    private final BillingRequests requests;

    /**
     * Tri-state: null while unknown, set only by the listener in checkBillingSupported, once for
     * "inapp" and once for "subs" respectively.
     */
    private Boolean isBillingSupported;
    private Boolean isSubscriptionSupported;

    /**
     * -1 means no support check is in flight; otherwise it holds the request id so that repeated
     * calls return null instead of issuing a second request.
     */
    private int isSubscriptionsSupportedRequestId = -1;
    private int isBillingSupportedRequestId = -1;

    // whether any purchase is in purchased state, null until loaded
    private Boolean isAnyPurchased;

    /**
     * -1 while no purchase load is running; while it is non-negative, isAnyPurchased only queues
     * callbacks and never starts a second load.
     */
    private int getPurchasesRequestId = -1;
    /**
     * Callbacks waiting for the first purchase load; guarded by synchronizing on the list itself
     * and drained, called or not, when the load ends.
     */
    private static final LinkedList<AnyPurchasedCallback> anyPurchasedCallbacks = new LinkedList<AnyPurchasedCallback>();


    /**
     * Only reached through InstanceHolder, so the client is built on first use of any static
     * member that touches the instance.
     */
    private BillingHelper() {
        final Handler h = ExFactory.getUiHandler();

        billing = new Billing(ExFactory.getContext(), h, new Billing.Configuration() {

            @NotNull
            @Override
            public String getPublicKey() {
                // The public key comes from the IBillingConfiguration implementation that
                // ExFactory returns, so that implementation must be available before the first
                // billing call.
                return ExFactory.getImplObject(IBillingConfiguration.class).getPublicKey();
            }

            @Nullable
            @Override
            public Cache getCache() {
                return Billing.newCache();
            }

            @NotNull
            @Override
            public PurchaseVerifier getPurchaseVerifier() {
                // The verifier reuses the same public key as getPublicKey.
                return Billing.newPurchaseVerifier(getPublicKey());
            }

            @Nullable
            @Override
            public Inventory getFallbackInventory(@NotNull Checkout checkout, @NotNull Executor onLoadExecutor) {
                // Returning null means no fallback inventory is supplied.
                return null;
            }
        });
        observers = new LinkedList<WeakReference<IBillingObserver>>();


        // Built once and shared by every static query method below.
        requests = billing.newRequestsBuilder().create();
    }


    /**
     * Billing.DEBUG is a static field, so this affects the library as a whole, not just this
     * helper's client.
     */
    public static void setDebug(boolean debug) {
        Billing.DEBUG = debug;
    }

    /**
     * Copies the live observers under the lock and prunes cleared references, so callers notify
     * outside the lock; an observer that registers or unregisters during a notification therefore
     * cannot disturb the loop, and the strong references keep each observer alive until it has
     * been called.
     */
    private static List<IBillingObserver> getActualObservsers() {
        synchronized (InstanceHolder.inst.observers) {
            final List<IBillingObserver> target = new ArrayList<IBillingObserver>(InstanceHolder.inst.observers.size());
            for (final Iterator<WeakReference<IBillingObserver>> it = InstanceHolder.inst.observers.iterator();
                 it.hasNext(); ) {
                final WeakReference<IBillingObserver> wo = it.next();
                final IBillingObserver o = wo.get();
                if (o != null) {
                    target.add(o);
                } else {
                    it.remove();
                }
            }
            return target;
        }
    }

    /**
     * Holder idiom: the JVM initializes this class once, on first access to inst, so the instance
     * is created lazily and without explicit locking.
     */
    static class InstanceHolder {
        static final BillingHelper inst = new BillingHelper();
    }

    /**
     * Order matters: valueOf(int) maps a numeric response by position, e.g. 0 gives RESULT_OK and
     * 1 gives RESULT_USER_CANCELED, while -1 or 7 fall outside the range and give RESULT_ERROR.
     */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            return (index < 0 || index >= values.length) ? RESULT_ERROR : values[index];
        }
    }

    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED,
        EXPIRED;

        /**
         * Any library state without its own case falls into default and is reported as CANCELED; a
         * null state would throw NullPointerException at the switch.
         */
        static PurchaseState fromState(Purchase.State state) {
            switch (state) {
                case PURCHASED:
                    return PURCHASED;

                case CANCELLED:
                    return CANCELED;

                case REFUNDED:
                    return REFUNDED;

                case EXPIRED:
                    return EXPIRED;

                default:
                    return CANCELED;
            }
        }


    }

    /**
     * Never blocks: a cache miss returns false right away, and a later positive answer arrives
     * only through observers, which should query again on onPurchasesChanged.
     */
    public static boolean isPurchased(final String product, String sku) {
        // A non-null hook answer overrides everything, including the cache.
        final Boolean hookRet = ExFactory.getImplObject(BillingHooksBase.class).isPurchased(product, sku);
        final boolean ret;
        if (hookRet != null) {
            ret = hookRet;
        } else if (StrUtils.isEmpty(sku)) {
            ret = false;
        } else {
            final Boolean purchased = InstanceHolder.inst.requests.isPurchasedFromCache(product, sku);
            if (purchased != null) {
                ret = purchased;
                // A cached positive marks isAnyPurchased for whatever product type was asked.
                if (purchased) {
                    InstanceHolder.inst.isAnyPurchased = true;
                }
            } else {
                ret = false;
                // Each cache miss issues its own request; there is no in-flight guard here as
                // there is for isAnyPurchased.
                InstanceHolder.inst.requests.isPurchased(product, sku, new RequestListener<Boolean>() {
                    @Override
                    public void onSuccess(@NotNull Boolean result) {
                        if (result) {
                            // On this async path, only in-app results set isAnyPurchased.
                            if ("inapp".equals(product)) {
                                InstanceHolder.inst.isAnyPurchased = true;
                            }
                            for (IBillingObserver o : getActualObservsers()) {
                                // The last argument is true because the state was loaded, not
                                // produced by a purchase request.
                                o.onPurchaseStateChanged(sku, PurchaseState.PURCHASED, true);
                                o.onPurchasesChanged();
                            }
                        }
                    }

                    // Errors notify no one; the caller has already received false.
                    @Override
                    public void onError(int response, @NotNull Exception e) {

                    }
                });
            }
        }
        return ret;
    }

    public static Billing getBilling() {
        return InstanceHolder.inst.billing;
    }

    /**
     * Returns the known value and calls cb synchronously, or returns null while the value is
     * unknown and delivers cb after the load succeeds.
     */
    public static Boolean isAnyPurchased(@Nullable AnyPurchasedCallback cb) {
        final Boolean ret;
        if (InstanceHolder.inst.isAnyPurchased != null) {
            if (cb != null) {
                cb.onRequestDone(InstanceHolder.inst.isAnyPurchased);
            }
            ret = InstanceHolder.inst.isAnyPurchased;
        } else {
            if (cb != null) {
                // The callback is queued before the in-flight check, so a call made during a
                // running load is served by that load.
                synchronized (anyPurchasedCallbacks) {
                    anyPurchasedCallbacks.add(cb);
                }
            }
            if (InstanceHolder.inst.getPurchasesRequestId >= 0) {
                ret = null;
            } else {
                // The stored id is what makes later calls queue their callbacks instead of
                // starting another request.
                InstanceHolder.inst.getPurchasesRequestId = InstanceHolder.inst.requests.getPurchasesCached("inapp", new RequestListener<Purchases>() {

                    // Drains the queue under the lock and calls the callbacks outside it; on
                    // failure the queue is cleared without calling anyone, so those callbacks
                    // never fire.
                    private void invokeCallbacks(final boolean success) {
                        final AnyPurchasedCallback[] cbs;
                        synchronized (anyPurchasedCallbacks) {
                            if (success && !anyPurchasedCallbacks.isEmpty()) {
                                cbs = anyPurchasedCallbacks.toArray(new AnyPurchasedCallback[anyPurchasedCallbacks.size()]);
                            } else {
                                cbs = null;
                            }
                            anyPurchasedCallbacks.clear();
                        }

                        if (cbs != null) {
                            // Treats a still-unknown value as false rather than passing null.
                            final boolean isAnyPurchased = InstanceHolder.inst.isAnyPurchased == null ? false : InstanceHolder.inst.isAnyPurchased;
                            for (AnyPurchasedCallback cb : cbs) {
                                cb.onRequestDone(isAnyPurchased);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(@NotNull Purchases result) {
                        // One PURCHASED entry is enough: a list of [CANCELLED, PURCHASED] gives
                        // true, and an empty list gives false.
                        boolean found = false;
                        for (final Purchase p : result.list) {
                            if (p.state == Purchase.State.PURCHASED) {
                                found = true;
                                break;
                            }
                        }

                        // Stored before observers and callbacks run, so they see the loaded value
                        // through isAnyPurchased and isTransactionsLoaded.
                        InstanceHolder.inst.isAnyPurchased = found;
                        InstanceHolder.inst.getPurchasesRequestId = -1;

                        // Each observer gets one state change per purchase, marked as restored,
                        // and then a single onPurchasesChanged.
                        for (IBillingObserver o : getActualObservsers()) {
                            for (final Purchase p : result.list) {
                                o.onPurchaseStateChanged(p.sku, PurchaseState.fromState(p.state), true);
                            }
                            o.onPurchasesChanged();
                        }
                        invokeCallbacks(true);
                    }

                    @Override
                    public void onError(int response, @NotNull Exception e) {
                        // Clearing the id with isAnyPurchased still null lets the next call retry
                        // the load.
                        InstanceHolder.inst.getPurchasesRequestId = -1;
                        invokeCallbacks(false);
                    }
                });
                // Normally still null here; it holds a value only if the listener already ran.
                ret = InstanceHolder.inst.isAnyPurchased;
            }
        }
        return ret;
    }

    /**
     * Turns true after any path sets isAnyPurchased, so a single cached positive from isPurchased
     * counts even when no full load has run.
     */
    public static boolean isTransactionsLoaded() {
        return InstanceHolder.inst.isAnyPurchased != null;
    }

    public static boolean isPurchased(String sku) {
        return isPurchased("inapp", sku);
    }

    public static boolean isSubscribed(String sku) {
        return isPurchased("subs", sku);
    }

    /**
     * skuId is turned into the SKU string through ExFactory.getString before the in-app lookup.
     */
    public static boolean isPurchased(int skuId) {
        return isPurchased(ExFactory.getString(skuId));
    }

    public static boolean isSubscribed(int skuId) {
        return isSubscribed(ExFactory.getString(skuId));
    }

    /**
     * Binds a checkout to the activity and starts a one-shot purchase once it is ready;
     * BillingV3PurchaseActivity calls start on the result and forwards onActivityResult to it.
     */
    @NotNull
    public static ActivityCheckout createCheckout(@NotNull final Activity activity, @NotNull final String product, @NotNull final String sku, @Nullable final String payload) {
        final ActivityCheckout ck = Checkout.forActivity(activity,
                InstanceHolder.inst.billing,
                Products.create().add(product, Arrays.asList(product))

        );
        ck.whenReady(new Checkout.Listener() {
            @Override
            public void onReady(@NotNull BillingRequests requests) {
                requests.purchase(product,
                        sku,
                        payload,
                        ck.createOneShotPurchaseFlow(new RequestListener<Purchase>() {
                            // Runs on the UI thread and finishes only when the activity's class is
                            // exactly BillingV3PurchaseActivity, so an activity passed in by other
                            // callers stays open.
                            private void finishActivity() {
                                ExFactory.ensureUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity.getClass().equals(BillingV3PurchaseActivity.class)) {
                                            activity.finish();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(@NotNull Purchase result) {
                                // The checkout is stopped first in both outcomes, before observers
                                // run.
                                ck.stop();
                                final PurchaseState state = PurchaseState.fromState(result.state);
                                if (state == PurchaseState.PURCHASED) {
                                    // Only a PURCHASED result updates the flag; other states leave
                                    // it unchanged.
                                    InstanceHolder.inst.isAnyPurchased = true;
                                }
                                for (IBillingObserver observer : getActualObservsers()) {
                                    // The last argument is false because this state comes from the
                                    // user's own purchase request.
                                    observer.onPurchaseStateChanged(result.sku, state, false);
                                    observer.onPurchasesChanged();
                                }
                                finishActivity();
                            }

                            @Override
                            public void onError(int response, @NotNull Exception e) {
                                ck.stop();
                                for (IBillingObserver observer : getActualObservsers()) {
                                    // Failures reach observers as a response code rather than as a
                                    // state change, and a numeric code outside the enum's range
                                    // becomes RESULT_ERROR.
                                    observer.onRequestPurchaseResponse(product, ResponseCode.valueOf(response));
                                }
                                finishActivity();
                                ExFactory.showToast(ResponseCodes.getResponseText(response));
                            }
                        })
                );
            }

            @Override
            public void onReady(@NotNull BillingRequests requests, @NotNull String product, boolean billingSupported) {

            }
        });
        return ck;
    }

    /**
     * Prefers the first non-null activity from the observers in registration order, then the most
     * recently opened activity; the result can still be null.
     */
    @Nullable
    public static Activity getSubjectActivity() {
        Activity ret = null;
        for (IBillingObserver o : getActualObservsers()) {
            ret = o.getBuyPageBaseActivity();
            if (ret != null) {
                break;
            }
        }

        if (ret == null) {
            ret = ExActivityStack.getLastOpened();
        }

        return ret;
    }


    /**
     * The hook gets the first chance, and returning true skips the purchase screen entirely. Note
     * the parameter order sku then product, which is the reverse of createCheckout.
     */
    public static void requestPurchase(
            @Nullable final Activity parentActivity,
            @NotNull final String sku,
            @NotNull final String product,
            @Nullable final String payload) {

        final boolean handled = ExFactory.getImplObject(BillingHooksBase.class).requestPurchase(product, sku);

        if (!handled) {
            if (parentActivity != null) {
                parentActivity.startActivity(IntentUtils.getIntent(BillingV3PurchaseActivity.class)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_PRODUCT, product)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_SKU, sku)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_PAYLOAD, payload)
                );
            } else {
                // With no calling activity there is no task to launch into, so
                // FLAG_ACTIVITY_NEW_TASK is added.
                ExFactory.startActivity(IntentUtils.getIntent(BillingV3PurchaseActivity.class)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_PRODUCT, product)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_SKU, sku)
                        .putExtra(BillingV3PurchaseActivity.EXTRA_PAYLOAD, payload)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        }
    }

    public static void requestPurchase(@NotNull String sku, @NotNull String product, @Nullable String payload) {
        requestPurchase(getSubjectActivity(),
                sku,
                product,
                payload
        );
    }

    /**
     * These shortcuts fix the product type to "inapp" or "subs" and send no payload.
     */
    public static void requestPurchase(@NotNull String sku) {
        requestPurchase(sku, "inapp", null);
    }

    public static void requestPurchase(@NotNull Activity activity, @NotNull String sku) {
        requestPurchase(activity, sku, "inapp", null);
    }

    public static void requestPurchase(int skuId) {
        requestPurchase(ExFactory.getString(skuId), "inapp", null);
    }

    public static void requestSubscription(@NotNull String sku) {
        requestPurchase(sku, "subs", null);
    }

    public static void requestSubscription(int productId) {
        requestPurchase(ExFactory.getString(productId), "subs", null);
    }

    /**
     * Skips the hook and the purchase screen; the caller's activity must start the checkout and
     * forward onActivityResult, and it is not finished when the purchase ends.
     */
    public static ActivityCheckout requestPurchaseForActivity(@NotNull Activity parentActivity,
                                                              @NotNull final String product,
                                                              @NotNull String sku,
                                                              @Nullable final String payload) {
        return createCheckout(parentActivity, product, sku, payload);
    }

    /**
     * Duplicates are detected by identity, cleared references are removed during the scan, and new
     * observers go to the end, so notifications follow registration order; the caller must keep
     * its own strong reference or the observer is dropped silently.
     */
    public static void registerObserver(IBillingObserver observer) {
        if (observer != null) {
            synchronized (InstanceHolder.inst.observers) {
                for (final Iterator<WeakReference<IBillingObserver>> it = InstanceHolder.inst.observers.descendingIterator();
                     it.hasNext(); ) {
                    final WeakReference<IBillingObserver> wo = it.next();
                    final IBillingObserver o = wo.get();
                    if (o != null) {
                        if (o == observer) {
                            return;
                        }
                    } else {
                        it.remove();
                    }
                }
                InstanceHolder.inst.observers.add(new WeakReference<IBillingObserver>(observer));
            }
        }
    }

    /**
     * Removes every entry holding this observer together with any cleared references; an observer
     * that was never registered is ignored.
     */
    public static void unregisterObserver(IBillingObserver observer) {
        if (observer != null) {
            synchronized (InstanceHolder.inst.observers) {
                for (final Iterator<WeakReference<IBillingObserver>> it = InstanceHolder.inst.observers.descendingIterator();
                     it.hasNext(); ) {
                    final WeakReference<IBillingObserver> wo = it.next();
                    final IBillingObserver o = wo.get();
                    if (o == null || o == observer) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the cached answer, or null while a check is running or has just been started; the
     * answer then reaches observers. Product types other than "inapp" and "subs" always issue a
     * request that caches nothing and notifies no observer.
     */
    public static Boolean checkBillingSupported(final String product) {
        Boolean ret = null;
        if ("inapp".equals(product)) {
            if (InstanceHolder.inst.isBillingSupported != null) {
                ret = InstanceHolder.inst.isBillingSupported;
                return ret;
            } else if (InstanceHolder.inst.isBillingSupportedRequestId >= 0) {
                return ret;
            }
        } else if ("subs".equals(product)) {
            if (InstanceHolder.inst.isSubscriptionSupported != null) {
                ret = InstanceHolder.inst.isSubscriptionSupported;
                return ret;
            } else if (InstanceHolder.inst.isSubscriptionsSupportedRequestId >= 0) {
                return ret;
            }
        }

        final int reqId = InstanceHolder.inst.requests.isBillingSupported(product, new RequestListener<Object>() {
            // Stores the result and clears the in-flight id before notifying, so observers that
            // call back in see the settled value.
            private void callObservers(boolean result) {
                if ("inapp".equals(product)) {

                    InstanceHolder.inst.isBillingSupported = result;
                    InstanceHolder.inst.isBillingSupportedRequestId = -1;
                    if (result) {
                        // Once in-app billing is known to work, the purchase list is loaded
                        // without a callback, which fills isAnyPurchased and notifies observers.
                        isAnyPurchased(null);
                    }
                } else if ("subs".equals(product)) {
                    InstanceHolder.inst.isSubscriptionSupported = result;
                    InstanceHolder.inst.isSubscriptionsSupportedRequestId = -1;
                }

                for (IBillingObserver o : getActualObservsers()) {
                    if ("inapp".equals(product)) {
                        o.onBillingChecked(result);
                    } else if ("subs".equals(product)) {
                        o.onSubscriptionChecked(result);
                    }
                }
            }

            @Override
            public void onSuccess(@NotNull Object result) {
                // Any success counts as supported, and the result object is not inspected; every
                // error, whatever its code, counts as unsupported.
                callObservers(true);
            }

            @Override
            public void onError(int response, @NotNull Exception e) {
                callObservers(false);
            }
        });

        // The id is stored only after the request call returns, marking the check as in flight for
        // later callers.
        if ("inapp".equals(product)) {
            InstanceHolder.inst.isBillingSupportedRequestId = reqId;
        } else if ("subs".equals(product)) {
            InstanceHolder.inst.isSubscriptionsSupportedRequestId = reqId;
        }

        return ret;
    }

    public static Boolean checkBillingSupported() {
        return checkBillingSupported("inapp");
    }

    public static Boolean checkSubscriptionSupported() {
        return checkBillingSupported("subs");
    }

    /**
     * Default hook with no effect; the implementation that ExFactory.getImplObject returns for
     * this class may override it, where requestPurchase returning true claims the purchase and a
     * non-null isPurchased overrides every lookup.
     */
    public static class BillingHooksBase {
        public boolean requestPurchase(String product, String sku) {
            return false;
        }

        public Boolean isPurchased(String product, String sku) {
            return null;
        }
    }

    /**
     * Called synchronously when the value is already known, otherwise once after a successful
     * load; it is not called when the load fails.
     */
    public interface AnyPurchasedCallback {
        public void onRequestDone(boolean isAnyPurchased);
    }

}
