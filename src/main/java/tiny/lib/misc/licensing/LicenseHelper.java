/*
 * Tracks whether a companion key package licenses the app, caching the last status in static
 * fields and refreshing it on a background handler thread. getKeyStatus answers from the cache,
 * creates the handler thread on first need, and posts MSG_UPDATE_KEY_STATUS when no check has run
 * yet or the last one is older than KEY_UPDATE_PERIOD. The handler computes the status through a
 * registered KeyStatusRetriever in self-licensed mode, or the native check otherwise. Its receiver
 * resets the cache and schedules a refresh when the key or app package is broadcast, added,
 * replaced or removed. An installed but unchecked key counts as licensed for a grace period.
 */
package tiny.lib.misc.licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.NativeLoader;
import tiny.lib.misc.utils.TinyMiscNativeStreamsDescr;

/**
 * Auxilary class which helps to find out license key status.
 */
public class LicenseHelper {

	private static final int MSG_UPDATE_KEY_STATUS = 0x200;

	public static enum LicenseMode {
		KeyLicensed, SelfLicensed
	}

	private static LicenseMode licenseMode = LicenseMode.KeyLicensed;

	private static KeyStatusRetriever keyStatusRetriever = null;

	public static final int KEY_NOT_EXIST = 0;

	public static final int KEY_NOT_CHECKED = 1;

	public static final int KEY_OK = 2;

	public static final int KEY_WRONG_VERSION = 0xFF;

	/**
	 * Time during which a not yet checked key is treated as valid.
	 */
	private static final long KEY_NOT_CHECKED_GRACE_PERIOD = 3 * 60 * 1000; // 3min

	/**
	 * Minimal period between key status updates.
	 */
	private static final long KEY_UPDATE_PERIOD = 15 * 1000; // 15sec

	/**
	 * Returns how long to wait before the next refresh is due; e.g. a status taken 5s ago gives
	 * 15000 - 5000 = 10000ms, and anything older than 15s gives 0.
	 */
	private static long getKeyUpdateDelay() {
		long now = SystemClock.elapsedRealtime();
		long delta = now - lastKeyStatusTime;
		if (delta > KEY_UPDATE_PERIOD) {
			return 0L;
		} else {
			return KEY_UPDATE_PERIOD - delta;
		}
	}

	private static class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
			// Broadcasts whose action equals the key or app package name also trigger a refresh.
			IntentFilter keyFilter = new IntentFilter(getKeyPackageName());
			keyFilter.addAction(ExFactory.getPackageName());
			// The receivers are registered once, when the handler is built by createHandler.
			ExFactory.registerReceiver(keyBroadcasts, keyFilter);
			// package install/replace/remove events
			IntentFilter f2 = new IntentFilter();
			f2.addCategory(Intent.CATEGORY_DEFAULT);
			f2.addDataScheme("package");
			f2.addAction(Intent.ACTION_PACKAGE_ADDED);
			f2.addAction(Intent.ACTION_PACKAGE_REPLACED);
			f2.addAction(Intent.ACTION_PACKAGE_REMOVED);
			ExFactory.registerReceiver(keyBroadcasts, f2);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_KEY_STATUS:
				// A retriever is used only in self-licensed mode; otherwise the native check
				// inspects the key package.
				if (licenseMode != LicenseMode.KeyLicensed
						&& keyStatusRetriever != null) {
					lastKeyStatus = keyStatusRetriever.getLicensedKeyStatus();
				} else {
					lastKeyStatus = getKeyStatusNative(ExFactory.getContext(),
							getKeyPackageName());
				}
				// Setting the timestamp also marks the status as checked, so getKeyStatus stops
				// posting refreshes for KEY_UPDATE_PERIOD.
				lastKeyStatusTime = SystemClock.elapsedRealtime();
				// Drops refreshes queued while this one ran, so a burst of requests yields one
				// check.
				removeMessages(MSG_UPDATE_KEY_STATUS);
				break;

