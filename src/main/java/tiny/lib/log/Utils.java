package tiny.lib.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class Utils {
	
	/**
	 * Returns cmdline of this application if possible
	 * @return cmdline of current process or null if not present / accessible
	 */
	public static String getCmdline() {

		FileInputStream fs = null;
		String ret = null;

		try {

			fs = new FileInputStream("/proc/self/cmdline");
			
			// /proc/self/cmdline holds NUL-separated arguments, and only the first 1024 bytes are
			// read. The name ends at the first byte <= ' ', NUL included. Bytes are signed, so a
			// non-ASCII byte also ends it. An empty file makes read return -1, giving null.
			byte[] buf = new byte[1024];
			int len = fs.read(buf);
			
			/* Cut at the first control or space character */
			for(int i = 0; i < len; i++) if ((int)buf[i] <= ' ') {
				len = i;
				break;
			}

			if (len > 0) {

				ret = EncodingUtils.getAsciiString(buf, 0, len);

			}

		} catch (IOException ex) {

			ex.printStackTrace();

		} finally {

			try {

				if (fs != null) {

					fs.close();
				}

			} catch (Throwable ignored) {
			}
		}

		return ret;
	}
		
	/**
	 * Returns directory of this processes data home 
	 * @param ctx context whose data directory is used, or null - in this case package is read from current apps cmdline
	 * 
	 * @return path in which are application data or null if cannot be found or not access
	 */
	public static File getHomeDirectory(Context ctx) {
		File dst = null;
		String cmdline = null;
		
		if (ctx != null) {
			cmdline = ctx.getPackageName();
		} else {
			cmdline = getCmdline();			
		}
		
		if (cmdline != null && cmdline.length() > 0) {
			// The result is null when this path is missing, is not a directory, or cannot be
			// accessed.
			dst = ctx != null ? new File(ctx.getApplicationInfo().dataDir) : new File("/data/data", cmdline);
			try {
				if (!dst.exists() || !dst.isDirectory()) {
					dst = null; /* If does not exist or is not a directory */
				}
			} catch (SecurityException e) {
				/* At least we have tried to access - this is not allowed */
				dst = null;
			}
		}
		
		return dst;
	}
}
