package tiny.lib.billing;

/**
 * Supplies the store's public key to BillingHelper. The implementation is obtained through
 * ExFactory.
 */
public interface IBillingConfiguration {
    String getPublicKey();
}
