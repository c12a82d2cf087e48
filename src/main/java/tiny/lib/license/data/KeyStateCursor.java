/*
 * Builds the single-row cursor that the license provider returns. The state is turned into a key
 * status, LicenseHelper makes key data for that status, and the row holds the key version, that
 * data and a signature computed over the same string.
 */
package tiny.lib.license.data;

import android.database.MatrixCursor;

import tiny.lib.license.AppLicenseChecker;
import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.licensing.LicenseHelper;

/**
 * Single-row cursor holding the key version, key data and key data signature
 * for a license state.
 * See {@link tiny.lib.misc.licensing.LicenseHelper#getKeyData(int)} for more info.
 */
public class KeyStateCursor extends MatrixCursor {
    /**
     * The order of these names must match the order of the values passed to addRow.
     */
    private static String[] KEY_STATE_COLUMNS = new String[]{
            "KEY_VERSION",
            "KEY_DATA",
            "KEY_DATA_SIGNATURE"
    };

    private KeyStateCursor(String[] columnNames, int initialCapacity) {
        super(columnNames, initialCapacity);
    }

    public static KeyStateCursor fromLicenseState(AppLicenseChecker.LicenseState state) {
        KeyStateCursor result = new KeyStateCursor(KEY_STATE_COLUMNS, 1);
        // Computed once and reused for both the row and its signature, so the signature covers
        // exactly the data in the row.
        String keyData = LicenseHelper.getKeyData(state.toKeyStatus());

        L.d("KeyData: '%s', KeyVersion: %d", keyData, new Object[]{LicenseHelper.getKeyVersion()});

        result.addRow(new Object[]{
                LicenseHelper.getKeyVersion(),
                keyData,
                LicenseHelper.getKeyDataSign(ExFactory.getContext(), keyData)
        });

        return result;
    }
}
