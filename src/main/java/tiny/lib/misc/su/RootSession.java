/*
 * Keeps one root shell process open so that several commands can run through it in turn, with each
 * reply closed on stdout by a marker line that carries the command's exit status. The static
 * create methods start "su ... -c sh", initSession wraps its three streams and probes it with
 * "echo 1". exec and execWithBinaryData then write a command, parse stdout up to the marker, drain
 * stderr without blocking and check whether the shell has died. The streams, the read-ahead
 * character of the non-blocking reader and the recorded shell exit value are shared by all calls,
 * so a session serves one command at a time until close releases it.
 */
package tiny.lib.misc.su;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import tiny.lib.log.L;
import tiny.lib.misc.su.RootShell.ProcessOutput;
import tiny.lib.misc.utils.StrUtils;
import tiny.lib.misc.utils.Holder;

@SuppressWarnings("unused")
public class RootSession {

    /**
     * Written before and after "$?" so the exit status can be cut out of a stdout line; for
     * example, the line END_SIGNATURE + "0" + END_SIGNATURE yields exit code 0.
     */
    private static final String END_SIGNATURE = "AC0UmBcQL1Jp5SXT1lAmT42K7Dxu9yxs3C75mHa0AcZ0h0sicBAIyOFP";
    /**
     * A stdout line that starts with this prefix and then a decimal count announces that many raw
     * bytes right after it.
     */
    private static final String DATA_SIGNATURE = "BIN DATA:";
    /**
     * Single-byte charset that maps each byte to exactly one char, so the binary read turns each
     * char back into the same byte.
     */
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private BufferedWriter stdInBufferedWriter;
    private BufferedReader stdOutBufferedReader;
    private BufferedReader stdErrBufferedReader;
    private OutputStreamWriter stdInStreamWriter;
    private InputStreamReader stdOutStreamReader;
    private InputStreamReader stdErrStreamReader;

    private Process shell;
    private boolean isRootNotAllowed;
    private boolean isRootNotExist;
    /**
     * Set once a shell exit has been seen after a command; a non-null value makes isOpen false.
     */
    private Integer shellExitValue;
    /**
     * Character read ahead by readLineNoBlock that belongs to the next line, or -1 when none is
     * pending.
     */
    private int readLineNoBlockLastChar = -1;

    /**
     * Static, so it switches off the per-command logging of every session; the error logs on
     * write, parse and close failures still print.
     */
    private static boolean disableLogging = false;

    public static void setDisableLogging(boolean value) {
        disableLogging = value;
    }

    /**
     * Instances come only from the create factories.
     */
    private RootSession() {
    }

    private boolean isCrLf(int charCode) {
        return charCode == '\r' || charCode == '\n';
    }

    /**
     * Same to {@link BufferedReader#readLine()}, but doesn't block
     *
     * @see BufferedReader#readLine()
     */
    private String readLineNoBlock(BufferedReader reader) throws IOException {
        // Reads only while reader.ready(), so it returns null at once when nothing is pending and
        // may return a partial line if the stream pauses mid-line. A "\r\n" pair counts as one
        // break, while two equal breaks leave the second pending so that it comes back as an empty
        // line: "ab\n\ncd" gives "ab", then "", then "cd".
        StringBuilder retBuilder = new StringBuilder();
        int lastChar = -1;
        boolean thereIsData = false;

        // A pending char from the last call starts this line; a pending break only marks that the
        // line exists, so it yields "".
        if (readLineNoBlockLastChar >= 0) {
            lastChar = readLineNoBlockLastChar;
            thereIsData = true;

            if (!isCrLf(lastChar)) {
                retBuilder.append((char) readLineNoBlockLastChar);
            }

            readLineNoBlockLastChar = -1;
        }

        while (reader.ready()) {
            int c = reader.read();

            if (c < 0) {
                break;
            } else {
                thereIsData = true;

                if (isCrLf(c)) {
                    // The first break ends the text, but a second break may follow as part of a
                    // "\r\n" pair.
                    if (!isCrLf(lastChar)) {
                        lastChar = c;
                    }
                    else {
                        // a repeated line break starts the next (empty) line
                        if (lastChar == c) {
                            // The same break twice, as in "\n\n", so the second opens an empty
                            // line; a differing one, like the "\n" of "\r\n", is consumed.
                            readLineNoBlockLastChar = c;
                        }
                        break;
                    }
                }
                else {
                    if (!isCrLf(lastChar)) {
                        retBuilder.append((char) c);
                        lastChar = c;
                    }
                    else {
                        // The first char after a break belongs to the next line, so it is kept for
                        // the next call.
                        readLineNoBlockLastChar = c;
                        break;
                    }
                }
            }
        }

        // null only when nothing was pending and nothing was read.
        return thereIsData? retBuilder.toString(): null;
    }

