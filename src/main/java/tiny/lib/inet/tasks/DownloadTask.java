package tiny.lib.inet.tasks;

import tiny.lib.inet.IDownloadCallbacks;
import tiny.lib.inet.IHTTPClient;

/**
 * Base class for download tasks.
 *
 * Download tasks instances intended to be used as containers for request data
 * and containers for receiving data back after task processed.
 */
public abstract class DownloadTask {

    private Object request;
    private Object response;
    /**
     * Only a flag: setting it does not stop a running execute, and HTMLDownloadTask never reads
     * it.
     */
    private boolean aborted = false;

    protected DownloadTask() {
    }

    public DownloadTask(String request) {
        this.setRequest(request);
    }

    /**
     * Unchecked cast. The caller picks T, so a wrong type fails with ClassCastException where the
     * result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getRequest() {
        return (T) request;
    }

    protected void setRequest(Object request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResponse() {
        return (T) response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    /**
     * Execution logic should be here.
     *
     * @param httpClient     HTTP client instance that will be used to load data.
     * @param downloadCallbacks   Download progress callbacks.
     * @return true if task executed successfully, false otherwise.
     */

    public abstract boolean execute(IHTTPClient httpClient, IDownloadCallbacks downloadCallbacks) throws Exception;

    @Override
    public String toString() {
        // The response appears only as its hash code, so a large body is not printed. The request
        // prints through its own toString.
        return String.format(
                "%s@%d {request: %s,response: %s}",
                getClass().getSimpleName(),
                hashCode(),
                request != null ? request : "null",
                response != null ? response.hashCode() : "null"
        );
    }
}
