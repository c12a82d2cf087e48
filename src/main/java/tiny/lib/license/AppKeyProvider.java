/*
 * Answers a content query on the "key" path, under an authority equal to the app's package name,
 * with a one-row cursor that describes the app's license state; insert, delete and update change
 * nothing. query matches the URI against a static UriMatcher that is built on first use. For a
 * match, handleKeyStatus reads the state from AppLicenseChecker, starts a background check unless
 * the app is licensed, and swaps an undefined state for the cached not-licensed flag before
 * building a KeyStateCursor.
 */
package tiny.lib.license;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.Nullable;

import tiny.lib.license.data.KeyStateCursor;

public class AppKeyProvider extends ContentProvider {

    /**
     * Shared by every instance and built once, from onCreate or on first lookup; it needs
     * getContext() for the authority, so it can only be created once a Context is attached.
     */
    private static UriMatcher MATCHER;
    private static final int KEY_STATUS = 1;

    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.%s.dir";
    private static final String KEY = "key";

    @Override
    public boolean onCreate() {
        createMatcher();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than the key path, including null, leaves this null, so callers get null
        // rather than an empty cursor.
        Cursor cursor = null;

        switch (getURIMatch(uri)) {
            case KEY_STATUS:
                cursor = handleKeyStatus();
                break;
        }

        return cursor;
    }

    /**
     * The check it starts runs later in the service, so this query reports the state already
     * stored. For example, a stored RETRY response gives UNDEFINED, and if the cached flag is set
     * the cursor reports NOT_LICENSED.
     */
    private Cursor handleKeyStatus() {
        AppLicenseChecker.LicenseState state = AppLicenseChecker.getCurrentLicenseState();

        // Request a license check unless the app is already licensed
        if (AppLicenseChecker.LicenseState.LICENSED != state)
            AppLicenseChecker.checkLicenseState();

        // If current state is UNDEFINED - check cached state instead
        if (state == AppLicenseChecker.LicenseState.UNDEFINED) {
            if (AppLicenseChecker.getCachedNotLicensed())
                state = AppLicenseChecker.LicenseState.NOT_LICENSED;
        }

        return KeyStateCursor.fromLicenseState(state);
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI; for package a.b it is
        // "vnd.android.cursor.dir/vnd.a.b.dir".
        return String.format(CONTENT_TYPE, getContext().getPackageName());
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private int getURIMatch(@Nullable Uri uri) {
        // A null URI maps to 0, which is neither KEY_STATUS (1) nor a match, so query returns
        // null.
        return uri != null ? getMatcher().match(uri) : 0;
    }

    private UriMatcher getMatcher() {
        if (MATCHER == null) {
            createMatcher();
        }

        return MATCHER;
    }

    private void createMatcher() {
        // The repeated null check keeps a matcher built by an earlier onCreate or lookup from
        // being replaced.
        if (MATCHER == null) {
            MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
            MATCHER.addURI(getContext().getPackageName(), KEY, KEY_STATUS);
        }
    }
}
