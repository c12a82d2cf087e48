// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

/**
 * A fallback source of products; the stand-in loads none.
 */
public interface Inventory {
}
