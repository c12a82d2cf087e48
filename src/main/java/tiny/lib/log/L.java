package tiny.lib.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import tiny.lib.misc.utils.ResourceUtils;

/**
 * A class for simple and fast logging to logcat and to an internal buffer of
 * log lines. Also hands unresolved exceptions over to {@link ExceptionHandler}.
 */
public final class L {

	/*
	 * Log levels on which specific levels of the logcat can be set.
	 * 
	 * Each level inherits all levels higher than it.
	 */
	public static final int LEVEL_ASSERT = 0;
	/**
	 * Lower numbers are more severe. A message of level X is emitted when mLogLevel >= X.
	 */
	public static final int LEVEL_ERROR = 10;
	public static final int LEVEL_WARN = 20;
	public static final int LEVEL_INFO = 30;
	public static final int LEVEL_VERB = 40;
	public static final int LEVEL_DEBUG = 50;

	/* Signature of crash dump written down to file */
	public static final String SIGNATURE_LOGCAT_BEGIN = "======Logcat log:";
	public static final String SIGNATURE_LOGINT_BEGIN = "======Internal log:";

	/*
	 * Resources used to override default constants of the library. They may be
	 * omitted if the default values are fine. For example, to replace L.TAG
	 * you should define log_override_tag resource with string of your own tag.
	 */
	public static final String RES_CRASH_NOTIFY_ICON = "log_override_notify_icon"; // drawable
	public static final String RES_LOG_LEVEL = "log_override_level"; // integer
																		// (one
	// of LEVEL_*
	// constants)
	public static final String RES_TAG = "log_override_tag"; // string

	/*
	 * Extras used with crash handling intents.
	 */
	public static final String EXTRA_CRASH_FILE = "crash_file", EXTRA_CRASH_DIR = "crash_dir", EXTRA_CRASH_STREAMS = "crash_streams",
			EXTRA_CRASH_FATAL = "crash_fatal", EXTRA_CRASH_NOTIFY_ID = "crash_notify_id", EXTRA_CRASH_NO_DESC = "no_desc";

	// Tag used for all logcat output
	public static String TAG = "TinyLogDefault";

	// Android context
	static private Context mContext;

	// Log level on which actual messages are sent to logcat
	static private int mLogLevel;

	// Internal buffer for errors
	static LinkedList<ErrorLine> mErrorsList = new LinkedList<ErrorLine>();

	// Synchronizer object for this class
	static private final Object mLock = new Object();

	// Fast access for logging calls
	public static boolean isLogD, isLogE, isLogW, isLogI, isLogV;

	private static boolean storeInternal = false;

	// Separator in between log tag and log message
	public static final String DEFAULT_TAG_SEPARATOR = ": ";

	private static String tagSeparator = DEFAULT_TAG_SEPARATOR;

	/*
	 * Set default loglevel as debug internally
	 */
	static {
		// Until a level resource is read, everything down to debug is logged, and de() throws.
		setLogLevel(LEVEL_DEBUG);
	}

	/**
	 * Adds class that collects logs that should be added to crash log.
	 * 
	 * @param logCollectorClass
	 *            log collector class passed on to the exception handler
	 */
	public static void addLogCollector(Class<?> logCollectorClass) {

		ExceptionHandler.addLogCollector(logCollectorClass);
	}

	/**
	 * Logs error and passes it as AssertionError to the exception handler.
	 * 
	 * @param format
	 *            log message format
	 * @param args
	 *            arguments for message format
	 */
	public static void assertError(String format, Object... args) {

		// A null format yields "emptyMessage", and a formatting failure is reported in place of
		// the message, so the assertion still reaches the handler. mContext is null until
		// setContext or setExceptionHandler has run.
		String message = "emptyMessage";

		if (format != null)
			try {

				message = String.format(format, args);

			} catch (Throwable ex) {

				message = "exception during formatting message: " + ex.getMessage();
			}

		Log.e(TAG, message);

		ExceptionHandler.catchException(mContext, new AssertionError(message), true);
	}

	/**
	 * Logs error with given throwable and passes it wrapped in a
	 * RuntimeException to the exception handler.
	 * 
	 * @param format
	 *            log message format
	 * @param thread
	 *            cause of the error
	 * @param args
	 *            arguments for message format
	 */
	public static void assertError(String format, Throwable thread, Object... args) {

		String message = "emptyMessage";

		if (format != null)
			try {

				message = String.format(format, args);

			} catch (Throwable ex) {

				message = "exception during formatting message: " + ex.getMessage();
			}

		Log.e(TAG, message, thread);

		ExceptionHandler.catchException(mContext, new RuntimeException(message, thread), true);
	}

