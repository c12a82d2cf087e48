/*
 * Shows a crash or debug-log report in a dialog and lets the user close it, view the full text or
 * send it by email. On a fresh start, onCreate reads the crash file path, flags and extra stream
 * URIs from the intent. onResume then starts a background task that reads the crash file and keeps
 * its header and a trimmed internal log as text. The task copies the logcat section to a file and
 * packs the internal log, logcat and extra files into dump.zip in a new cache directory, falling
 * back to one zip per source when an entry fails. Its result is shown in a CrashDialog whose three
 * buttons call back into the activity's onClick. After a configuration change the saved text,
 * attachments and description are restored and the dialog is shown without collecting again.
 */
package tiny.lib.log.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tiny.lib.log.L;
import tiny.lib.misc.app.ExDialogs;
import tiny.lib.misc.io.IteratorReader;
import tiny.lib.misc.ui.LPH;
import tiny.lib.misc.utils.ResourceUtils;

/**
 * The activity is also the dialog's button listener: createCrashDialog registers it, and
 * CrashDialog forwards negative, neutral and positive clicks to onClick with the matching
 * DialogInterface id.
 */
public class CrashReportActivity extends Activity implements DialogInterface.OnClickListener {

	/**
	 * Names of app string resources looked up through ResourceUtils.getNamedResourceString for the
	 * recipient and the subject; when they are not found, the gs defaults are used instead.
	 */
	public static final String RES_REPORT_EMAIL = "log_appcrash_report_email";
	public static final String RES_REPORT_EMAIL_SUBJ = "log_appcrash_report_email_subject";

	/**
	 * Keys for saved state; "crash_fatal" and "no_desc" are written as literals and are shared
	 * with the intent extras of the same names.
	 */
	private static final String BUNDLE_TEXTLOG = "log";
	private static final String BUNDLE_STREAMS = "streams";
	private static final String BUNDLE_DESCRIPTION = "descr";

	/**
	 * Fallback texts for gs, keyed by resource name and filled once by the static block; entries
	 * containing %s are formatted with the application label.
	 */
	private static final HashMap<String, String> stringsDefaults = new HashMap<String, String>();

	/**
	 * Path from the "crash_file" extra; after collection buildCrashData deletes the contents of
	 * this file's parent directory.
	 */
	private String mCrashFile;
	private String mCrashDir;
	/**
	 * Null means there is nothing to report, and onCreate finishes. An empty string keeps the
	 * activity alive until the collector replaces it with the built report.
	 */
	private String mCrashLogText;

	/* true for a crash, false for a non-fatal debug log */
	private boolean mIsFatal;
	/* no editable description */
	private boolean mNoDesc;

	/**
	 * On entry these are extra files to include, read through each URI's scheme-specific part.
	 * After collection they are replaced by URIs of the generated zip files that emailReport
	 * attaches.
	 */
	private ArrayList<Uri> mCrashStreams;

	private CrashDialog crashDialog;

	/**
	 * Per-run directory holding logcat.txt, dump.zip and fallback zips. It is null when it could
	 * not be created, and then the crash file is not read at all.
	 */
	private File mStreamsBaseDir;

	private CrashDataCollectorAsyncTask mCollectorAsyncTask;

	/**
	 * onResume starts a collector only while this is false and no task exists. A restored instance
	 * sets it to true because its report was already built.
	 */
	private boolean mDataCollected;

	/* set when writing an entry into an open zip fails */
	private static volatile boolean zipEntryFailed;

	static {
		// Dialog
		stringsDefaults.put("lib_log_crashdialog_title_appcrash", "%s crashed");
		// The _non_fatal variants are chosen by createCrashDialog when mIsFatal is false.
		stringsDefaults.put("lib_log_crashdialog_title_appcrash_non_fatal", "%s debug log");

		stringsDefaults.put("lib_log_crashdialog_message_appcrash", "Sorry, but %s was crashed.");
		stringsDefaults.put("lib_log_crashdialog_message_appcrash_non_fatal", "%s want to send the debug log.");

		stringsDefaults.put("lib_log_crashdialog_button_close", "Close");
		stringsDefaults.put("lib_log_crashdialog_button_view_report", "View report");
		stringsDefaults.put("lib_log_crashdialog_button_send_report", "Send report");
		stringsDefaults.put("lib_log_crashdialog_collecting_message", "Gathering data, please wait");

		stringsDefaults.put("lib_log_appcrash_text_wtf", "WTF!");

		// Recipient used when the RES_REPORT_EMAIL resource is not found.
		stringsDefaults.put("lib_log_appcrash_default_email", "logs@crashreports.example");
		stringsDefaults.put("lib_log_appcrash_email_chooser_title", "Which email program to use");
		stringsDefaults.put("lib_log_appcrash_mail_subj_text", "Error report for %s");

		stringsDefaults.put("lib_log_notify_ticker_message", "%s crashed");

		stringsDefaults.put("lib_log_notify_content_message", "I have crashed, select to send report");

		// Description
		stringsDefaults.put("lib_log_crashdialog_description_hint", "Describe the problem please");
		stringsDefaults.put("lib_log_crashdialog_description_missing", "Description of the problem required!");
	}

