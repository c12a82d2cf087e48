/*
 * Holds the result type shared by the su helpers, plus a one-shot runner that starts a fresh "su
 * -c sh", writes the command followed by "exit", reads stdout to its end and then stderr to its
 * end, waits for the process and stores its exit value. ProcessOutput collects the command text,
 * both lists of output lines, the flags for missing or refused root and the exit code;
 * isSuccessful and isErrors derive their answers from those fields. Each call owns its process and
 * destroys it in finally, so calls share no state.
 */
package tiny.lib.misc.su;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tiny.lib.log.L;

@SuppressWarnings("unused")
public class RootShell {
    /**
     * Result of one command; its fields are public and are set by the runners after construction.
     */
    public static class ProcessOutput {
        public final String command;
        public final List<String> stdOut;
        public final List<String> stdErr;
        public boolean notAllowed = false;
        public boolean noRoot = false;
        /**
         * Stays -1 until a real status is read; isSuccessful needs exactly 0.
         */
        public int exitCode = -1;

        public ProcessOutput(String originalCommand) {
            command = originalCommand;
            stdOut = new ArrayList<>();
            stdErr = new ArrayList<>();
        }

        /**
         * Copies into new lists, so later changes to orig's lists don't show here;
         * BinaryProcessOutput uses this.
         */
        public ProcessOutput(ProcessOutput orig) {
            this(orig.command);
            this.notAllowed = orig.notAllowed;
            this.noRoot = orig.noRoot;
            this.exitCode = orig.exitCode;
            this.stdOut.addAll(orig.stdOut);
            this.stdErr.addAll(orig.stdErr);
        }

        public String dump() {
            // this.toString() comes first, then the stdout and stderr lists in Arrays.toString
            // form, each on its own line.
            StringBuilder sb = new StringBuilder(this.toString());
            sb.append(System.getProperty("line.separator"));
            sb.append(Arrays.toString(stdOut.toArray()));
            sb.append(System.getProperty("line.separator"));
            sb.append(Arrays.toString(stdErr.toArray()));
            return sb.toString();
        }

        public boolean isSuccessful() {
            // Needs root present, not refused, and exit code 0.
            return !noRoot && !notAllowed && exitCode == 0;
        }

        public boolean isErrors() {
            // A successful run still counts as having errors if any stderr line has non-whitespace
            // text; any unsuccessful run always does.
            if (isSuccessful()) {
                for (String e : stdErr) {
                    if (e != null && e.trim().length() > 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Executes the command with 'su' binary and returns a ProcessOutput
     * instance.
     *
     * @return `ProcessOutput` instance for this run or `null` if an I/O error
     * occurred or the thread was interrupted.
     */
    public static ProcessOutput execCommandUnThreaded(String command) {
        // The command itself goes in through stdin, not as an argument to su.
        String[] cCommand = { "su", "-c", "sh" };
        Process child;

        try {
            L.e("[RootShell.execCommandUnThreaded]: executing command \"%s\"...", command);
            child = Runtime.getRuntime().exec(cCommand);
        } catch (IOException ie) {
            L.e("[RootShell.execCommandUnThreaded]: failed getting runtime. (%s)", ie.getMessage());
            ProcessOutput out = new ProcessOutput(command);
            out.noRoot = true;
            return out;
        }

        if (child != null) {
            ProcessOutput out;
            String stdOutLine;
            String stdErrLine;
            // These readers use the platform default charset, unlike the ISO-8859-1 readers of
            // RootSession.
            InputStreamReader stdOutStreamReader = new InputStreamReader(child.getInputStream());
            BufferedReader stdOutBufferedReader = new BufferedReader(stdOutStreamReader, 1024);
            InputStreamReader stdErrStreamReader = new InputStreamReader(child.getErrorStream());
            BufferedReader stdErrBufferedReader = new BufferedReader(stdErrStreamReader, 1024);

            try {
                // Write command to stdin in order to run it as root with su...
                child.getOutputStream().write((command + " ; " + "exit" + "\n").getBytes());
                child.getOutputStream().flush();

                out = new ProcessOutput(command);

                // The trailing exit ends the shell after the command, so this loop and the stderr
                // loop reach end of stream; a bare exit keeps the last command's status, so the
                // exitValue below is the command's own.
                while ((stdOutLine = stdOutBufferedReader.readLine()) != null) {
                    L.e("[RootShell.execCommandUnThreaded][stdout]: %s", stdOutLine);
                    out.stdOut.add(stdOutLine);

                    // An interrupt between lines returns null, and finally still destroys the
                    // process.
                    if (Thread.interrupted()) {
                        L.e("[RootShell.execCommandUnThreaded]: we got interrupted.");
                        return null;
                    }
                }

                while ((stdErrLine = stdErrBufferedReader.readLine()) != null) {
                    L.e("[RootShell.execCommandUnThreaded][stderr]: %s", stdErrLine);
                    out.stdErr.add(stdErrLine);

                    if (Thread.interrupted()) {
                        L.e("[RootShell.execCommandUnThreaded]: we got interrupted.");
                        return null;
                    }
                }

                // The output is read before waiting, so a shell that fills the pipe is not left
                // blocked.
                child.waitFor();

                out.exitCode = child.exitValue();

                L.e("[RootShell.execCommandUnThreaded]: Returned value: %d", child.exitValue());

                // Any nonzero status, whether from su or from the command, marks the result
                // notAllowed.
                if (child.exitValue() != 0) {
                    out.notAllowed = true;
                }

                stdOutStreamReader.close();
                stdOutBufferedReader.close();
                stdErrStreamReader.close();
                stdErrBufferedReader.close();

                return out;
            } catch (IOException e) {
                L.e("[RootShell.execCommandUnThreaded]: IOException occurred. (%s)", e.getMessage());
                // An I/O failure returns null instead of a result; only a failed start or a null
                // process yields noRoot.
                return null;
            } catch (InterruptedException e) {
                L.e("[RootShell.execCommandUnThreaded]: we got interrupted.");
                return null;
            } finally {
                L.e("[RootShell.execCommandUnThreaded]: finally destroying process.");
                // Runs on every path once the process has started, success included, so each call
                // ends its own process.
                child.destroy();
            }
        } else {
            L.e("[RootShell.execCommandUnThreaded]: error! we don't have root.");
            ProcessOutput out = new ProcessOutput(command);
            out.noRoot = true;
            return out;
        }
    }
}