    /**
     * Returns the stdout lines up to the marker, the stderr available at that moment and the
     * parsed exit code. notAllowed is raised on a read error, when no exit code was parsed, or
     * when the shell has exited with a nonzero value; null is returned if the thread was
     * interrupted.
     */
    private ProcessOutput execCommandInternal(String command, Holder<byte[]> binaryData) {
        BufferedWriter bufferedWriter = stdInBufferedWriter;
        ProcessOutput ret = new ProcessOutput(command);
        // Cleared when writing fails; reading is then skipped and the method waits for the shell
        // to end.
        boolean isSyncWrite = true;

        try {
            if (!disableLogging) {
                L.e("[RootSession.execCommandInternal] exec '%s'", command);
            }

            bufferedWriter.write(command);
            // the exit code of the command is echoed between two signatures
            bufferedWriter.write("; echo " + END_SIGNATURE + "$?" + END_SIGNATURE);
            // The newline makes the shell run the line, and flush pushes it out of the 1024-char
            // buffer.
            bufferedWriter.write("\n");
            bufferedWriter.flush();
        }
        catch (IOException e) {
            L.e("[RootSession.execCommandInternal] write error", e);
            isSyncWrite = false;
        }

        try {
            if (isSyncWrite) {
                String stdOutLine;

                while ((stdOutLine = stdOutBufferedReader.readLine()) != null) {
                    boolean isNeedExit = false;
                    if (stdOutLine.endsWith(END_SIGNATURE)) {
                        String tmpLine = stdOutLine;
                        stdOutLine = stdOutLine.substring(0, stdOutLine.length() - END_SIGNATURE.length());

                        // Scans back over digits and '-' to find where the status starts: for "hi"
                        // + marker + "1" (trailing marker already stripped), i stops at the last
                        // char of the leading marker, giving "1" and "hi" + marker.
                        int i;
                        for (i = stdOutLine.length() - 1; i >= 0; i -= 1) {
                            char c = stdOutLine.charAt(i);
                            if (!Character.isDigit(c) && c != '-') {
                                break;
                            }
                        }

                        String retValueString = stdOutLine.substring(i + 1);
                        stdOutLine = stdOutLine.substring(0, i + 1);

                        try {
                            // A missing status (empty string) fails here and becomes -1, which
                            // later marks the result notAllowed.
                            ret.exitCode = Integer.parseInt(retValueString);
                        }
                        catch (NumberFormatException e) {
                            L.e("[RootSession.execCommandInternal] retCode error", e);
                            ret.exitCode = -1;
                        }

                        // Without the leading marker the line is dropped and reading stops; the
                        // exit code already parsed is kept.
                        if (!stdOutLine.endsWith(END_SIGNATURE)) {
                            L.e("[RootSession.execCommandInternal] signature begin not found, '%s'", tmpLine);
                            break;
                        }

                        stdOutLine = stdOutLine.substring(0, stdOutLine.length() - END_SIGNATURE.length());

                        // A marker-only line means the command's output ended with a newline; that
                        // line is not added to stdOut.
                        if (StrUtils.isNullOrEmpty(stdOutLine)) {
                            break;
                        }

                        // output without a trailing newline: keep the text, then stop
                        isNeedExit = true;
                    } else if (binaryData != null && stdOutLine.startsWith(DATA_SIGNATURE)) {
                        // The announced count; the header line itself still goes into stdOut
                        // below.
                        int nBytes = StrUtils.toInt(stdOutLine.substring(DATA_SIGNATURE.length()), 0);
                        // A count of zero or less reads nothing and leaves binaryData unset.
                        if (nBytes > 0) {
                            byte[] bytes = new byte[nBytes];

                            for (int i = 0; i < bytes.length; i++) {
                                // Reads through the same buffered reader the lines come from, so
                                // it takes the chars right after the header's line break;
                                // ISO-8859-1 decoding keeps each char equal to its byte.
                                bytes[i] = (byte) stdOutBufferedReader.read();
                            }

                            binaryData.set(bytes);
                        }
                    }

                    if (!disableLogging) {
                        L.i("[RootSession.execCommandInternal][stdout]: %s", stdOutLine);
                    }
                    ret.stdOut.add(stdOutLine);

                    // Checked once per stdout line. The interrupt flag is cleared, the session is
                    // closed since its unread output can't be matched to a later command, and the
                    // caller gets null.
                    if (Thread.interrupted()) {
                        L.e("[RootSession.execCommandInternal]: we got interrupted.");
                        closeResources();
                        return null;
                    }

                    if (isNeedExit) {
                        break;
                    }
                }

                // stderr is drained only after the marker and without blocking, so lines written
                // later stay in the reader and are collected by the next command.
                while ((stdOutLine = readLineNoBlock(stdErrBufferedReader)) != null) {
                    // Empty lines before the first non-empty one are skipped; later empty lines
                    // are kept.
                    if (ret.stdErr.size() != 0 || stdOutLine.length() != 0) {
                        if (!disableLogging) {
                            L.e("[RootSession.execCommandInternal][stderr]: %s", stdOutLine);
                        }
                        ret.stdErr.add(stdOutLine);
                    }
                }
            }

            if (!disableLogging) {
                L.e("[RootSession.execCommandInternal]: returned value: %d", ret.exitCode);
            }
        }
        catch (IOException e) {
            // A read failure is treated as a refused shell, and the shell's state is not checked.
            L.e("[RootSession.execCommandInternal]: IOException", e);
            ret.notAllowed = true;
            return ret;
        }

        Integer shellExitValue = null;

        try {
            if (!isSyncWrite) {
                try {
                    // After a failed write the shell is waited on; an interrupt just ends the wait
                    // early, and exitValue may then throw.
                    shell.waitFor();
                } catch (InterruptedException e) {
                }
            }

            shellExitValue = shell.exitValue();
        } catch (IllegalThreadStateException e) {
            // shell is still running
        }

        // Shell still alive and a status parsed: the normal case, with the recorded shell state
        // left unchanged.
        if (shellExitValue == null && ret.exitCode != -1) {
            return ret;
        }

        // Recorded even when null (status missing but shell alive); a non-null value closes the
        // session as far as isOpen is concerned.
        this.shellExitValue = shellExitValue;

        if (!disableLogging) {
            L.e("[RootSession.execCommandInternal] shell exit = %s", shellExitValue);
        }

        // For example, su exiting with 1 after denying root, or stdout ending before any marker,
        // marks the result notAllowed.
        if ((shellExitValue != null && shellExitValue != 0) || ret.exitCode == -1) {
            ret.notAllowed = true;
        }

        return ret;
    }

