/*
 * Checks root command execution two ways: one-shot calls through RootShell.execCommandUnThreaded,
 * and a RootSession that keeps one shell open across exec calls until close. Both return a
 * ProcessOutput holding output lines, an exit code and error flags.
 */
package tiny.lib.misc.su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commands run as root through su (CI runs as root and has su). */
@RunWith(RobolectricTestRunner.class)
public class RootShellTest {

    @Test(timeout = 20000)
    public void shellRunsIdAsRootAndReportsAFailingCommand() {
        RootShell.ProcessOutput id = RootShell.execCommandUnThreaded("id -u");
        assertTrue(id.dump(), id.isSuccessful());
        // id -u prints the effective user id, so 0 means the command really ran as root.
        assertEquals("0", id.stdOut.get(0));

        // more output than the pipe holds
        RootShell.ProcessOutput many = RootShell.execCommandUnThreaded("seq 1 20000");
        // Each output line becomes one stdOut entry, so the count must match the 20000 lines
        // exactly.
        assertEquals(20000, many.stdOut.size());

        RootShell.ProcessOutput bad = RootShell.execCommandUnThreaded("ls /no/such/dir");
        assertFalse(bad.isSuccessful());
        // For a command that exits non-zero and writes to stderr, the test expects notAllowed,
        // isErrors and a non-empty stdErr all together.
        assertTrue(bad.notAllowed);
        assertTrue(bad.isErrors());
        assertFalse(bad.stdErr.isEmpty());
    }

    @Test(timeout = 20000)
    public void sessionKeepsOneRootShellAcrossCommands() {
        RootSession session = RootSession.create();
        assertTrue(session.isOpen());

        RootShell.ProcessOutput id = session.exec("id -u");
        assertEquals("[0]", id.stdOut.toString());
        assertEquals(0, id.exitCode);

        RootShell.ProcessOutput bad = session.exec("printf x; ls /no/such/dir");
        assertEquals("[x]", bad.stdOut.toString());
        // printf x writes no newline, yet stdOut still holds x as its own line, and the exit code
        // of the last command, 2 here, is passed through while the session stays open.
        assertEquals(2, bad.exitCode);
        assertTrue(bad.isErrors());
        assertFalse(bad.stdErr.isEmpty());
        assertTrue(session.isOpen());

        session.close();
        assertFalse(session.isOpen());
        // exec on a closed session still returns an output, with exit code -1.
        assertEquals(-1, session.exec("id").exitCode);
    }
}
