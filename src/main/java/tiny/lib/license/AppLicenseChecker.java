/*
 * Runs a license server check as a service and keeps the result where other code can read it.
 * Static callers use getCurrentLicenseState, which rebuilds the stored ServerManagedPolicy and
 * maps its last response, and checkLicenseState, which starts this service with
 * ACTION_CHECK_STATE. A SharedPreferences flag caches a not-licensed result across runs. In the
 * service, handleCommand leads to checkLicense, which starts an asynchronous LicenseChecker; its
 * callbacks set the shared static state, release the checker, may broadcast an intent whose action
 * is the package name, and stop the service.
 */
package tiny.lib.license;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;
import com.android.vending.licensing.ServerManagedPolicy;

import org.jetbrains.annotations.Nullable;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExService;
import tiny.lib.misc.utils.IntentUtils;

public class AppLicenseChecker extends ExService implements LicenseCheckerCallback {

    private static final String LOCAL_PREFS = "lic-checker";
    private static final String PREF_NOT_LICENSED = "not_licensed";
    private static final String ACTION_CHECK_STATE = "ACTION_CHECK_STATE";

    /**
     * Static so that the static readers and the service callbacks share it; every
     * getCurrentLicenseState call overwrites it.
     */
    private static LicenseState mLicenseState = LicenseState.UNDEFINED;
    private OnLicenseCheckListener mOnLicenseCheckListener;
    private LicenseChecker mChecker;
    /**
     * Guards creating and releasing mChecker, so cleanUp cannot release a checker while
     * checkLicense is replacing it.
     */
    private static final Object SYNC_OBJECT = new Object();

    /**
     * Reads false when the flag has never been written.
     */
    public static boolean getCachedNotLicensed() {
        return ExFactory.getContext()
                .getSharedPreferences(LOCAL_PREFS, Context.MODE_PRIVATE)
                .getBoolean(PREF_NOT_LICENSED, false);
    }

    /**
     * commit writes synchronously, so a later getCachedNotLicensed sees the new value.
     */
    private static void setCachedNotLicensed(boolean val) {
        ExFactory.getContext()
                .getSharedPreferences(LOCAL_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_NOT_LICENSED, val)
                .commit();
    }

    public static void checkLicenseState() {
        Intent startIntent = IntentUtils.getIntent(AppLicenseChecker.class);
        startIntent.setAction(ACTION_CHECK_STATE);
        ExFactory.startService(startIntent);
    }

    /**
     * Same steps as the provider's key query, but it returns the numeric code; for example,
     * UNDEFINED with the cached flag set becomes NOT_LICENSED, which maps to 0.
     */
    public static int getLicenseKeyStatus() {
        LicenseState state = getCurrentLicenseState();

        // Request a license check unless the app is already licensed
        if (LicenseState.LICENSED != state)
            checkLicenseState();

        // If current state is UNDEFINED - check cached state instead
        if (state == LicenseState.UNDEFINED) {
            if (getCachedNotLicensed())
                state = LicenseState.NOT_LICENSED;
        }

        return state.toKeyStatus();
    }

    /**
     * @return license state derived from the last stored license server response, or
     * {@link tiny.lib.license.AppLicenseChecker.LicenseState#UNDEFINED} if it is unknown
     * or could not be read. Callers can also use
     * {@link tiny.lib.license.AppLicenseChecker#getCachedNotLicensed()} to check the cached
     * not licensed flag.
     */
    public static LicenseState getCurrentLicenseState() {
        try {
            // Reset first, so a null last response or an unlisted response yields UNDEFINED rather
            // than a value left by an earlier call.
            mLicenseState = LicenseState.UNDEFINED;
            Context ctx = ExFactory.getContext();
            ContentResolver resolver = ctx.getContentResolver();
            AppLicenseInfo licenseInfo = ExFactory.getImplObject(AppLicenseInfo.class);

            String deviceId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);

            // Built from the same salt, package name and device ID as in checkLicense, so this
            // policy reads the values that the service's check stored.
            AESObfuscator obfuscator = new AESObfuscator(
                    licenseInfo.getSalt(),
                    ctx.getPackageName(),
                    deviceId);

            ServerManagedPolicy policy = new ServerManagedPolicy(ctx, obfuscator);

            Policy.LicenseResponse lastResponse = policy.getLastResponse();

            if (lastResponse != null) {
                switch (lastResponse) {
                    case LICENSED:
                        mLicenseState = LicenseState.LICENSED;
                        break;
                    case NOT_LICENSED:
                        mLicenseState = LicenseState.NOT_LICENSED;
                        break;
                    case RETRY:
                        mLicenseState = LicenseState.UNDEFINED;
                        break;
                }
            }
        } catch (Exception e) {
            mLicenseState = LicenseState.UNDEFINED;
        }