    private void initSession(Process process) {
        shell = process;

        // All three streams use ISO-8859-1 with 1024-char buffers; stdout and stderr are read only
        // by execCommandInternal.
        stdInStreamWriter = new OutputStreamWriter(shell.getOutputStream(), ISO_8859_1);
        stdInBufferedWriter = new BufferedWriter(stdInStreamWriter, 1024);
        stdOutStreamReader = new InputStreamReader(shell.getInputStream(), ISO_8859_1);
        stdOutBufferedReader = new BufferedReader(stdOutStreamReader, 1024);
        stdErrStreamReader = new InputStreamReader(shell.getErrorStream(), ISO_8859_1);
        stdErrBufferedReader = new BufferedReader(stdErrStreamReader, 1024);

        // Probe command: if su refused root, the shell ends or sends no marker, which shows up as
        // a recorded exit value or as notAllowed.
        ProcessOutput out = execCommandInternal("echo 1", null);

        if (shellExitValue != null || out.notAllowed) {
            isRootNotAllowed = true;
            closeResources();
        }
    }

    /**
     * shell.destroy() runs first, then the writers and readers are closed. An IOException skips
     * the remaining closes, but the finally block still clears every field, so isOpen reports
     * false and a second call does nothing.
     */
    private void closeResources() {
        try {
            if (shell != null) {
                shell.destroy();
            }

            if (stdInBufferedWriter != null) {
                stdInBufferedWriter.close();
            }

            if (stdInStreamWriter != null) {
                stdInStreamWriter.close();
            }

            if (stdOutBufferedReader != null) {
                stdOutBufferedReader.close();
            }

            if (stdOutStreamReader != null) {
                stdOutStreamReader.close();
            }

            if (stdErrBufferedReader != null) {
                stdErrBufferedReader.close();
            }

            if (stdErrStreamReader != null) {
                stdErrStreamReader.close();
            }
        } catch (IOException e) {
            L.e("[RootSession.closeResources]", e);
        } finally {
            shell = null;
            stdInBufferedWriter = null;
            stdInStreamWriter = null;
            stdOutBufferedReader = null;
            stdOutStreamReader = null;
            stdErrBufferedReader = null;
            stdErrStreamReader = null;
        }
    }

