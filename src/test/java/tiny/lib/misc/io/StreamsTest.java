/*
 * Round-trips text through the file writer and reader pair and through IOWriter and IOReader with
 * small buffers. It checks how IteratorReader joins a sequence of strings, and checks that
 * URLHTTPClient streams a file URL and stops on an interrupt. These are plain JUnit tests on a
 * temporary folder.
 */
package tiny.lib.misc.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tiny.lib.inet.URLHTTPClient;
import tiny.lib.inet.io.IOReader;
import tiny.lib.inet.io.IOWriter;

/** Text file reader and writer, iterator reader, stream reader and writer. */
public class StreamsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void fileWriterAndReaderRoundTrip() throws IOException {
        File file = tmp.newFile("lines.txt");
        OutputFileWriter w = OutputFileWriter.create(file.getPath());
        w.write("first");
        w.newLine();
        w.write("second");
        // A null result means closing went through without a problem.
        assertNull(OutputFileWriter.closeSafe(w));

        InputFileReader r = InputFileReader.create(file);
        // "first", one newline and "second" make 5 + 1 + 6 = 12, so newLine writes a single
        // character here.
        assertEquals(12, r.available());
        assertEquals("first", r.readLine());
        assertEquals("second", r.readLine());
        assertNull(r.readLine());
        assertNull(InputFileReader.closeSafe(r));
    }

    @Test public void iteratorReaderJoinsItemsAndFailsWhenClosed() throws IOException {
        // The empty and null items yield no characters; reads move past them to "cde".
        IteratorReader r = new IteratorReader(Arrays.asList("ab", "", null, "cde").iterator());
        char[] buf = new char[10];
        // one read never spans two items
        assertEquals(2, r.read(buf, 0, 10));
        assertEquals('c', r.read());
        assertEquals(2, r.read(buf, 0, 10));
        assertEquals("de", new String(buf, 0, 2));
        assertEquals(-1, r.read());
        r.close();
        try {
            r.read();
            fail("read after close");
        } catch (IOException expected) {
        }
    }

    @Test public void ioWriterAndReaderRoundTrip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4-byte buffer is shorter than the text, so writing and reading both go through several
        // refills, and é checks that non-ASCII characters survive.
        IOWriter w = new IOWriter(out, 4);
        w.write("héllo ");
        w.append("world");
        w.close();
        IOReader r = new IOReader(new ByteArrayInputStream(out.toByteArray()), 4);
        assertEquals("héllo world", r.readString());
        r.close(true);

        // a read that fails, as on a timeout, reaches the caller
        java.io.InputStream timesOut = new java.io.InputStream() {
            @Override public int read() throws IOException {
                throw new java.net.SocketTimeoutException("Read timed out");
            }
        };
        // A failing read propagates its exception instead of yielding null or partial text.
        assertThrows(java.net.SocketTimeoutException.class, () -> new IOReader(timesOut, 4).readString());
    }

    @Test public void urlClientReadsThroughItsStreamAndStopsWhenInterrupted() throws IOException {
        File file = tmp.newFile("page.html");
        java.nio.file.Files.write(file.toPath(), "<p>page</p>".getBytes(StandardCharsets.UTF_8));
        URLHTTPClient client = new URLHTTPClient();
        assertEquals("<p>page</p>", new IOReader(client.getURLAsStream(file.toURI().toString()), 16).readString());
        // A string without a URL scheme gives null rather than an exception.
        assertNull(client.getURLAsStream("no scheme"));

        Thread.currentThread().interrupt();
        try {
            assertNull(new IOReader(client.getURLAsStream(file.toURI().toString()), 16).readString());
        } finally {
            // Clears the interrupt flag so that it does not leak into later tests on this thread.
            Thread.interrupted();
        }
    }
}