        return mLicenseState;
    }

    private void callChangeStateBroadcast() {
        // Receivers that listen for the package name as the action learn that the state may have
        // changed.
        sendBroadcast(new Intent(getPackageName()));
    }

    @Override
    public void allow() {
        // Every grant broadcasts, but the cached flag is written only when it was set, which
        // avoids a needless write.
        mLicenseState = LicenseState.LICENSED;
        cleanUp();
        callChangeStateBroadcast();

        if (getCachedNotLicensed())
            setCachedNotLicensed(false);

        stopSelf();
    }

    @Override
    public void dontAllow() {
        // Once LICENSED is recorded, a later denial leaves both the state and the cached flag as
        // they are.
        if (mLicenseState != LicenseState.LICENSED) {
            // The broadcast goes out only when the flag first becomes set, so repeated denials
            // send nothing new.
            boolean callBroadcast = !getCachedNotLicensed();

            mLicenseState = LicenseState.NOT_LICENSED;

            if (callBroadcast) {
                setCachedNotLicensed(true);
                callChangeStateBroadcast();
            }
        }

        cleanUp();
        stopSelf();
    }

    @Override
    public void applicationError(ApplicationErrorCode applicationErrorCode) {
        // The five named configuration errors count as NOT_LICENSED; any other code, such as
        // CHECK_IN_PROGRESS, gives UNDEFINED. In neither case is the cached flag set or a
        // broadcast sent.
        switch (applicationErrorCode) {
            case INVALID_PACKAGE_NAME:
                mLicenseState = LicenseState.NOT_LICENSED;
                break;
            case INVALID_PUBLIC_KEY:
                mLicenseState = LicenseState.NOT_LICENSED;
                break;
            case MISSING_PERMISSION:
                mLicenseState = LicenseState.NOT_LICENSED;
                break;
            case NON_MATCHING_UID:
                mLicenseState = LicenseState.NOT_LICENSED;
                break;
            case NOT_MARKET_MANAGED:
                mLicenseState = LicenseState.NOT_LICENSED;
                break;
            default:
                mLicenseState = LicenseState.UNDEFINED;
                break;
        }

        cleanUp();
        stopSelf();
    }

    private void cleanUp() {
        synchronized (SYNC_OBJECT) {
            try {
                // Errors while releasing the checker are ignored, so stopSelf and super.onDestroy
                // still run.
                if (mChecker != null)
                    mChecker.onDestroy();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    private void checkLicense() {
        synchronized (SYNC_OBJECT) {
            try {
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                AppLicenseInfo licenseInfo = ExFactory.getImplObject(AppLicenseInfo.class);
                AESObfuscator obfuscator = new AESObfuscator(licenseInfo.getSalt(), getPackageName(), deviceId);
                ServerManagedPolicy policy = new ServerManagedPolicy(this, obfuscator);

                // Kept in a field so cleanUp can release it when a callback arrives or the service
                // is destroyed.
                mChecker = new LicenseChecker(this, policy, licenseInfo.getPublicKey());

                // Returns before the server answers; the result comes later through allow,
                // dontAllow or applicationError on this service.
                mChecker.checkAccess(this);

            } catch (Exception e) {
                if (mOnLicenseCheckListener != null) {
                    mLicenseState = LicenseState.UNDEFINED;
                    applicationError(ApplicationErrorCode.CHECK_IN_PROGRESS);
                }
            }
        }
    }

    @Override
    public int handleCommand(@Nullable Intent intent, int flags, int startId) {
        // Intents with another action are ignored, while a null intent still runs a check.
        if (intent != null) {
            if (ACTION_CHECK_STATE.equals(intent.getAction())) {
                handleCheckLicense(intent);
            }
        } else
            handleCheckLicense(null);

        // Asks the system to restart the service if it is killed; such a restart brings a null
        // intent, which handleCommand also turns into a check.
        return START_STICKY;
    }

    private void handleCheckLicense(@Nullable Intent data) {
        checkLicense();
    }

    public static interface OnLicenseCheckListener {
        public void OnLicenseChecked(LicenseState state);
    }

    public static enum LicenseState {
        UNDEFINED,
        LICENSED,
        NOT_LICENSED;

        /**
         * NOT_LICENSED maps to 0, UNDEFINED to 1 and LICENSED to 2; 255 is reached only by a
         * constant that is not listed here.
         */
        public int toKeyStatus() {
            int result;

            switch (this) {
                case UNDEFINED:
                    result = 1;
                    break;
                case LICENSED:
                    result = 2;
                    break;
                case NOT_LICENSED:
                    result = 0;
                    break;
                default:
                    result = 255;
                    break;
            }

            return result;
        }
    }
}