	/**
	 * Reports an assertion error if the given value is true.
	 * 
	 * @param assertion
	 *            assert value
	 * @param format
	 *            log message format
	 * @param args
	 *            arguments for message format
	 */
	public static void assertFalse(boolean assertion, String format, Object... args) {

		if (assertion) {

			assertError(format, args);
		}
	}

	/**
	 * Reports an assertion error if the given value is false.
	 * 
	 * @param assertion
	 *            assert value
	 * @param format
	 *            log message format
	 * @param args
	 *            arguments for message format
	 */
	public static void assertTrue(boolean assertion, String format, Object... args) {

		if (!assertion) {

			assertError(format, args);
		}
	}

	/**
	 * Log message bypassing logcat only to internal log. Called with string
	 * formatter.
	 * 
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments to formatter
	 */
	public static void b(String message, Object... args) {

		// This always goes to the internal buffer with level -1, regardless of storeInternal and
		// the log level. Nothing reaches logcat.
		message = String.format(message, args);

		addInternalLogLine(-1, message);
	}

	/**
	 * Log message bypassing logcat only to internal log. Called with string
	 * formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments to formatter
	 */
	public static void b(String tag, String message, Object... args) {

		// Follows the same tag-as-format rule as d(tag, message, args).
		if (tag != null && tag.contains("%")) {

			if (args.length > 0) {

				Object[] inj = new Object[args.length + 1];

				System.arraycopy(args, 0, inj, 1, args.length);

				inj[0] = message;

				message = String.format(tag, inj);

			} else {

				message = String.format(tag, message);
			}

		} else {

			message = String.format(tag + tagSeparator + message, args);
		}

		addInternalLogLine(-1, message);
	}

