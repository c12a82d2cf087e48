/*
 * Builds and launches Intents for store pages, uninstall and the live wallpaper chooser. It also
 * wraps broadcast receivers that forward to a callback, and turns Intents and ComponentNames into
 * strings and back. The launch helpers start the Intent from the given Activity when one is
 * passed. Otherwise they use ExFactory's context and add FLAG_ACTIVITY_NEW_TASK, which is needed
 * to start an activity from a context that is not an Activity. The NC variants try the market:
 * scheme first and fall back to the https page when no activity handles it. Only the action,
 * component, data and categories survive persistIntent and restoreIntent.
 */
package tiny.lib.misc.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Set;

import tiny.lib.misc.ExFactory;

public class IntentUtils {
	public static void showMarketUninstall(String packageName) {
		// A package: URI with ACTION_DELETE asks the system to uninstall that package.
		Uri marketUri = Uri.fromParts("package", packageName, null);
		Intent marketIntent = new Intent(Intent.ACTION_DELETE, marketUri);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ExFactory.getContext().startActivity(marketIntent);
	}

	public static void showMarketUninstallMe() {
		showMarketUninstall(ExFactory.getContext().getPackageName());
	}

	public static void showMarketApp(Activity baseActivity, String packageName) {
		Uri marketUri = Uri.parse("https://market.android.com/details?id=" + packageName + "&feature=search_result");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if (baseActivity == null)
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = (baseActivity == null) ? ExFactory.getContext() : baseActivity;
		ctx.startActivity(marketIntent);
	}

	public static void showMarketApp(String packageName) {
		showMarketApp(null, packageName);
	}

