/*
 * Checks that app licensing ends unlicensed under Robolectric. setUp gives ExFactory the
 * application and a UI handler and maps AppLicenseInfo to Info, so the checker gets a fixed key
 * and salt. runCheck takes the service intent the code started, runs AppLicenseChecker with it and
 * idles the main looper so results and broadcasts arrive. changeBroadcasts counts the broadcasts
 * whose action is the package name.
 */
package tiny.lib.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.licensing.LicenseHelper;

/** Key-app and store licensing stay in force and refuse here. */
@RunWith(RobolectricTestRunner.class)
public class LicensingTest {

    /**
     * A fixed key string and salt; the tests assert only the refusal, not these values.
     */
    static class Info extends AppLicenseInfo {
        @Override
        public String getPublicKey() {
            return "any key";
        }

        @Override
        public byte[] getSalt() {
            return new byte[]{1, 2, 3};
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ExFactory.setContext(app);
        ExFactory.createUiHandler();
        ExFactory.putImplClass(AppLicenseInfo.class, Info.class);
    }

    private long changeBroadcasts() {
        // Counts every such broadcast sent so far in the test, so a second check that sends none
        // leaves the count at 1.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> app.getPackageName().equals(i.getAction())).count();
    }

    private void runCheck() {
        final Intent check = shadowOf(app).getNextStartedService();
        // Fails if the next started service is not the checker.
        assertEquals(AppLicenseChecker.class.getName(), check.getComponent().getClassName());
        // The command is started with flags 0 and startId 1.
        Robolectric.buildService(AppLicenseChecker.class, check).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeCheckEndsNotLicensedAndBroadcastsOnce() {
        // The first status query returns 1 and starts a check service, which runCheck then picks
        // up.
        assertEquals(1, AppLicenseChecker.getLicenseKeyStatus());
        runCheck();

        assertEquals(AppLicenseChecker.LicenseState.NOT_LICENSED, AppLicenseChecker.getCurrentLicenseState());
        assertTrue(AppLicenseChecker.getCachedNotLicensed());
        assertEquals(1, changeBroadcasts());

        // asked again, it checks again; a repeated refusal is silent
        assertEquals(0, AppLicenseChecker.getLicenseKeyStatus());
        runCheck();
        // The count stays at 1: a repeated NOT_LICENSED sends no broadcast.
        assertEquals(1, changeBroadcasts());
    }

    @Test
    public void keyProviderStartsACheckAndHasNoKeyDataWithoutTheNativeLibrary() {
        final Uri key = Uri.parse("content://" + app.getPackageName() + "/key");
        // The provider query fails with UnsatisfiedLinkError, yet a check service has already been
        // started for runCheck to pick up.
        assertThrows(UnsatisfiedLinkError.class, () -> app.getContentResolver().query(key, null, null, null, null));
        runCheck();
        assertEquals(AppLicenseChecker.LicenseState.NOT_LICENSED, AppLicenseChecker.getCurrentLicenseState());
    }

    /**
     * One status query only: without the native library the status thread dies on its first
     * message, and Robolectric refuses messages to a dead looper.
     */
    @Test
    public void keyAppLicensingFindsNoKey() {
        // The reset makes the status come from this query alone.
        LicenseHelper.resetKeyStatus();
        assertFalse(LicenseHelper.isLicensed());
        assertEquals(LicenseHelper.KEY_NOT_EXIST, LicenseHelper.getLastKeyStatus());
    }
}