	/**
	 * The default from stringsDefaults, or the key itself when there is none, is passed as the
	 * fallback to ResourceUtils.getCachedResourceString. A null result falls back to the key. For
	 * example, "lib_log_crashdialog_button_close" starts from "Close".
	 */
	String gs(String key) {
		String ret = stringsDefaults.get(key);
		if(ret == null)
			ret = key;
		ret = ResourceUtils.getCachedResourceString(this, key, ret);
		if(ret == null)
			ret = key;
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDataCollected = false;

		// Restore from state
		if(savedInstanceState != null) {
			// The report text and attachment list were built before the restart, so the dialog is
			// rebuilt and shown at once. Setting mDataCollected keeps onResume from collecting a
			// second time.
			mIsFatal = savedInstanceState.getBoolean("crash_fatal", true);
			mNoDesc = savedInstanceState.getBoolean("no_desc", false);
			mCrashLogText = savedInstanceState.getString(BUNDLE_TEXTLOG);
			mCrashStreams = savedInstanceState.getParcelableArrayList(BUNDLE_STREAMS);
			String descr = savedInstanceState.getString(BUNDLE_DESCRIPTION);
			createCrashDialog(this);
			if(descr != null && !TextUtils.isEmpty(descr))
				crashDialog.etDescription.setText(descr);
			mDataCollected = true;
			crashDialog.show();
		} else {
			// Get extra from intent
			Intent thisIntent = getIntent();
			// A missing extra counts as a fatal crash.
			mIsFatal = thisIntent.getBooleanExtra("crash_fatal", true);
			mCrashFile = thisIntent.getStringExtra("crash_file");
			mCrashDir = thisIntent.getStringExtra("crash_dir");
			mNoDesc = thisIntent.getBooleanExtra("no_desc", false);
			mCrashStreams = thisIntent.getParcelableArrayListExtra("crash_streams");
			L.e("crash file=%s", mCrashFile);
			// A non-negative id means a notification opened this activity, so that notification is
			// cancelled here.
			int notificationId = thisIntent.getIntExtra("crash_notify_id", -1);
			if(notificationId >= 0) {
				removeNotification(this, notificationId);
			}
			// The empty string only marks that a crash file exists; without one, the text stays
			// null and the activity finishes below.
			if(mCrashFile != null) {
				mCrashLogText = "";
			}
		}

		// This also ends a restored instance whose saved text was null.
		if(mCrashLogText == null) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task reference is never cleared, so each activity instance collects at most once
		// even across repeated resumes.
		if(!mDataCollected && mCollectorAsyncTask == null) {
			mCollectorAsyncTask = new CrashDataCollectorAsyncTask();
			mCollectorAsyncTask.execute();
		}
	}

	/** This method will run in thread. */
	private boolean buildCrashData() {
		// This runs on the AsyncTask worker thread and sets mStreamsBaseDir, mCrashLogText and
		// mCrashStreams, which the UI thread reads after onPostExecute.
		mStreamsBaseDir = getCrashLogExternalDir();
		if(mStreamsBaseDir != null) {
			L.d("Streams basedir=%s", mStreamsBaseDir.getAbsolutePath());
			// When external storage was not mounted the directory lies under the data directory.
			// setReadable opens each level up to the package directory so the app receiving the
			// send intent can reach the attachments.
			if(mStreamsBaseDir.getAbsolutePath().startsWith("/data/"))
				setReadable(mStreamsBaseDir, getPackageName());
			// If the directory could not be created, the text stays the empty string set in
			// onCreate.
			mCrashLogText = getCrashFileContents();
		}
		// Source files are removed whether or not reading succeeded. The result is true whenever
		// no exception escapes, so the dialog is then shown.
		deleteFiles();
		return true;
	}

