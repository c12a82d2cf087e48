// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

/**
 * Checks purchases that come from a store; the stand-in gets none, so it has nothing to check.
 */
public interface PurchaseVerifier {
}
