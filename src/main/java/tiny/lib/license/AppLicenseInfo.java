package tiny.lib.license;

/**
 * Provides the license public key and the obfuscator salt.
 * Implementations are obtained through ExFactory.
 */
public abstract class AppLicenseInfo {
    /**
     * Public key handed to LicenseChecker.
     */
    public abstract String getPublicKey();
    public abstract byte[] getSalt();
}
