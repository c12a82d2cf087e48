/*
 * Queries the package manager and activity manager about the running app, using ExFactory's
 * context wherever no context is passed in. Failures in the version and label lookups are printed
 * and replaced by "unknown". getPackageInfo returns null on any exception, which
 * isPackageInstalled turns into false.
 */
package tiny.lib.misc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import tiny.lib.misc.ExFactory;

public class RuntimeUtils {

	public static boolean isServiceRunning(Context context, Class<?> cls) {
		return isServiceRunning(context, cls.getName());
	}

    public static boolean isServiceRunning(Context context, String cls) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> svcList = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isSvcRunning = false;
        String mePackage = context.getPackageName();
        String meServiceClass = cls;
        for (ActivityManager.RunningServiceInfo svc : svcList) {
            // A match needs both this context's package and the given class name, so same-named
            // services in other packages do not count.
            if (mePackage.equals(svc.service.getPackageName()) && meServiceClass.equals(svc.service.getClassName())) {
                isSvcRunning = true;
                break;
            }
        }
        return isSvcRunning;
    }
	
	public static String getApplicationVersion(String format) {
		Context context = ExFactory.getContext();
		String ver = "unknown";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ver = pi.versionName + " rev " + pi.versionCode;
		} catch (Exception e) { e.printStackTrace(); }
		
		if (format != null)
			ver = format.contains("%s") ? String.format(format, ver) : format + " " + ver; 
		
		return ver;
	}

	public static String getApplicationLabel() {
		Context context = ExFactory.getContext();
		String label = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			CharSequence cs = ai.loadLabel(pm);
			if (cs != null)
				label = cs.toString();
		} catch (Exception e) { e.printStackTrace(); }
		
		// A label that loads as null also yields "unknown".
		return label != null ? label : "unknown";
	}

	public static PackageInfo getPackageInfo(String pkgName, int exFlags) {
		Context context = ExFactory.getContext();
		PackageInfo pi = null;
		try {
			// exFlags are passed straight to getPackageInfo; a missing package raises
			// NameNotFoundException, which is caught here.
			pi = context.getPackageManager().getPackageInfo(pkgName, exFlags);
		} catch (Exception e) {
		}
		
		return pi;
	}
	
	public static boolean isPackageInstalled(String pkgName) {
		return getPackageInfo(pkgName, 0) != null;
	}

}
