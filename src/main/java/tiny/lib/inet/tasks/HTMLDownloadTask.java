package tiny.lib.inet.tasks;

import tiny.lib.inet.IDownloadCallbacks;
import tiny.lib.inet.IHTTPClient;

/**
 * Helper {@link DownloadTask} implementation that covers HTML page downloading.
 * <p/>
 * The request is used as the page URL; after execution the response member
 * contains whatever the HTTP client returned for it.
 */
public class HTMLDownloadTask extends DownloadTask {
    public HTMLDownloadTask(String url) {
        super(url);
    }

    @Override
    public boolean execute(IHTTPClient httpClient, IDownloadCallbacks downloadCallbacks) throws Exception {
        // The request must be a String URL, or this throws ClassCastException. Success means only
        // that the client returned non-null.
        setResponse(httpClient.getURL((String) getRequest()));
        return getResponse() != null;
    }
}