			default:
				super.handleMessage(msg);
			}
		}

		private BroadcastReceiver keyBroadcasts = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Uri uri = intent.getData();
				if (uri != null) {
					if (Intent.ACTION_PACKAGE_ADDED.equals(action)
							|| Intent.ACTION_PACKAGE_REPLACED.equals(action)
							|| Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
						// Package events carry the package name in the data URI
						// ("package:a.b.key"), so it replaces the action for the comparison below.
						action = uri.getSchemeSpecificPart();
					}
				}
				if (getKeyPackageName().equals(action)
						|| ExFactory.getPackageName().equals(action)) {
					long delayTime = getKeyUpdateDelay();
					// Clears the timestamp and installed flag, so the next getKeyStatus re-reads
					// the installed state.
					resetKeyStatus();
					// Waits half the remaining period; e.g. 10000ms remaining gives a 5000ms
					// delay.
					handler.sendEmptyMessageDelayed(MSG_UPDATE_KEY_STATUS,
							delayTime / 2);
				}
			}
		};

	}

	private static volatile String keyPackageName;

	private static volatile String appPackageName;

	/**
	 * Derives the key package from the running package; e.g. "a.b" gives "a.b.key".
	 */
	public static synchronized String getKeyPackageName() {
		if (null == keyPackageName) {
			Context context = ExFactory.getContext();
			keyPackageName = context.getPackageName() + ".key";
		}
		return keyPackageName;
	}

	public static synchronized String getAppPackageName() {
		if (null == appPackageName) {
			Context context = ExFactory.getContext();
			String pkg = context.getPackageName();
			// When running inside the key package, strips the 4-character ".key" suffix; e.g.
			// "a.b.key" gives "a.b".
			if (pkg.endsWith(".key")) {
				pkg = pkg.substring(0, pkg.length() - 4);
			}
			appPackageName = pkg;
		}
		return appPackageName;
	}

	public static interface KeyStatusRetriever {
		boolean isKeyInstalled();

		int getLicensedKeyStatus();
	}

	public static void setKeyStatusRetriever(
			KeyStatusRetriever keyStatusRetriever) {
		LicenseHelper.keyStatusRetriever = keyStatusRetriever;
		// Passing null reverts to key-licensed mode with the native check.
		licenseMode = null != keyStatusRetriever ? LicenseMode.SelfLicensed
				: LicenseMode.KeyLicensed;
	}

	private static volatile MyHandler handler;

	private static void createHandler() {
		HandlerThread th = new HandlerThread("key-processing-th");
		th.start();
		handler = new MyHandler(th.getLooper());
	}

	private static volatile int lastKeyStatus = 0;

	/**
	 * Null means not yet looked up; resetKeyStatus sets it back to null.
	 */
	private static volatile Boolean isKeyInstalledCached = null;
	private static volatile long lastKeyStatusTime = 0L;

	/**
	 * Set on the first call that sees KEY_NOT_CHECKED and never cleared, so the grace period runs
	 * once per process.
	 */
	private static volatile long keyNotCheckedFirstTime = 0L;

	public static native String getKeyData(int version);

	public static native String getKeyDataSign(Context ctx, String payload);

	public static native boolean resolveResources(Context ctx,
			String[] resNames, int[] resMappingId);

	private static native int getKeyStatusNative(Context ctx,
			String keyPackageName);

	private static native int getKeyVersionNative();

	private static volatile int keyVersionCached = -1;

	private static boolean isKeyInstalled() {
		boolean result;
		// In self-licensed mode the retriever is asked on every call and nothing is cached.
		if (licenseMode == LicenseMode.SelfLicensed && null != keyStatusRetriever) {
			result = keyStatusRetriever.isKeyInstalled();
		} else if (null != isKeyInstalledCached) {
			return isKeyInstalledCached;
		} else {
			PackageManager pm = ExFactory.getPackageManager();
			try {
				// Throws NameNotFoundException when the key package is absent, which is cached as
				// not installed.
				pm.getPackageInfo(LicenseHelper.getKeyPackageName(), 0);
				isKeyInstalledCached = Boolean.TRUE;
			} catch (PackageManager.NameNotFoundException e) {
				isKeyInstalledCached = Boolean.FALSE;
			}
			result = isKeyInstalledCached;
		}
		return result;
	}

	public static void loadLibrary() {
		NativeLoader.loadLibrary(TinyMiscNativeStreamsDescr.class);
	}

	public static int getKeyVersion() {
		if (keyVersionCached < 0) {
			keyVersionCached = getKeyVersionNative();
		}
		return keyVersionCached;
	}

	public static int getKeyStatus() {
		int keyStatus = 0;
		// A confirmed KEY_OK is returned without posting any refresh.
		if (lastKeyStatus == KEY_OK) {
			// return KEY_OK imediately
			keyStatus = lastKeyStatus;
		} else if (lastKeyStatus == KEY_NOT_EXIST && lastKeyStatusTime > 0L) {
			// key already checked and absent: no new check until the status
			// is reset
			keyStatus = lastKeyStatus;
		} else {

			if (null == handler) {
				createHandler();
			}

			// Before the first check, reports only whether the key package is installed.
			if (0L == lastKeyStatusTime) {
				lastKeyStatus = isKeyInstalled() ? KEY_NOT_CHECKED
						: KEY_NOT_EXIST;
			}

			long now = SystemClock.elapsedRealtime();

			if (lastKeyStatusTime == 0L
					|| lastKeyStatusTime + KEY_UPDATE_PERIOD < now) {
				handler.sendEmptyMessage(MSG_UPDATE_KEY_STATUS);
			}
			if (lastKeyStatus == KEY_NOT_CHECKED) {
				if (keyNotCheckedFirstTime == 0L) {
					keyNotCheckedFirstTime = now;
				}
				// Inside three minutes from the first unchecked answer, KEY_OK is returned; after
				// that keyStatus stays 0, the KEY_NOT_EXIST value, until a real status arrives.
				if (keyNotCheckedFirstTime + KEY_NOT_CHECKED_GRACE_PERIOD > now) {
					L.d("keyStatus grace period");
					keyStatus = KEY_OK;
				}
			} else {
				keyStatus = lastKeyStatus;
			}
		}
		return keyStatus;
	}

	public static void resetKeyStatus() {
		lastKeyStatusTime = 0L;
		isKeyInstalledCached = null;
	}

	public static int getLastKeyStatus() {
		return lastKeyStatus;
	}

	public static boolean isLicensed() {
		int keyStatus = LicenseHelper.getKeyStatus();

		if (keyStatus == LicenseHelper.KEY_WRONG_VERSION) {
			// A key of the wrong version throws instead of returning false.
			throw new RuntimeException("Wrong version of the key");
		}

		return keyStatus == LicenseHelper.KEY_OK;
	}

	public static boolean isKeyCorrupted() {
		// True when the key package is present but its status is not KEY_OK; during the grace
		// period it is false.
		return LicenseHelper.isKeyInstalled() && !LicenseHelper.isLicensed();
	}

}