	private void removeNotification(Context context, int notifyId) {

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notifyId);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The description is read from the live EditText, so typed text survives a rotation.
		outState.putBoolean("crash_fatal", mIsFatal);
		outState.putBoolean("no_desc", mNoDesc);
		outState.putString(BUNDLE_TEXTLOG, mCrashLogText);
		outState.putParcelableArrayList(BUNDLE_STREAMS, mCrashStreams);
		outState.putString(BUNDLE_DESCRIPTION, getDescription());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		if(which == DialogInterface.BUTTON_NEGATIVE) {
			deleteExternalFiles();
			finish();
		} else if(which == DialogInterface.BUTTON_POSITIVE) {
			if(emailReport(this))
				finish();
		} else if(which == DialogInterface.BUTTON_NEUTRAL) {
			if(crashDialog != null && crashDialog.tvMessage != null) {
				if(crashDialog.btnNeutral != null)
					crashDialog.btnNeutral.setVisibility(View.GONE);
				TextView tv = crashDialog.tvMessage;
				// The small size and horizontal scrolling keep long stack-trace lines unwrapped
				// inside the scroll view.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				tv.setHorizontallyScrolling(true);
				tv.setText(mCrashLogText != null ? mCrashLogText : gs("lib_log_appcrash_text_wtf"));
			}
		}
	}

	@Override
	public void finish() {
		try {
			if(crashDialog != null && crashDialog.isShowing()) 
				crashDialog.dismiss();
		} catch (Exception e) {}
		super.finish();
	}


	/**
	 * The result is false, leaving the dialog up, when the context or text is null, or when a
	 * visible description is shorter than five characters after trimming. For example, " bug "
	 * trims to 3 characters and triggers the alert. Otherwise it sends the text, attachments,
	 * recipient and subject through a chooser.
	 */
	private boolean emailReport(Context context) {
		if(context == null || mCrashLogText == null)
			return false;

		// With description?
		if(isDescriptionVisible()) {
			if(getDescription().trim().length() < 5) {
				L.d("DESCR: '%s'", getDescription());
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setPositiveButton(
						gs("lib_log_crashdialog_button_close"), 
						(OnClickListener)null);
				alert.setMessage(gs("lib_log_crashdialog_description_missing"));
				alert.show();
				return false;
			}
		}

		// Application name is crashed app
		String an = getApplicationInfo().loadLabel(getPackageManager()).toString();

		// The message/rfc822 type is the common way to target mail apps. It is switched to
		// multipart/mixed when streams are attached.
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("message/rfc822");

		// Log
		String logText = mCrashLogText;
		if(isDescriptionVisible()) {
			// The user's description goes first, prefixed by "DESCR: " and a blank line, before
			// the log text.
			logText = "DESCR: " + getDescription() + "\n\n" + mCrashLogText;
		}
		i.putExtra(Intent.EXTRA_TEXT, logText);

		// Streams
		if(mCrashStreams != null && mCrashStreams.size() > 0) {
			// These are the zip URIs produced by getCrashFileContents, not the URIs originally
			// passed in the intent.
			i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mCrashStreams);
			i.setType("multipart/mixed");
			if(L.isLogD) {
				for(Uri u : mCrashStreams) {
					L.d("crash attached stream %s", u.toString());
				}
			}
		}

		// Send to
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { 
				ResourceUtils.getNamedResourceString(context, RES_REPORT_EMAIL, 
						gs("lib_log_appcrash_default_email")) });

		// Subject
		String subj = String.format(gs("lib_log_appcrash_mail_subj_text"), an);
		// The subject comes from the RES_REPORT_EMAIL_SUBJ resource, which is given the app label.
		// Otherwise it is the default, such as "Error report for <label>".
		i.putExtra(Intent.EXTRA_SUBJECT, 
				ResourceUtils.getNamedResourceString(context, RES_REPORT_EMAIL_SUBJ, subj, an));

		// The chooser is started with FLAG_ACTIVITY_NEW_TASK, and started becomes true once
		// startActivity returns without throwing.
		i = Intent.createChooser(i, gs("lib_log_appcrash_email_chooser_title"));
		boolean started = false;
		if(i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			started = true;
		}

		return started;
	}

	private boolean isDescriptionVisible() {
		// The group becomes visible only for non-fatal reports without no_desc, so this decides
		// both validation and the DESCR prefix.
		return crashDialog != null && crashDialog.descriptionGroup.getVisibility() == View.VISIBLE;
	}

	private String getDescription() {
		// Returns "" when the dialog or field does not exist, so callers can trim without null
		// checks.
		String s = "";
		if(crashDialog != null && crashDialog.etDescription != null) {
			Editable ed = crashDialog.etDescription.getText();
			s = ed == null ? "" : ed.toString();
		}
		return s;
	}

	/**
	 * A file is deleted, but for a directory only its contents are removed recursively and the
	 * directory itself stays. Callers that want the directory gone delete it afterwards.
	 */
	private void deleteRecursive(File baseDirOrFile) {
		if(baseDirOrFile != null && baseDirOrFile.exists()) {
			if(baseDirOrFile.isFile())
				baseDirOrFile.delete();
			else {
				for(File f : baseDirOrFile.listFiles()) {
					if(f.isFile())
						f.delete();
					else if(f.isDirectory() && !".".equals(f.getName()) && !"..".equals(f.getName())) {
						deleteRecursive(f);
						f.delete();
					}
				}
			}
		}
	}

	private void deleteFiles() {
		// Clears the crash file's directory and the library's crash log directory once their data
		// has been read.
		deleteRecursive(new File(mCrashFile).getParentFile());
		deleteRecursive(L.getCrashLogDir());
	}

	private void deleteExternalFiles() {
		// deleteRecursive empties the directory, and then the empty directory itself is removed.
		if(mStreamsBaseDir != null) {
			deleteRecursive(mStreamsBaseDir);
			mStreamsBaseDir.delete();
		}
	}

	@Override
	public void onBackPressed() {
		// Do not allow exit from activity
		// only thru dialog button action
	}

	/**
	 * Picks cache/crash_log under external storage when it is mounted, or under the data directory
	 * otherwise. It wipes that folder and creates a subfolder named by the current time in hex;
	 * for example, 4096 ms becomes "1000".
	 */
	private File getCrashLogExternalDir() {
		File extCacheDir;
		if("mounted".equals( Environment.getExternalStorageState() ) ) {
			String s = "Android/data/" + getPackageName() + "/cache/crash_log";
			extCacheDir = new File(Environment.getExternalStorageDirectory(), s);
		} else {
			String s = "data/" + getPackageName() + "/cache/crash_log";
			extCacheDir = new File(Environment.getDataDirectory(), s);
		}
		String time = Long.toHexString(System.currentTimeMillis());
		// Old runs are cleared first so each report starts with an empty folder and earlier
		// attachments do not pile up.
		deleteRecursive(extCacheDir); // Always recreate to clear files and free space
		extCacheDir = new File(extCacheDir, time);
		// Null is returned when the folder cannot be made, and buildCrashData then skips reading
		// the crash file.
		if(!extCacheDir.exists() && !extCacheDir.mkdirs()) {
			L.e("Can't create streams directory %s", extCacheDir.getAbsolutePath());
			extCacheDir = null;
		}
		return extCacheDir;
	}

	/**
	 * Opens the file, delegates to the reader overload, and closes the input here. The result is
	 * the number of characters copied, or -1 on failure.
	 */
	private static long copyStreamToStream(File in, File out) {
		L.d("Copy stream %s => %s", in.getAbsolutePath(), out.getAbsolutePath());
		long ret = 0;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(in);
			ret = copyStreamToStream(new BufferedReader(new InputStreamReader(inStream)), out);
		} catch(Exception e) {
			ret = -1;
			L.e("Error reading from stream", e);
		}
		if(inStream != null)
			try { inStream.close(); } catch(IOException e) {}
		return ret;
	}

	private static long copyStreamToStream(File in, ZipOutputStream zip, final String fn) {
		// Same as the file overload, but writes into one entry of a zip that the caller owns and
		// closes.
		L.d("Copy stream %s => zip(%s)", in.getAbsolutePath(), fn);
		long ret = 0;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(in);
			ret = copyStreamToStream(new BufferedReader(new InputStreamReader(inStream)), zip, fn);
		} catch(Exception e) {
			ret = -1;
			L.e("Error reading from stream", e);
		}
		if(inStream != null)
			try { inStream.close(); } catch(IOException e) {}
		return ret;
	}

	/**
	 * The BufferedWriter around the zip is flushed but not closed, because closing it would close
	 * the shared zip. Any failure sets the static zipEntryFailed so the caller drops the whole
	 * dump.
	 */
	private static long copyStreamToStream(BufferedReader in, ZipOutputStream zip, final String fn) {
		L.d("Copy stream XX => zip(%s)", fn);
		long ret = 0;
		try {
			zip.putNextEntry(new ZipEntry(fn));
			ret = copyStreamToStream(in, new BufferedWriter(new OutputStreamWriter(zip)));
			zip.closeEntry();
		} catch(Exception e) {
			ret = -1;
			zipEntryFailed = true;
			L.e("Error writing to stream", e);
		}
		return ret;
	}

	private static long copyStreamToStream(BufferedReader in, File out) {
		// A name ending in .zip produces a zip with one entry named without the suffix, so
		// "logcat.txt.zip" holds "logcat.txt". Other names get plain text. The result is
		// characters copied or -1.
		L.d("Copy stream XX => %s", out.getAbsolutePath());
		long ret = 0;
		FileOutputStream outStream = null;
		ZipOutputStream zip = null;
		boolean needZip = out.getName().endsWith(".zip");
		try {
			outStream = new FileOutputStream(out);
			if(needZip) {
				zip = new ZipOutputStream(outStream);
				zip.putNextEntry(new ZipEntry(
						Pattern.compile("\\.zip$").matcher(out.getName()).replaceAll("")));
				ret = copyStreamToStream(in, new BufferedWriter(new OutputStreamWriter(zip)));
				zip.closeEntry();
			} else
				ret = copyStreamToStream(in, new BufferedWriter(new OutputStreamWriter(outStream)));
		} catch(Exception e) {
			ret = -1;
			L.e("Error writing to stream", e);
		}
		if(zip != null)
			try { zip.close(); } catch(IOException e) {}
		if(outStream != null)
			try { outStream.close(); } catch(IOException e) {}
		return ret;
	}

	/**
	 * One attachment source, either a file on disk or in-memory lines, with the entry name used
	 * inside zips. Whether it has data is fixed at construction.
	 */
	private static class SourceStream {

		public SourceStream(File fn) {
			this.file = fn;
			this.lines = null;
			this.name = fn.getName();
			// Files of four bytes or fewer, and directories, are treated as empty.
			this.hasData = fn.isFile() && fn.length() > 4;
		}

		public SourceStream(String name, List<String> lines) {
			this.file = null;
			this.lines = lines;
			this.name = name;
			this.hasData = !lines.isEmpty();
		}

		public final File file;
		public final List<String> lines;
		public final String name;
		public final boolean hasData;

		/**
		 * True only when more than four characters were written; a -1 error yields false. A source
		 * without data writes nothing.
		 */
		public boolean addToStream(ZipOutputStream zip) {
			long readed = 0;
			if(hasData) {
				if(file != null) {
					readed = copyStreamToStream(file, zip, name);
				} else {
					readed = copyStreamToStream(
							new BufferedReader(new IteratorReader(lines.iterator())), 
							zip, name);
				}
			}
			return readed > 4;
		}

		/** Compress to external file returns file or null on error */
		public File compress(File outBaseDir) {
			long readed = 0;
			File outZip = null;
			if(hasData) {
				outZip = new File(outBaseDir, name + ".zip");
				if(file != null) {
					readed = copyStreamToStream(file, outZip);
				} else {
					readed = copyStreamToStream(
							new BufferedReader(new IteratorReader(lines.iterator())), 
							outZip);
				}
				// Below five characters, including the -1 error result, the zip is removed and
				// null is returned, matching the threshold in addToStream.
				if(readed < 5) {
					outZip.delete();
					outZip = null;
				}
			}
			return outZip;
		}
	}

	/**
	 * Copies in 1024-character chunks until read returns -1 at the end of input. It flushes
	 * without closing the writer, and any exception turns the count into -1.
	 */
	private static long copyStreamToStream(BufferedReader in, BufferedWriter out) {
		long ret = 0;
		try {
			int readed;
			char[] buf = new char[1024];
			while((readed = in.read(buf)) > 0) {
				out.write(buf, 0, readed);
				ret += readed;
			}
			out.flush();
		} catch(Exception e) {
			ret = -1;
		}
		return ret;
	}

	/**
	 * Makes one path accessible to all users: directories get execute and files get read, since
	 * the false ownerOnly argument applies them beyond the owner. This needs API 9 or later.
	 */
	@SuppressLint("NewApi")
	private static void setReadable(File path) {
		if(path != null && path.exists() && Build.VERSION.SDK_INT >= 9) {
			if(path.isDirectory())
				path.setExecutable(true, false);
			else
				path.setReadable(true, false);
		}
	}

	/**
	 * Walks up from the path and stops after handling the level whose name matches stopName,
	 * ignoring case. For example, /data/data/pkg/cache/crash_log/ff opens ff, crash_log, cache and
	 * pkg, then stops.
	 */
	@SuppressLint("NewApi")
	private static void setReadable(File path, String stopName) {
		if(path == null || !path.exists() || Build.VERSION.SDK_INT < 9)
			return;
		stopName = stopName != null ? stopName.toLowerCase() : null;
		while(path != null && path.exists()) {
			if(path.isDirectory())
				path.setExecutable(true, false);
			else
				path.setReadable(true, false);
			if(stopName != null && stopName.equals(path.getName().toLowerCase()))
				break;
			path = path.getParentFile();
		}
	}

	/**
	 * Reads the crash file in one pass. Header lines are copied into the text until
	 * "======Internal log:", internal log lines are collected until "======Logcat log:", and the
	 * rest of the reader goes to logcat.txt. It also rebuilds mCrashStreams.
	 */
	private String getCrashFileContents() {
		String ret = null;
		if(mCrashFile != null) {
			FileInputStream fileInputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			try {
				fileInputStream = new FileInputStream(mCrashFile);
				inputStreamReader = new InputStreamReader(fileInputStream);
				bufferedReader = new BufferedReader(inputStreamReader);

				ArrayList<String> internalLog = new ArrayList<String>();

				StringBuilder sb = new StringBuilder();

				/* Trim internal log, stop at the logcat section */

				for(;;) {
					String cLine = bufferedReader.readLine();
					// Breaking on the logcat marker leaves the reader just past it, so the later
					// copy takes only the logcat section.
					if(cLine == null || cLine.equals("======Logcat log:")) {
						break;
					} else {
						// An empty list means the header is still being read; the internal log
						// marker adds "" as element 0, which switches to collecting.
						if(internalLog.isEmpty()) {
							sb.append(cLine).append("\n");
							if(cLine.equals("======Internal log:"))
								internalLog.add(""); // Flag about start internal log reading
						} else {
							internalLog.add(cLine + "\n");
						}
					}
				}

				/* Log */
				if(!internalLog.isEmpty()) {
					// Element 0 is the empty flag, so this adds a blank line after the header.
					sb.append(internalLog.get(0)).append("\n"); // Header
					int logSize = internalLog.size();
					int[] logLinesInterval;
					// More than 20 entries keep indices 0 to 9 and the last ten, joined by "...";
					// for example, 50 entries print [0,10) and [40,50). At most 20 entries are
					// printed whole.
					if(logSize > 20) {
						logLinesInterval = new int[] { 0, 10, logSize - 10, logSize };
					} else {
						logLinesInterval = new int[] { 0, logSize };
					}
					for(int i=0; i<logLinesInterval.length; i+=2) {
						// Add separator
						if(i > 0)
							sb.append("...\n");
						// Add log lines
						for(int j=logLinesInterval[i]; j<logLinesInterval[i+1]; j++) {
							sb.append(internalLog.get(j));
						}
					}
				}

				/* Logcat process */

				File logcatFile = 
						new File(mStreamsBaseDir, "logcat.txt");

				// The logcat section is written to a file, and fewer than five characters count as
				// no logcat at all.
				if(copyStreamToStream(bufferedReader, logcatFile) < 5) {
					logcatFile.delete();
					logcatFile = null;
				}

				// Compress internal log and logcat and attach

				ArrayList<SourceStream> processStreams = new ArrayList<SourceStream>();

				if(!internalLog.isEmpty()) {
					// The attachment holds the full internal log, not the trimmed copy placed in
					// the message text.
					processStreams.add(new SourceStream("logint.txt", internalLog));
				}

				if(logcatFile != null) {
					processStreams.add(new SourceStream(logcatFile));
				}

				if(mCrashStreams != null) {
					for(Uri u : mCrashStreams) {
						// Extra URIs are turned into files through their scheme-specific part, so
						// they are expected to name local paths.
						processStreams.add(new SourceStream(new File(u.getSchemeSpecificPart())));
					}
				}

				/* External streams and single log file */

				ArrayList<Uri> attachStreams = new ArrayList<Uri>();

				boolean zipFailed = false;
				File dumpFile = null;
				ZipOutputStream zip = null;
				try {
					// First attempt: every source goes into one dump.zip, which is attached only
					// when at least one entry wrote more than four characters.
					dumpFile = new File(mStreamsBaseDir, "dump.zip");
					zip = new ZipOutputStream(new FileOutputStream(dumpFile));
					int filesInZip = 0;
					// The flag is static, so it is reset before the loop; any failed entry becomes
					// an IOException that discards dump.zip.
					zipEntryFailed = false;
					for(SourceStream src : processStreams) {
						if(src.addToStream(zip))
							filesInZip++;
					}
					if(zipEntryFailed)
						throw new IOException("Error writing dump.zip entry");
					if(filesInZip > 0)
						attachStreams.add(Uri.fromFile(dumpFile));
				} catch(IOException e) {
					zipFailed = true;
				} finally {
					if(zip != null)
						try { zip.close(); } catch(Exception e) {}
				}

				// Fallback: each source is compressed into its own name.zip in the same folder,
				// and only the non-empty results are attached.
				if(zipFailed) {
					dumpFile.delete();
					for(SourceStream src : processStreams) {
						File f = src.compress(mStreamsBaseDir);
						if(f != null)
							attachStreams.add(Uri.fromFile(f));
					}
				}

				// Cleanup
				if(logcatFile != null) {
					// The plain logcat copy is removed once its content has been zipped.
					logcatFile.delete();
				}

				for(Uri u : attachStreams) {
					// Each attachment is made readable for other apps so the mail client can open
					// it.
					setReadable(new File(u.getPath()));
				}

				// The input URIs are replaced by the generated zips, so emailReport sends only the
				// packed copies.
				mCrashStreams = attachStreams;

				// Store file names in log text
				if(!attachStreams.isEmpty()) {
					// Appends the attachment names to the text, for example "Attaches:\n -
					// dump.zip\n".
					sb.append("\n").append("Attaches:").append("\n");
					for(Uri u : attachStreams) {
						String name = new File(u.getPath()).getName();
						sb.append(" - ").append(name).append("\n");
					}
				}

				ret = sb.toString();

			} catch (Exception e) {
				// Any failure loses the whole text. The null then makes emailReport return false
				// and makes the neutral button show the "WTF!" fallback.
				ret = null;
			} finally {
				try {
					if(bufferedReader != null)
						bufferedReader.close();
					if(bufferedReader != null)
						inputStreamReader.close();
					if(bufferedReader != null)
						fileInputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * An alert dialog built in code with a scrolling message, a hidden description box and its own
	 * neutral button. All three buttons report clicks through clickListener to mButtonsListener
	 * with their DialogInterface id.
	 */
	class CrashDialog extends ExDialogs.ExAlertDialog {

		private static final int THEME_DEVICE_DEFAULT_DARK = 4;

		LinearLayout root;
		TextView tvMessage;
		LinearLayout descriptionGroup;
		EditText etDescription;
		Button btnNeutral;
		private OnClickListener mButtonsListener;

		public CrashDialog(Context context) {
			super(context, true);
			Context c = getContext();
			root = new LinearLayout(c);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(LPH.linearFP().get());
			{
				ScrollView scrollView = new ScrollView(c);
				// Weight 1 lets the scroll view take the leftover height, so the description and
				// button stay on screen with long text.
				root.addView(scrollView, LPH.linear(LPH.FP, LPH.FP).setWeight(1).setMargins(0, 6, 0, 6).get());
				tvMessage = new TextView(c);
				tvMessage.setTextAppearance(c, android.R.style.TextAppearance_Medium);
				tvMessage.setPadding(8, 5, 8, 5);
				scrollView.addView(tvMessage, LPH.linear(LPH.FP, LPH.WC).get());
			}
			{
				descriptionGroup = new LinearLayout(c);
				// Hidden until createCrashDialog shows it for non-fatal reports that allow a
				// description.
				descriptionGroup.setVisibility(View.GONE);
				root.addView(descriptionGroup, LPH.linear(LPH.FP, LPH.WC).get());
				etDescription = new EditText(c);
				etDescription.setMaxLines(5);
				etDescription.setMinLines(3);
				etDescription.setGravity(Gravity.TOP);
				etDescription.setHint(gs("lib_log_crashdialog_description_hint"));
				descriptionGroup.addView(etDescription, LPH.linear(LPH.FP, LPH.WC).setMargins(5, 0, 5, 0).get());
				// The neutral button sits in the content rather than the dialog's button bar, so
				// getButton and setButton are overridden to point at it.
				btnNeutral = new Button(c);
				btnNeutral.setSingleLine();
				root.addView(btnNeutral, LPH.linear(LPH.FP, LPH.WC).setMargins(5, 0, 5, 0).get());
			}
			setView(root);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The keyboard starts hidden, and the window resizes when it opens so the field stays
			// visible.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		@Override
		public Button getButton(int whichButton) {
			if(whichButton == DialogInterface.BUTTON_NEUTRAL)
				return btnNeutral;
			return super.getButton(whichButton);
		}

		public void setButtonsListener(OnClickListener listener) {
			mButtonsListener = listener;
		}
		
		@Override
		public void setButton(int whichButton, CharSequence text) {
			if(whichButton == DialogInterface.BUTTON_NEUTRAL) {
				btnNeutral.setText(text);
			} else {
				// The other buttons are registered with a null listener; onStart then replaces
				// each button view's click listener, so clicks reach clickListener instead.
				super.setButton(whichButton, text, (OnClickListener)null);
			}
		}

		@Override
		protected void onStart() {
			super.onStart();
			
			final int[] BUTTONS = {
					DialogInterface.BUTTON_NEGATIVE,
					DialogInterface.BUTTON_NEUTRAL,
					DialogInterface.BUTTON_POSITIVE
				};

			for(int id : BUTTONS) {
				Button btn = getButton(id);
				if(btn != null) {
					// The tag carries the DialogInterface id that clickListener reads back as
					// "which".
					btn.setTag(Integer.valueOf(id));
					btn.setOnClickListener(clickListener);
				}
			}
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			// Stopping the dialog ends the activity, so dismissing it by any path closes the
			// report screen.
			CrashReportActivity.this.finish();
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a click only dismisses. With one, the dialog stays open
				// unless the listener closes it, which is how a rejected send keeps it visible.
				if(mButtonsListener == null)
					dismiss();
				else {
					int which = (Integer)v.getTag();
					mButtonsListener.onClick(CrashDialog.this, which);
				}
			}
		};
	};

	private void createCrashDialog(Activity activity) {
		// Title and message are formatted with the application label, using fatal or non-fatal
		// texts. The dialog is not cancelable, so only its buttons close it.
		String an = getApplicationInfo().loadLabel(getPackageManager()).toString();
		String rc = mIsFatal ? 
				"lib_log_crashdialog_title_appcrash" : 
					"lib_log_crashdialog_title_appcrash_non_fatal";
				String title = String.format(gs(rc), an);

				crashDialog = new CrashDialog(activity);
				crashDialog.setTitle(title);

				crashDialog.setButtonsListener(this);
				crashDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
						gs("lib_log_crashdialog_button_close"));
				crashDialog.setButton(DialogInterface.BUTTON_NEUTRAL, 
						gs("lib_log_crashdialog_button_view_report"));
				crashDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
						gs("lib_log_crashdialog_button_send_report"));

				crashDialog.setCancelable(false);

				rc = mIsFatal ? 
						"lib_log_crashdialog_message_appcrash" : 
							"lib_log_crashdialog_message_appcrash_non_fatal";
						crashDialog.tvMessage.setText(String.format(gs(rc), an));

						// Only non-fatal reports without no_desc ask for a description, and
						// emailReport then requires it.
						if(!mIsFatal && !mNoDesc) {
							crashDialog.descriptionGroup.setVisibility(View.VISIBLE);
						}
	}

	/**
	 * Shows a non-cancelable progress dialog, runs buildCrashData on a worker thread, then builds
	 * and shows CrashDialog on the UI thread.
	 */
	class CrashDataCollectorAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = new ProgressDialog(CrashReportActivity.this, ExDialogs.ExAlertDialog.defaultThemeDark);
			mProgress.setMessage(gs("lib_log_crashdialog_collecting_message"));
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The two half-second pauses add about a second to collection, so the progress dialog
			// stays visible at least that long.
			try { Thread.sleep(500); } catch(Exception e) {}
			boolean ret = buildCrashData();
			try { Thread.sleep(500); } catch(Exception e) {}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean res) {
			// Exceptions while showing are ignored, for example when the activity window is
			// already gone. A false result ends the activity.
			if(res != null && res) {
				try {
					createCrashDialog(CrashReportActivity.this);
					crashDialog.show();
				} catch(Exception e) {}
			} else {
				try {
					CrashReportActivity.this.finish();
				} catch (Exception e) {}
			}
			try {
				// The progress dialog is closed only after the report dialog was shown.
				if(mProgress.isShowing())
					mProgress.cancel();
			} catch(Exception e) {}
		}

		@Override
		protected void onCancelled() {
			// On cancellation only the progress dialog is closed; no report dialog is built.
			try {
				if(mProgress.isShowing())
					mProgress.cancel();
			} catch(Exception e) {}
		}
	}
}
