/*
 * Tests crash capture and the crash report screen. setUp clears the handler's static context and
 * notification manager by reflection and installs the handler for this test's application.
 * openReport triggers a non-fatal error and reads the dump file named in the report intent. It
 * then builds CrashReportActivity and idles until the progress dialog gives way to the report
 * dialog. texts and find walk the dialog's view tree for visible text and for the description
 * field, and a separate test checks that an uncaught thread exception posts a notification for a
 * fatal report.
 */
package tiny.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tiny.lib.log.ui.CrashReportActivity;

/** Crash capture writes a dump, and the report screen shows and sends it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Set once per test instance, so each test uses its own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The handler keeps the first context it gets; each Robolectric test has a new application.
        ReflectionHelpers.setStaticField(ExceptionHandler.class, "mContext", null);
        // The notification manager is cleared too, so the one the handler uses comes from this
        // test's application.
        ReflectionHelpers.setStaticField(ExceptionHandler.class, "mNotificationManager", null);
        L.setExceptionHandler(app);
    }

    /** Triggers a non-fatal report and waits for the report dialog the screen builds in the background. */
    private AlertDialog openReport(String message) throws Exception {
        L.triggerError(app, message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        // The dump path comes from the intent extra, and the file must hold the message in the
        // form "UserEvent with message ...".
        String dump = new String(Files.readAllBytes(new File(intent.getStringExtra(L.EXTRA_CRASH_FILE)).toPath()));
        assertTrue(dump, dump.contains("UserEvent with message " + message));

        Robolectric.buildActivity(CrashReportActivity.class, intent).setup();
        // Up to 100 rounds of 50 ms, about 5 seconds, while the latest dialog is still the
        // progress dialog; if it never changes, the cast below throws ClassCastException.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String texts(View v) {
        // Only visible TextViews add text, each followed by a newline; an EditText is a TextView,
        // so its text appears as well.
        if (v instanceof TextView)
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
        StringBuilder sb = new StringBuilder();
        // A view that is neither a TextView nor a group adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** One report, as the screen takes a second to build each: it shows the dump, and sends it with a description only. */
    @Test
    public void triggeredErrorWritesDumpAndReportShowsItAndSendsItOnlyWithADescription() throws Exception {
        AlertDialog dialog = openReport("boom 42");
        View root = dialog.getWindow().getDecorView();
        // Before any button is pressed the dialog shows the debug log heading.
        assertTrue(texts(root), texts(root).contains("English Reader debug log"));

        // The neutral button shows the dump text in the same dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(texts(root), texts(root).contains("UserEvent with message boom 42"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without a description, the positive button starts nothing and shows a new dialog that
        // asks for one.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Description of the problem required!"));

        // The description goes into the first EditText found depth-first.
        find(dialog.getWindow().getDecorView()).setText("It broke while reading");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The mail body starts with the description after "DESCR: " and also holds the dump.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("DESCR: It broke while reading"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("UserEvent with message boom 42"));
    }

    @Test
    public void triggeredErrorIsReportedWithOnlyTheContextItIsGiven() throws Exception {
        // This clears the context that setUp installed, so the report can come only from the app
        // passed to triggerError.
        ReflectionHelpers.setStaticField(ExceptionHandler.class, "mContext", null);
        L.triggerError(app, "no context before");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static EditText find(View v) {
        // Searches depth-first, returns the first EditText found, and returns null if there is
        // none.
        if (v instanceof EditText)
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null)
                return e;
        }
        return null;
    }

    @Test
    public void uncaughtExceptionPostsCrashNotification() throws Exception {
        // The thread dies with an uncaught exception; join returns only after it has ended, so the
        // handler has already run.
        Thread t = new Thread(() -> { throw new IllegalStateException("worker died"); });
        t.start();
        t.join();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent behind the first notification's content intent is the report that the
        // notification opens.
        Intent report = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        // Unlike triggerError, an uncaught exception marks the report as fatal.
        assertTrue(report.getBooleanExtra(L.EXTRA_CRASH_FATAL, false));
        String dump = new String(Files.readAllBytes(new File(report.getStringExtra(L.EXTRA_CRASH_FILE)).toPath()));
        // The dump holds the exception message and a section with every thread's stack.
        assertTrue(dump, dump.contains("worker died") && dump.contains("===== Threads stacks ====="));
    }
}