	/**
	 * Log debug message with default tag. Called with string formatter.
	 * 
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void d(String message, Object... args) {

		// The message is always a format string, even with no args, so a literal '%' must be
		// written "%%" or String.format throws.
		if (mLogLevel >= LEVEL_DEBUG) {

			message = String.format(message, args);

			Log.d(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_DEBUG, message);
			}
		}
	}

	/**
	 * Log debug message with with given tag. If tag is format (contains '%'),
	 * only this tag is formatted and no injection of message occurs.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 */
	public static void d(String tag, String message) {

		// A call with exactly two strings binds to this fixed-arity overload rather than the
		// varargs one. So the message is not a format string, and a literal '%' in it is kept. A
		// null message prints "null".
		if (mLogLevel >= LEVEL_DEBUG) {

			if (tag != null && tag.contains("%")) {

				message = String.format(tag, message);

			} else {

				message = tag + tagSeparator + (message == null ? "null" : message);
			}

			Log.d(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_DEBUG, message);
			}
		}
	}

	/**
	 * Log debug message with with given tag. If tag is format, message is
	 * injected at first parameter into tag. Called with string formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void d(String tag, String message, Object... args) {

		if (mLogLevel >= LEVEL_DEBUG) {

			// With a '%' in tag, the tag is the format, the message is its first argument and args
			// follow. For example, tag "%s [%d]", message "load" and args {3} give "load [3]".
			// Otherwise tag, separator and message are joined and the whole is the format, so a
			// '%' in message is format syntax. A null tag prints as "null".
			if (tag != null && tag.contains("%")) {

				if (args.length > 0) {

					Object[] inj = new Object[args.length + 1];

					System.arraycopy(args, 0, inj, 1, args.length);

					inj[0] = message;

					message = String.format(tag, inj);

				} else {

					message = String.format(tag, message);
				}

			} else {

				message = String.format(tag + tagSeparator + message, args);
			}

			Log.d(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_DEBUG, message);
			}
		}
	}

	/**
	 * Log debug message with default tag. Also logs the given exception with
	 * stack trace written at second line.
	 * 
	 * @param message
	 *            message to log
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void d(String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_DEBUG) {

			message = String.format(message, args);

			Log.d(TAG, message, exception);

			// The buffer gets these lines whatever storeInternal says, and they are marked
			// LEVEL_ERROR, so they show as "E".
			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Log debug message with given tag. Also logs the given exception with
	 * stack trace written at second line.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void d(String tag, String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_DEBUG) {

			message = String.format(tag + tagSeparator + message, args);

			Log.d(TAG, message, exception);

			// Buffered regardless of storeInternal and marked LEVEL_ERROR, as in the overload
			// above.
			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Mark an error in code during debugging. In runtime if log level is less
	 * than LEVEL_DEBUG error message is logged and program continues. Otherwise
	 * error message is logged and RuntimeException throwed. Called with string
	 * formatter.
	 * 
	 * @param message
	 *            error message
	 * @param args
	 *            arguments for error formatter
	 */
	public static void de(String message, Object... args) {

		// The cast selects de(String, Throwable, Object...). A bare null would fit both it and
		// de(String, String, Object...), and the call would be ambiguous.
		de(message, (Throwable) null, args);
	}

	/**
	 * Mark an error in code during debugging. In runtime if log level is less
	 * than LEVEL_DEBUG error message is logged and program continues. Otherwise
	 * error message is logged and RuntimeException throwed.
	 * 
	 * @param tag
	 *            message tag
	 * @param message
	 *            error message
	 * @param args
	 *            arguments for error formatter
	 */
	public static void de(String tag, String message, Object... args) {

		// Only the four-parameter overload fits, so the wrapping exception has no cause.
		de(tag, message, null, args);
	}

	/**
	 * Mark an error in code during debugging. In runtime if log level is less
	 * than LEVEL_DEBUG error message is logged and program continues. Otherwise
	 * error message is logged and RuntimeException throwed. Called with string
	 * formatter.
	 * 
	 * @param message
	 *            error message
	 * @param exception
	 *            previous exception
	 * @param args
	 *            arguments for error formatter
	 */
	public static void de(String message, Throwable exception, Object... args) {

		// The message is formatted here and again inside e(), which receives the raw message and
		// args. The exception is logged before it is thrown. It is thrown only at LEVEL_DEBUG;
		// below that, execution continues.
		String formatted = String.format(message, args);

		RuntimeException ex = new RuntimeException("Debug error " + formatted, exception);

		// This resolves to e(String, Throwable, Object...), so the whole chain is logged with the
		// "Debug error" wrapper on top.
		e(message, ex, args);

		if (mLogLevel >= LEVEL_DEBUG) {

			throw ex;
		}
	}

	/**
	 * Mark an error in code during debugging. In runtime if log level is less
	 * than LEVEL_DEBUG error message is logged and program continues. Otherwise
	 * error message is logged and RuntimeException throwed.
	 * 
	 * @param tag
	 *            message tag
	 * @param message
	 *            error message
	 * @param exception
	 *            previous exception
	 * @param args
	 *            arguments for error formatter
	 */
	public static void de(String tag, String message, Throwable exception, Object... args) {

		String formatted;

		if (tag != null && tag.contains("%")) {

			if (args.length > 0) {

				Object[] inj = new Object[args.length + 1];

				System.arraycopy(args, 0, inj, 1, args.length);

				inj[0] = message;

				formatted = String.format(tag, inj);

			} else {

				formatted = String.format(tag, message);
			}

		} else {

			formatted = String.format(tag + tagSeparator + message, args);
		}

		RuntimeException ex = new RuntimeException("Debug error " + formatted, exception);

		e(tag, message, ex, args);

		if (mLogLevel >= LEVEL_DEBUG) {

			throw ex;
		}
	}

	/**
	 * Log error message with given tag. This method is fast and optimized
	 * against construction of new class instances.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 */
	public static void e(String tag, String message) {

		// With a '%' tag, the formatted text comes back through this method with TAG as tag, so it
		// is logged as "TAG: text". A plain tag gives "tag: message". The message is never used as
		// a format here.
		if (mLogLevel >= LEVEL_ERROR) {

			if (tag != null && tag.contains("%")) {

				message = String.format(tag, message);
				e(TAG, message);

			} else {

				message = tag + tagSeparator + (message == null ? "null" : message);

				Log.e(TAG, message);

				if (storeInternal) {

					addInternalLogLine(L.LEVEL_ERROR, message);
				}
			}

		}
	}

	/**
	 * Log error message with default tag. Called with string formatter.
	 * 
	 * @param message
	 *            log message
	 * @param values
	 *            values for formatter
	 */
	public static void e(String message, Object... values) {

		if (mLogLevel >= LEVEL_ERROR) {

			message = String.format(message, values);

			Log.e(TAG, message);

			// Error lines are buffered even when storeInternal is false.
			addInternalLogLine(LEVEL_ERROR, message);
		}
	}

	/**
	 * Log given message. Also logs the given exception with stack trace written
	 * at second line.
	 * 
	 * @param message
	 *            log message
	 * @param exception
	 *            Exception to log (reason of problem)
	 */
	public static void e(String message, Throwable exception) {

		// e(message, exception) with no args binds to this fixed-arity overload, so the message is
		// not formatted. The message and the trace go to logcat as separate entries.
		if (mLogLevel >= LEVEL_ERROR) {

			Log.e(TAG, message);
			logThrowable(Log.ERROR, TAG, exception);

			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Log error message with given tag. If tag is format (contains '%'),
	 * message is injected at first parameter into tag.
	 * 
	 * Called with string formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void e(String tag, String message, Object... args) {

		if (mLogLevel >= LEVEL_ERROR) {

			if (tag != null && tag.contains("%")) {

				if (args.length > 0) {

					Object[] inj = new Object[args.length + 1];

					System.arraycopy(args, 0, inj, 1, args.length);

					inj[0] = message;

					message = String.format(tag, inj);

				} else {

					message = String.format(tag, message);
				}

			} else {

				message = String.format(tag + tagSeparator + message, args);
			}

			Log.e(TAG, message);

			// Buffered even when storeInternal is false.
			addInternalLogLine(LEVEL_ERROR, message);

		}
	}

	/**
	 * Log error message with given tag. Also logs the given exception with
	 * stack trace written at second line.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param exception
	 *            Exception to log (reason of problem)
	 */
	public static void e(String tag, String message, Throwable exception) {

		if (mLogLevel >= LEVEL_ERROR) {

			Log.e(TAG, tag + tagSeparator + message);
			logThrowable(Log.ERROR, TAG, exception);

			// The buffered line holds the message without the tag, while logcat gets "tag:
			// message". Calls with tag, message and exception only bind here, so the message is
			// not formatted.
			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Log error message with default tag. Also logs the given exception with
	 * stack trace written at second line. Called with string formatter.
	 * 
	 * @param message
	 *            message to log
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void e(String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_ERROR) {

			message = String.format(message, args);

			Log.e(TAG, message);
			logThrowable(Log.ERROR, TAG, exception);

			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Log error message with given tag. Also logs the given exception with
	 * stack trace written at second line. If tag contains format ('%') then
	 * message is injected at first parameter into tag. Otherwise tag and
	 * message are joined to format final message.
	 * 
	 * Called with string formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void e(String tag, String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_ERROR) {

			if (tag != null && tag.contains("%")) {

				if (args.length > 0) {

					Object[] inj = new Object[args.length + 1];

					System.arraycopy(args, 0, inj, 1, args.length);

					inj[0] = message;

					message = String.format(tag, inj);

				} else {

					message = String.format(tag, message);
				}

			} else {

				message = String.format(tag + tagSeparator + message, args);
			}

			Log.e(TAG, message);
			logThrowable(Log.ERROR, TAG, exception);

			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Format throwable with given throwable
	 * 
	 * @param throwable
	 *            object to format
	 * @return string of formatted throwable
	 */
	public static String formatThrowable(Throwable throwable) {

		// The throwable must not be null, because getClass is called on it at once. The throwable
		// overloads of d, e and w pass their exception here, so they need a non-null one.
		StringBuilder builder = new StringBuilder();

		formatThrowable(builder, "", throwable);

		return builder.toString();
	}

	/**
	 * Writes a throwable at given level to logcat, split into chunks of at
	 * most about 4000 characters.
	 * 
	 * @param level
	 *            one of Log. constants (Log.DEBUG, Log.ERROR, etc)
	 * @param tag
	 *            tag of the message
	 * @param throwable
	 *            throwable to log
	 */
	private static void logThrowable(int level, String tag, Throwable throwable) {

		// Each throwable in the cause chain is rendered alone, then appended to the pending chunk.
		// When the two together would pass 4000 characters, the pending chunk is printed first, so
		// each logcat entry stays under its per-entry length limit. A single throwable longer than
		// 4000 characters still goes out as one entry.
		StringBuilder stringBuilder = new StringBuilder();

		StringBuilder causeText = new StringBuilder();

		StringBuilder indent = new StringBuilder();

		while (throwable != null) {

			writeThrowable(causeText, indent.toString(), throwable);

			throwable = throwable.getCause();

			/* If message will be too long flush old buffer */
			if (stringBuilder.length() + causeText.length() > 4000) {

				if (stringBuilder.length() > 0) {

					Log.println(level, tag, stringBuilder.toString());

				}

				stringBuilder.setLength(0);
			}

			stringBuilder.append(causeText.toString());

			causeText.setLength(0);

			// The "in case of:" header is added after the flush check, so it opens the next
			// cause's text. indent grows one space per level: the lines of the second cause
			// start with two spaces.
			if (throwable != null) {

				causeText.append(indent).append("in case of: \n");

				indent.append(" ");
			}
		}

		if (stringBuilder.length() > 0) {
			Log.println(level, tag, stringBuilder.toString());
		}
	}

	private static void writeThrowable(StringBuilder writer, String prefix, Throwable throwable) {

		writer.append(prefix).append("Exception ").append(throwable.getClass().getName()).append(" with message '")
				.append(throwable.getMessage()).append("'\n");

		writeStackTrace(writer, prefix, throwable.getStackTrace());
	}

	private static void writeStackTrace(StringBuilder writer, String prefix, StackTraceElement[] elements) {

		for (StackTraceElement element : elements) {

			writer.append(prefix).append(" ").append("at ").append(element.getClassName()).append(".").append(element.getMethodName()).append("(")
					.append(element.getFileName()).append(":").append(Integer.toString(element.getLineNumber())).append(")\n");
		}
	}

	/**
	 * This walks the cause chain recursively. "in case of " and the nested "Exception ..." header
	 * share one line, so only stack lines carry the prefix, which gains one space per cause level.
	 */
	private static void formatThrowable(StringBuilder writer, String prefix, Throwable throwable) {

		writer.append("Exception ").append(throwable.getClass().getName()).append(" with message '").append(throwable.getMessage())
				.append("'\n");

		writeStackTrace(writer, prefix, throwable.getStackTrace());

		throwable = throwable.getCause();

		if (throwable != null) {

			writer.append(prefix).append(" ").append("in case of ");

			formatThrowable(writer, prefix + " ", throwable);
		}

	}

	/**
	 * Log info message with given tag.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 */
	public static void i(String tag, String message) {

		if (mLogLevel >= LEVEL_INFO) {

			if (tag != null && tag.contains("%")) {

				message = String.format(tag, message);

			} else {

				message = tag + tagSeparator + (message == null ? "null" : message);
			}

			Log.i(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_INFO, message);
			}
		}
	}

	/**
	 * Log info message with default tag. Called with string formatter.
	 * 
	 * @param message
	 *            log message
	 * @param args
	 *            arguments for message formatter
	 */
	public static void i(String message, Object... args) {

		if (mLogLevel >= LEVEL_INFO) {

			message = String.format(message, args);

			Log.i(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_INFO, message);
			}
		}
	}

	/**
	 * Log info message with default tag; the given tag is not used.
	 * 
	 * Called with string formatter.
	 * 
	 * @param tag
	 *            message tag
	 * @param message
	 *            message format
	 * @param args
	 *            message arguments in format
	 */
	public static void i(String tag, String message, Object... args) {

		if (mLogLevel >= LEVEL_INFO) {

			message = String.format(message, args);

			Log.i(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_INFO, message);
			}
		}
	}

	/**
	 * Overriding using of previously set (if any) context and setting of
	 * exception handler
	 * 
	 * @param context
	 *            android context, usually you should set here your application
	 *            context
	 * @param clss
	 *            log collector class to add, or null
	 */
	public static void setExceptionHandler(Context context, Class<?> clss) {

		if (context != null) {

			L.setContext(context);
		}

		if (clss != null) {

			ExceptionHandler.addLogCollector(clss);
		}

		// This passes mContext, not the argument. With a null argument the previously set context
		// goes to the handler, or null if none was ever set.
		ExceptionHandler.doCatchAll(mContext);
	}

	/**
	 * Trace caller method with single stack item traced.
	 * 
	 * Trace is logged to debug if D level is active.
	 */
	public static void tc() {

		// A null message logs only the frame line.
		tc(1, null);
	}

	/**
	 * Trace caller method with given max stack trace elements. Alias of
	 * overloaded method for no message to format.
	 * 
	 * Trace is logged to debug if D level is active.
	 * 
	 * @param maxStackElements
	 *            limit of backtracked elements
	 */
	public static void tc(int maxStackElements) {

		tc(maxStackElements, null);
	}

	/**
	 * Trace caller method with given message formatted only and only one
	 * stacktrace item at the end. Alias of overloaded method for given maximum
	 * stack trace of 1.
	 * 
	 * Trace is logged to debug if D level is active.
	 * 
	 * @param message
	 *            formatter of dumped message
	 * @param args
	 *            arguments used with formatter
	 */
	public static void tc(String message, Object... args) {

		tc(1, message, args);
	}

	/**
	 * Trace caller method with given tag and message formatted and only one
	 * stacktrace item at the end. Alias of overloaded method for given maximum
	 * stack trace of 1.
	 * 
	 * Trace is logged to debug if D level is active.
	 * 
	 * @param tag
	 *            message tag
	 * @param message
	 *            formatter of dumped message
	 * @param args
	 *            arguments used with formatter
	 */
	public static void tc(String tag, String message, Object... args) {

		// Tag and message are joined before formatting, so a '%' in the tag is format syntax too.
		tc(1, tag + tagSeparator + message, args);
	}

	/**
	 * Trace caller method with given message formatted with first trace line
	 * and stacktrace length limitation.
	 * 
	 * Trace is logged to debug if D level is active.
	 * 
	 * @param maxStackTraceElements
	 *            maximum number of traced elements
	 * @param message
	 *            formatter of dumped message
	 * @param args
	 *            arguments used with formatter
	 */
	public static void tc(int maxStackTraceElements, String message, Object... args) {

		// Each traced line also passes through d(), which checks the level again.
		if (getLogLevel() >= LEVEL_DEBUG) {

			Thread thread = Thread.currentThread();

			StackTraceElement[] stackLines = thread.getStackTrace();

			String prefix = "";

			if (message != null) {

				message = String.format(message, args);

			} else {

				message = "";
			}

			// Thread.getStackTrace also returns the frames of the stack-walk call itself, which
			// sit above this class. The first loop therefore skips up to the first L frame, and
			// the second skips every L frame, including all tc overloads. After both loops the
			// caller is first.
			int i = 0;
			String tracerClass = L.class.getName();

			/* Skip until we are in the tracer class */
			while (i < stackLines.length && !tracerClass.equals(stackLines[i].getClassName())) {

				i++;
			}

			/* Skip all tracer routines above. We want only caller stack */
			while (i < stackLines.length && tracerClass.equals(stackLines[i].getClassName())) {

				i++;
			}

			// Each deeper frame gets one more '.' in front of "at", and the message appears only
			// on the first line. With 3 this logs "at caller ... message", ".at its caller", then
			// "..at the next". A limit of 0 or less logs nothing.
			while (i < stackLines.length && maxStackTraceElements > 0) {

				StackTraceElement el = stackLines[i];

				dumpStackElement(prefix, el, message);

				prefix += ".";
				message = "";
				maxStackTraceElements--;
				i++;
			}
		}
	}

	/**
	 * Trigger an error in code wrapped in exception and pass it to the
	 * exception handler. This method is for exception testing.
	 * 
	 * @param context
	 *            android context
	 * @param message
	 *            string format to format
	 * @param args
	 *            arguments to formatter
	 */
	public static void triggerError(Context context, String message, Object... args) {

		// A null message becomes the text "null", and args are ignored.
		if (message == null) {

			message = "null";

		} else {

			message = String.format(message, args);
		}

		ExceptionHandler.catchException(context, new TriggeredException(message));
	}

	/**
	 * Trigger an error in code wrapped in exception and pass it to the
	 * exception handler without description. This method is for exception
	 * testing.
	 * 
	 * @param context
	 *            android context
	 * @param message
	 *            string format to format
	 * @param args
	 *            arguments to formatter
	 */
	public static void triggerErrorNoDesc(Context context, String message, Object... args) {

		if (message == null) {
			message = "null";
		} else {
			message = String.format(message, args);
		}

		ExceptionHandler.catchExceptionNoDesc(context, new TriggeredException(message), false);
	}

	/**
	 * Log verbose message with given tag.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 */
	public static void v(String tag, String message) {

		if (mLogLevel >= LEVEL_VERB) {

			if (tag != null && tag.contains("%")) {

				message = String.format(tag, message);

			} else
				message = tag + tagSeparator + (message == null ? "null" : message);

			Log.v(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_VERB, message);
			}
		}
	}

	/**
	 * Log verbose message with default tag. Called with string formatter.
	 * 
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void v(String message, Object... args) {

		if (mLogLevel >= LEVEL_VERB) {

			message = String.format(message, args);

			Log.v(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_VERB, message);
			}
		}
	}

	/**
	 * Log verbose message with with given tag. If tag is format (contains '%'),
	 * message is injected at first parameter into tag. Called with string
	 * formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void v(String tag, String message, Object... args) {

		if (mLogLevel >= LEVEL_VERB) {

			if (tag != null && tag.contains("%")) {

				if (args.length > 0) {

					Object[] inj = new Object[args.length + 1];

					System.arraycopy(args, 0, inj, 1, args.length);

					inj[0] = message;
					message = String.format(tag, inj);

				} else {

					message = String.format(tag, message);
				}

			} else {

				message = String.format(tag + tagSeparator + message, args);
			}

			Log.v(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_VERB, message);
			}
		}
	}

	/**
	 * Log warning message with given tag.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 */
	public static void w(String tag, String message) {

		if (mLogLevel >= LEVEL_WARN) {

			if (tag != null && tag.contains("%")) {

				message = String.format(tag, message);

			} else {

				message = tag + tagSeparator + (message == null ? "null" : message);
			}

			Log.w(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_WARN, message);
			}
		}
	}

	/**
	 * Log warning message with default tag. Called with string formatter.
	 * 
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void w(String message, Object... args) {

		if (mLogLevel >= LEVEL_WARN) {

			message = String.format(message, args);

			Log.w(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_WARN, message);
			}
		}
	}

	/**
	 * Log warning message with with given tag. If tag is format (contains '%'),
	 * message is injected at first parameter into tag. Called with string
	 * formatter.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param args
	 *            message arguments for formatter
	 */
	public static void w(String tag, String message, Object... args) {

		if (mLogLevel >= LEVEL_WARN) {

			if (tag != null && tag.contains("%")) {

				if (args.length > 0) {

					Object[] inj = new Object[args.length + 1];

					System.arraycopy(args, 0, inj, 1, args.length);

					inj[0] = message;
					message = String.format(tag, inj);

				} else {

					message = String.format(tag, message);
				}

			} else {

				message = String.format(tag + tagSeparator + message, args);
			}

			Log.w(TAG, message);

			if (storeInternal) {

				addInternalLogLine(L.LEVEL_WARN, message);
			}
		}
	}

	/**
	 * Log warning message with default tag. Also logs the given exception with
	 * stack trace written at second line.
	 * 
	 * @param message
	 *            message to log
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void w(String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_WARN) {

			message = String.format(message, args);

			Log.w(TAG, message, exception);

			// Buffered regardless of storeInternal and marked LEVEL_ERROR, so the warning shows as
			// "E" in the buffer.
			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Log warning message with given tag. Also logs the given exception with
	 * stack trace written at second line.
	 * 
	 * @param tag
	 *            message tag (added as "tag: " at start of message)
	 * @param message
	 *            log message
	 * @param exception
	 *            Exception to log (reason of problem)
	 * @param args
	 *            arguments of the message (used as formatter)
	 */
	public static void w(String tag, String message, Throwable exception, Object... args) {

		if (mLogLevel >= LEVEL_WARN) {

			message = String.format(tag + tagSeparator + message, args);

			Log.w(TAG, message, exception);

			// Buffered regardless of storeInternal and marked LEVEL_ERROR.
			addInternalLogLine(LEVEL_ERROR, message);
			addInternalLogLine(LEVEL_ERROR, formatThrowable(exception));
		}
	}

	/**
	 * Internal method for adding log entry to the internal log buffer. If the
	 * buffer holds more than 500 lines, the oldest ones are dropped.
	 * 
	 * @param level
	 *            level of the log line
	 * @param line
	 *            log line
	 */
	private static void addInternalLogLine(int level, String line) {

		synchronized (mLock) {

			// The buffer keeps the newest 500 lines, and it is changed only under mLock here. The
			// 501st add drops the oldest line.
			mErrorsList.add(new ErrorLine(level, line));

			while (mErrorsList.size() > 500) {
				mErrorsList.removeFirst();
			}
		}
	}

	/**
	 * Dumps stack element to debug log
	 * 
	 * @param prefix
	 *            prefix to write in front along with "at " prefix
	 * @param el
	 *            stack element
	 * @param message
	 *            message to add on line end
	 */
	private static void dumpStackElement(String prefix, StackTraceElement el, String message) {

		Thread thread = Thread.currentThread();

		// The "Trace" tag has no '%', so this goes through the tag plus separator path. Names and
		// the message are passed as arguments, so a '%' inside them is not read as format syntax.
		// A null file name prints as "null", and the line number is negative when unknown.
		L.d("Trace",
				"%sat %s.%s(%s:%d) [%s-%s] %s",
				prefix, el.getClassName(), el.getMethodName(), el.getFileName(), el.getLineNumber(), thread.getName(), thread.getId(), message);
	}

	/**
	 * Updates TAG and log level from the overriding resources of the project
	 * package, if defined.
	 */
	private static void updateProjectOverrides() {

		if (mContext != null) {

			// This runs on every setContext, so it replaces any TAG the app assigned directly.
			TAG = ResourceUtils.getNamedResourceString(mContext, RES_TAG, null);

			if (TAG == null || TAG.length() == 0) {

				/*
				 * Determine tag for logcat output. Get last word after '.' if
				 * its length is above 4 characters. Otherwise set tag to entire
				 * package name.
				 */
				String arcName = mContext.getPackageName();
				// "org.sample.reader" gives "reader". "org.sample.app" keeps the whole name, since
				// "app" is shorter than 5 characters. A name without '.' is used as is.
				int pos = arcName.lastIndexOf(".");

				if (pos < 0) {

					TAG = arcName;

				} else {

					TAG = arcName.substring(pos + 1, arcName.length());

					if (TAG.length() < 5) {

						TAG = arcName;
					}
				}
			}

			// -1 means the resource is not defined, and any negative value is ignored. 0
			// (LEVEL_ASSERT) is accepted and turns every isLog flag off.
			int logLevel = ResourceUtils.getNamedResourceInt(mContext, RES_LOG_LEVEL, -1);

			if (logLevel >= 0) {

				setLogLevel(logLevel);
			}
		}
	}

	/*****************************************************************************************
	 * Getters/setters
	 ****************************************************************************************/

	/**
	 * Returns current log level on which logcat will take log messages.
	 * 
	 * @return one of LEVEL_* constants
	 */
	public static int getLogLevel() {

		return mLogLevel;
	}

	/**
	 * Sets log level for events on which they can be sent to logcat
	 * 
	 * @param level
	 *            level of the logcat
	 */
	public static void setLogLevel(int level) {

		// A level enables every LEVEL_* at or below it. Both 30 and 35 turn on isLogI, isLogW and
		// isLogE. 0 turns all flags off.
		mLogLevel = level;

		isLogD = level >= L.LEVEL_DEBUG;
		isLogV = level >= L.LEVEL_VERB;
		isLogI = level >= L.LEVEL_INFO;
		isLogW = level >= L.LEVEL_WARN;
		isLogE = level >= L.LEVEL_ERROR;
	}

	/**
	 * Overriding previously set (if any) context with another one.
	 * 
	 * If you provide null here nothing occurs.
	 * 
	 * @param context
	 *            android context, usually you should set here your application
	 *            context
	 */
	public static void setContext(Context context) {

		if (context != null) {

			synchronized (mLock) {

				// Only the application context is kept, so this static field does not hold an
				// Activity. Overrides are reloaded under mLock on each call.
				mContext = context.getApplicationContext();

				updateProjectOverrides();
			}
		}
	}

	/**
	 * Returns class crash log directory
	 * 
	 * @return Crash log directory
	 */
	public static File getCrashLogDir() {
		return ExceptionHandler.getCrashLogDir();
	}

	/**
	 * Overriding previously set (if any) context with new one and setting
	 * exception handler
	 * 
	 * @param context
	 *            android context, usually you should set here your application
	 *            context
	 */
	public static void setExceptionHandler(Context context) {

		setExceptionHandler(context, null);
	}

	public static void setStoreInternal(boolean storeInternal) {
		// This gates only the lines without a throwable from d, i, v, w and e(tag, message). The
		// other e overloads and all throwable overloads buffer regardless.
		L.storeInternal = storeInternal;
	}

	public static void setTagSeparator(String seperator) {
		// A null separator makes the tag and the message run together.
		tagSeparator = seperator != null ? seperator : "";
	}

	/*****************************************************************************************
	 * Inner classes
	 ****************************************************************************************/

	/**
	 * Thrown when exception is triggered through L.triggerError
	 */
	static class TriggeredException extends Exception {

		public TriggeredException(String detailMessage) {

			super(detailMessage);
		}
	}

	static class ErrorLine {

		private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

		private int level;

		private String line;

		private String text;

		private long time;

		ErrorLine(String message) {
			// Lines created without a level are marked LEVEL_ERROR.
			this(LEVEL_ERROR, message);
		}

		ErrorLine(int level, String message) {

			this.text = message;
			// The timestamp is taken when the line is created, not when it is formatted.
			this.time = System.currentTimeMillis();
			this.level = level;
		}

		/**
		 * Returns formatted line that was added to internal error list.
		 */
		@Override
		public String toString() {

			// The text is built once and cached. Level -1 from b(), and any value that is not a
			// LEVEL_* constant, shows as "U". The result looks like "E/ MM-dd HH:mm:ss.SSS: text".
			if (line == null) {

				String logger = "U";

				switch (level) {

				case LEVEL_ERROR:
					logger = "E";
					break;
				case LEVEL_ASSERT:
					logger = "A";
					break;
				case LEVEL_WARN:
					logger = "W";
					break;
				case LEVEL_INFO:
					logger = "I";
					break;
				case LEVEL_VERB:
					logger = "V";
					break;
				case LEVEL_DEBUG:
					logger = "D";
					break;
				}

				line = logger + "/ " + timeFormat.format(new Date(time)) + ": " + text;
			}

			return line;
		}
	}

}
