package tiny.lib.inet.exceptions;

/**
 * FatalException class.
 * The occurence of this exception causes the Downloader to handle the exception by aborting the currently running download task and call its EventListeners onError().
 * Regular Exceptions from a DownloadTask just cause the current download task to be re-queued in order to allow a pround retry.
 */
public class FatalException extends Exception {
}
