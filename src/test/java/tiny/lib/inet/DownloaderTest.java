/*
 * Runs the Downloader against an HttpServer on a free loopback port: /page returns HTML, /file a
 * fixed binary array, and /flaky answers 503 twice before 200. Asynchronous tasks report through
 * listener, whose callbacks the downloader posts to the main looper; await sleeps and idles that
 * looper until the expected last event appears. The tests cover HTML and binary downloads with
 * progress, retry counts on failure, synchronous failure, and a FatalException that stops the
 * retries. The server is started in setUp and stopped in tearDown for each test.
 */
package tiny.lib.inet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.inet.exceptions.FatalException;
import tiny.lib.inet.tasks.DownloadTask;
import tiny.lib.inet.tasks.HTMLDownloadTask;
import tiny.lib.misc.ExFactory;

/** The download manager against a server this test starts on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    /**
     * The bytes include 0xff, 0x80, 10 and 13, so any text decoding or line-ending change would
     * alter the array; its length 7 is the expected final progress.
     */
    private static final byte[] FILE = {0, 1, 2, (byte) 0xff, (byte) 0x80, 10, 13};

    private HttpServer server;
    private String base;
    /**
     * Counts /flaky requests; as an instance field it starts at zero in each test.
     */
    private final AtomicInteger flakyHits = new AtomicInteger();
    /**
     * Filled by listener callbacks when the main looper is idled on the test thread.
     */
    private final List<String> events = new ArrayList<>();

    /** Records the events the downloader posts to the UI thread. */
    private final Downloader.IDownloadEvent listener = new Downloader.IDownloadEvent() {
        public void onStart(DownloadTask task, Object tag) { events.add("start"); }
        public void onProgress(long progress, DownloadTask task, Object tag) { events.add("progress " + progress); }
        public void onDone(DownloadTask task, Object tag) { events.add("done"); }
        public void onError(DownloadTask task, Object tag) { events.add("error"); }
        public void onAbort(DownloadTask task, Object tag) { events.add("abort"); }
    };

    /** A caller's task that saves a binary body, reporting the bytes read. */
    static class FileTask extends DownloadTask {
        FileTask(String url) {
            super(url);
        }

        @Override
        public boolean execute(IHTTPClient client, IDownloadCallbacks callbacks) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = client.getURLAsStream((String) getRequest())) {
                byte[] buf = new byte[4];
                // read returns -1 at the end of the stream; the loop also stops on 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    callbacks.onProgress(out.size());
                }
            }
            // The byte array becomes the task's response, which the test reads back with
            // getResponse.
            setResponse(out.toByteArray());
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        ExFactory.setContext(RuntimeEnvironment.getApplication());
        ExFactory.createUiHandler();
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> reply(ex, 200, "<html>words</html>".getBytes("UTF-8")));
        server.createContext("/file", ex -> reply(ex, 200, FILE));
        // incrementAndGet gives 1 and 2 for the first two requests, which get 503; from the third
        // request on the answer is 200.
        server.createContext("/flaky", ex -> reply(ex, flakyHits.incrementAndGet() < 3 ? 503 : 200, "third time".getBytes()));
        server.start();
        // The real port is read from the started server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        // The body length is sent as a fixed Content-Length before the body is written; closing
        // the stream ends the exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the listener has heard the final event. */
    private void await(String last) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds; if the event never arrives the loop just
        // ends and the following asserts fail.
        for (int i = 0; i < 200 && !events.contains(last); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesPageAndFile() throws Exception {
        HTMLDownloadTask page = new HTMLDownloadTask(base + "/page");
        Downloader.get().executeTask(page, listener);
        await("done");
        assertEquals("<html>words</html>", page.getResponse());
        // The HTML task reports no progress events.
        assertEquals("[start, done]", events.toString());

        events.clear();
        FileTask file = new FileTask(base + "/file");
        Downloader.get().executeTask(file, listener);
        await("done");
        assertArrayEquals(FILE, (byte[]) file.getResponse());
        assertEquals("start", events.get(0));
        // Only the last two events are checked because the number of progress events depends on
        // how the stream splits the body; the last one is always the full 7 bytes.
        assertEquals("[progress 7, done]", events.subList(events.size() - 2, events.size()).toString());
    }

    @Test
    public void failingDownloadIsRetried() throws Exception {
        HTMLDownloadTask flaky = new HTMLDownloadTask(base + "/flaky");
        Downloader.get().executeTask(flaky, listener);
        await("done");
        assertEquals("third time", flaky.getResponse());
        // Each attempt posts its own start: two 503 answers, then success on the third attempt.
        assertEquals("[start, start, start, done]", events.toString());

        events.clear();
        // No context matches /missing, so HttpServer answers 404 to every attempt.
        Downloader.get().executeTask(new HTMLDownloadTask(base + "/missing"), listener);
        await("error");
        // Five starts before the error: five attempts in all before the downloader gives up.
        assertEquals("[start, start, start, start, start, error]", events.toString());
    }

    @Test
    public void syncDownloadFailureReachesTheCaller() throws Exception {
        HTMLDownloadTask page = new HTMLDownloadTask(base + "/page");
        // No looper idling is needed: the response is set when the call returns.
        Downloader.get().executeTaskSync(page);
        assertEquals("<html>words</html>", page.getResponse());
        try {
            // A failed synchronous download reaches the caller as a RuntimeException.
            Downloader.get().executeTaskSync(new HTMLDownloadTask(base + "/missing"));
            fail("a failed download returned normally");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void binaryBodyKeepsItsBytes() {
        assertArrayEquals(FILE, new URLHTTPClient().getURLAsBytes(base + "/file"));
    }

    @Test
    public void fatalExceptionStopsWithoutRetry() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // A task with no url that only counts its runs.
        Downloader.get().executeTask(new DownloadTask() {
            @Override
            public boolean execute(IHTTPClient client, IDownloadCallbacks callbacks) throws Exception {
                runs.incrementAndGet();
                throw new FatalException();
            }
        }, listener);
        await("error");
        // One run and one start, compared with the five /missing gets: a FatalException skips the
        // retries.
        assertEquals(1, runs.get());
        assertEquals("[start, error]", events.toString());
    }
}