    /**
     * Starts a root shell through "su -c sh"; if the process can't start, isRootNotExist is set
     * and an unopened session is returned instead of throwing, so callers must check isOpen.
     */
    public static RootSession create() {
        RootSession session = new RootSession();
        String[] cCommand = { "su", "-c", "sh" };
        Process child;
        try {
            if (!disableLogging) {
                L.e("[RootSession.create]");
            }
            child = Runtime.getRuntime().exec(cCommand);
        } catch (IOException ie) {
            if (!disableLogging) {
                L.e("[RootSession.create]: failed getting runtime", ie);
            }
            session.isRootNotExist = true;
            return session;
        }

        if (child != null) {
            session.initSession(child);
        } else {
            if (!disableLogging) {
                L.e("[RootSession.create]: error! we don't have root.");
            }
            session.isRootNotExist = true;
        }

        return session;
    }

    /**
     * Same as create(), but passes uId to su as its first argument, before "-c sh".
     */
    public static RootSession create(int uId) {
        RootSession session = new RootSession();
        String[] cCommand = { "su", Integer.toString(uId), "-c", "sh" };
        Process child;
        try {
            if (!disableLogging) {
                L.e("[RootSession.create]");
            }
            child = Runtime.getRuntime().exec(cCommand);
        } catch (IOException ie) {
            if (!disableLogging) {
                L.e("[RootSession.create]: failed getting runtime", ie);
            }
            session.isRootNotExist = true;
            return session;
        }

        if (child != null) {
            session.initSession(child);
        } else {
            if (!disableLogging) {
                L.e("[RootSession.create]: error! we don't have root.");
            }
            session.isRootNotExist = true;
        }

        return session;
    }

    public ProcessOutput exec(String command) {
        ProcessOutput ret;

        // Closed session or empty command: nothing is sent, and the result carries the session
        // flags; an empty command gets 127, the shell's status for a command it can't find.
        if (!isOpen() || StrUtils.isNullOrEmpty(command)) {
            ret = new ProcessOutput(command);
            ret.notAllowed = isRootNotAllowed;
            ret.noRoot = isRootNotExist;

            if (StrUtils.isNullOrEmpty(command)) {
                ret.exitCode = 127;
            }
        }
        else {
            // May return null if the thread was interrupted while reading; the session is then
            // closed.
            ret = execCommandInternal(command, null);
        }

        return ret;
    }

    public BinaryProcessOutput execWithBinaryData(String command) {
        BinaryProcessOutput ret;

        if (!isOpen() || StrUtils.isNullOrEmpty(command)) {
            ProcessOutput out = new ProcessOutput(command);
            out.notAllowed = isRootNotAllowed;
            out.noRoot = isRootNotExist;

            if (StrUtils.isNullOrEmpty(command)) {
                out.exitCode = 127;
            }

            ret = new BinaryProcessOutput(out, null);
        }
        else {
            // The Holder starts null and is filled only when a BIN DATA header with a positive
            // count is read.
            Holder<byte[]> binaryData = new Holder<>(null);

            ProcessOutput out = execCommandInternal(command, binaryData);
            ret = new BinaryProcessOutput(out, binaryData.get());
        }

        return ret;
    }

    public void close() {
        if (isOpen()) {
            // Sending "exit" lets the shell end on its own before closeResources destroys it.
            execCommandInternal("exit", null);
        }
        closeResources();
    }

    public boolean isRootNotAllowed() {
        return isRootNotAllowed;
    }

    public boolean isRootNotExist() {
        return isRootNotExist;
    }

    public boolean isOpen() {
        // The cheap flags are checked first; after that, exitValue throwing
        // IllegalThreadStateException shows the process is still running.
        boolean ret = !isRootNotAllowed && !isRootNotExist && shell != null && shellExitValue == null;

        if (ret) {
            boolean isExited;
            try {
                shell.exitValue();
                isExited = true;
            }
            catch (IllegalThreadStateException e) {
                isExited = false;
            }
            ret = !isExited;
        }

        return ret;
    }

    @SuppressWarnings("WeakerAccess")
    public static class BinaryProcessOutput extends ProcessOutput {
        /**
         * Raw bytes read after a BIN DATA header, or null if none were announced or the command
         * was not sent.
         */
        public final byte[] binaryData;

        public BinaryProcessOutput(ProcessOutput processOutput, byte[] binaryData) {
            super(processOutput);
            this.binaryData = binaryData;
        }
    }
}
