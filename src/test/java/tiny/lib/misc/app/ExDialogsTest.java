/*
 * Builds dialogs through ExDialogs' static factories after pointing them at a live activity, shows
 * them under Robolectric and presses their buttons. The listeners passed in append to answers, so
 * each test checks which button ids and texts reached them, and in what order. show and click idle
 * the main looper after acting, so posted work has run before the assertions. Yes/no, text entry
 * with and without validation, error, three-button choice and progress-wrapped work are each
 * covered.
 */
package tiny.lib.misc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tiny.lib.misc.ExFactory;

/** Dialogs built by ExDialogs for the activity in front. */
@RunWith(RobolectricTestRunner.class)
public class ExDialogsTest {

    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
        ExFactory.createUiHandler();
        // Dialogs are built on the activity set here.
        ExDialogs.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Depth-first search that returns the first EditText under a view, or null; the tests locate
     * the dialog's text field by its type.
     */
    private static EditText field(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null)
                return e;
        }
        return null;
    }

    private static void show(AlertDialog d) {
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buildsAndAnswersDialogs() {
        AlertDialog ask = ExDialogs.createAlertDialog("Delete", "Delete the word?", true,
                (d, which) -> answers.add("ask " + which), "Yes", "No");
        show(ask);
        // BUTTON_NEGATIVE is -2, which the listener records as "ask -2"; pressing it also closes
        // the dialog.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());

        AlertDialog edit = ExDialogs.createEditTextDialog("Word", "Type a word", "tea", "word", true,
                (d, which, text) -> answers.add("edit " + which + " " + text), android.R.string.ok);
        show(edit);
        EditText e = field(edit.getWindow().getDecorView());
        assertEquals("tea", e.getText().toString());
        e.setText("coffee");
        // BUTTON_POSITIVE is -1, and the listener receives the edited text rather than the initial
        // "tea".
        click(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[ask -2, edit -1 coffee]", answers.toString());
    }

    @Test
    public void errorIsShownWithACloseButton() {
        // showError builds and shows the dialog itself, so the test fetches it as the latest
        // dialog shown.
        ExDialogs.showError("No connection", (d, which) -> answers.add("closed " + which));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[closed -1]", answers.toString());
    }

    @Test
    public void invalidTextKeepsTheDialogOpen() {
        // The validator rejects text shorter than two characters. A rejection keeps the dialog
        // open and never calls the listener.
        AlertDialog d = ExDialogs.createEditTextDialog("Word", null, new ExDialogs.OnValidateListener() {
            @Override
            protected boolean onValidate(DialogInterface dialog, int button, String text) {
                return text.length() >= 2;
            }
        }, false, true, (dialog, which, text) -> answers.add(text), android.R.string.ok, android.R.string.cancel);
        show(d);
        EditText e = field(d.getWindow().getDecorView());
        e.setText("a");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.isShowing());
        // After a rejection, the field is emptied.
        assertEquals("", e.getText().toString());
        e.setText("ab");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals("[ab]", answers.toString());
    }

    @Test
    public void choiceDialogShowsAllThreeButtons() {
        // The three string ids label the positive, negative and neutral buttons, in that order.
        AlertDialog d = ExDialogs.createChoiceDialog("Letter", new String[] {"A", "B"},
                (dialog, which) -> answers.add("" + which),
                android.R.string.ok, android.R.string.cancel, android.R.string.copy);
        show(d);
        assertEquals(d.getContext().getString(android.R.string.cancel), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(d.getContext().getString(android.R.string.copy), d.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void progressEndsEvenWhenTheWorkFails() throws Exception {
        // run throws, yet onDone is still called. By then the progress dialog no longer shows, so
        // the answer is "done false", and the exception does not reach the test.
        ExDialogs.wrapWithProgress("Saving", "wait", true, new ExDialogs.ProgressRunnable() {
            @Override
            public void run(ExDialogs.IProgressWrapper wrapper) throws Exception {
                answers.add("run");
                throw new IllegalStateException("disc full");
            }

            @Override
            public void onDone(ExDialogs.IProgressWrapper wrapper) {
                answers.add("done " + wrapper.isShowing());
            }
        }, 0, false);
        // The work completes asynchronously: this waits up to 200 steps of 10 ms, idling the main
        // looper, until both answers are in.
        for (int i = 0; i < 200 && answers.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("[run, done false]", answers.toString());
    }
}