	public static void showMarketAppNC(Activity baseActivity, String packageName) {
		Uri marketUri = Uri.parse("market://details?id=" + packageName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if (baseActivity == null)
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = (baseActivity == null) ? ExFactory.getContext() : baseActivity;
		// Checking first avoids an ActivityNotFoundException when no store app handles market:
		// links.
		if (isActivityAvailable(marketIntent))
			ctx.startActivity(marketIntent);
		else
			showMarketApp(baseActivity, packageName);
	}

	public static void showMarketAppNC(String packageName) {
		showMarketAppNC(null, packageName);
	}

	public static void showMarketDeveloper(Activity baseActivity, String developerName) {
		Uri marketUri = Uri.parse("https://market.android.com/search?q=pub:" + developerName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if (baseActivity == null)
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = (baseActivity == null) ? ExFactory.getContext() : baseActivity;
		ctx.startActivity(marketIntent);
	}

	public static void showMarketDeveloper(String developerName) {
		showMarketDeveloper(null, developerName);
	}

	public static void showMarketDeveloperNC(Activity baseActivity, String developerName) {
		Uri marketUri = Uri.parse("market://search?q=pub:" + developerName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if (baseActivity == null)
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = (baseActivity == null) ? ExFactory.getContext() : baseActivity;
		if (isActivityAvailable(marketIntent))
			ctx.startActivity(marketIntent);
		else
			showMarketDeveloper(baseActivity, developerName);
	}

	public static void showMarketDeveloperNC(String developerName) {
		showMarketDeveloperNC(null, developerName);
	}

	/**
	 * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the ones
	 * startActivity can launch for an implicit Intent.
	 */
	public static boolean isActivityAvailable(Intent i) {
		return (ExFactory.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
	}

	public static boolean openLiveWallpaperPicker(Activity fromActivity) {
		Intent i = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		if (isActivityAvailable(i)) {
			if (fromActivity == null) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ExFactory.startActivity(i);
			} else {
				fromActivity.startActivity(i);
			}
			return true;
		}
		return false;
	}

	/**
	 * True if the live wallpaper feature is declared or the chooser Intent resolves to an
	 * activity.
	 */
	public static boolean isLiveWallpaperInstalled() {
		return (ExFactory.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
			|| isActivityAvailable(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)));
	}

	/**
	 * Remembers the context it was registered with, so unRegister() needs no argument.
	 */
	public static class ExBroadcastReceiver extends BroadcastReceiver {

		private Callback mCallback;
		private Context mRegisterContext;

		public static interface Callback {
			public void onReceive(ExBroadcastReceiver self, Context context, Intent intent);
		}

		public static ExBroadcastReceiver register(Context context, Callback callback, String ...actions) {
			ExBroadcastReceiver br = new ExBroadcastReceiver(context, callback);
			// With no actions nothing is registered, yet the receiver is still returned;
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered.
			if (actions != null && actions.length > 0) {
				IntentFilter actionsFilter = new IntentFilter();
				for (String action : actions) {
					actionsFilter.addAction(action);
				}
				context.registerReceiver(br, actionsFilter);
			}
			return br;
		}

		public static ExBroadcastReceiver register(Callback callback, String ...actions) {
			ExBroadcastReceiver br = new ExBroadcastReceiver(ExFactory.getContext(), callback);
			if (actions != null && actions.length > 0) {
				IntentFilter actionsFilter = new IntentFilter();
				for (String action : actions) {
					actionsFilter.addAction(action);
				}
				ExFactory.registerReceiver(br, actionsFilter);
			}
			return br;
		}

		private ExBroadcastReceiver(Context context, Callback callback) {
			super();
			mCallback = callback;
			mRegisterContext = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// With a null callback, broadcasts are ignored.
			if (mCallback != null) mCallback.onReceive(this, context, intent);
		}

		protected Context getRegistrarContext() {
			return mRegisterContext;
		}

		public void unRegister() {
			unRegister(mRegisterContext);
		}

		public void unRegister(Context context) {
			context.unregisterReceiver(this);
		}

	}

	private static final String PERSIST_DELIM = ";";

	private static final String ACTION_SIG = "act";
	private static final String CATEGORY_SIG = "cat";
	private static final String COMPONENT_SIG = "cn";
	private static final String DATA_SIG = "data";

	public static Intent getIntent(Class<?> baseClass) {
		return new Intent(ExFactory.getContext(), ExFactory.getImplClass(baseClass));
	}

	/**
	 * Writes "package/class", or an empty string for null, in the form restoreCn reads.
	 */
	public static String persistCn(ComponentName cn) {
		if (cn == null)
			return "";
		return cn.getPackageName() + "/" + cn.getClassName();
	}

	/**
	 * Returns null for null or empty input, no slash, or nothing after the slash. An empty package
	 * means this app's package, and a class starting with '.' is put after the package: "/.Main"
	 * becomes this package plus ".Main".
	 */
	public static ComponentName restoreCn(String cn) {
		if (!StrUtils.isNullOrEmpty(cn)) {
			int pos = cn.indexOf('/');
			if (pos >= 0 && pos + 1 < cn.length()) {
				String p = cn.substring(0, pos);
				if (p.length() == 0)
					p = ExFactory.getPackageName();
				String c = cn.substring(pos + 1);
				if (c.length() > 0 && c.charAt(0) == '.')
					c = p + c;
				return new ComponentName(p, c);
			}
		}
		return null;
	}

	/**
	 * Keys and values share one delimiter, so the result alternates key;value;key;value.
	 */
	private static void append(StringBuilder sb, String key, String value) {
		if (sb.length() > 0)
			sb.append(PERSIST_DELIM);
		sb.append(key).append(PERSIST_DELIM).append(value);
	}

	/**
	 * For example, action "a" with category "c" gives "act;a;cat;c". Each category adds its own
	 * pair.
	 */
	public static String persistIntent(Intent i) {
		StringBuilder sb = new StringBuilder();
		if (i.getAction() != null)
			append(sb, ACTION_SIG, i.getAction());
		if (i.getComponent() != null)
			append(sb, COMPONENT_SIG, persistCn(i.getComponent()));
		if (i.getData() != null)
			append(sb, DATA_SIG, i.getData().toString());
		Set<String> cats = i.getCategories();
		if (cats != null && !cats.isEmpty()) {
			for (String cat : cats) {
				append(sb, CATEGORY_SIG, cat);
			}
		}
		return sb.toString();
	}

	public static Intent restoreIntent(String str) {
		Intent i = new Intent();
		if (!StrUtils.isNullOrEmpty(str)) {
			String[] tokens = str.split(PERSIST_DELIM);
			// Reads tokens two at a time as key and value. An unpaired trailing token is ignored,
			// and String.split drops trailing empty tokens, so "act;" restores no action.
			for (int j = 0; j < tokens.length - 1; j += 2) {
				String key = tokens[j];
				String val = tokens[j + 1];
				if (ACTION_SIG.equals(key))
					i.setAction(val);
				else if (COMPONENT_SIG.equals(key))
					i.setComponent(restoreCn(val));
				else if (DATA_SIG.equals(key))
					i.setData(Uri.parse(val));
				else if (CATEGORY_SIG.equals(key))
					i.addCategory(val);
			}
		}
		return i;
	}

	/**
	 * Data and categories are not checked; only a missing action and a missing component make an
	 * Intent count as empty.
	 */
	public static boolean isEmpty(Intent i) {
		return i == null || (StrUtils.isNullOrEmpty(i.getAction()) && (i.getComponent() == null));
	}

}
