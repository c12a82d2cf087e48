package tiny.lib.inet;

/**
 * Interface for download callbacks.
 * An instance of this interface is passed to every Task by the Downloader, so each task can perform progress reporting.
 */
public interface IDownloadCallbacks {

    /**
     * Downloader's DownloadRequest forwards each call to its listener.
     */
    public void onStart();

    public void onProgress(long progress);

    public void onDone();

    public void onError();

    public void onAbort();

}
