package tiny.lib.inet;

import org.apache.http.cookie.Cookie;

import tiny.lib.inet.io.ThreadedInputStream;

/**
 * Interface to use with the Downloader's DownloadTask.
 * Platform specifiy classes should implement this in order to perform asynchronous HTTP-Requests.
 */
public interface IHTTPClient {
  /**
   * Downloader calls release() after every attempt; the client must tolerate that.
   */
  boolean acquire();

  boolean isAcquired();

  void release();

  /**
   * May return null when the URL cannot be opened.
   */
  byte[] getURLAsBytes(String url);

  ThreadedInputStream getURLAsStream(String url);

  String getURL(String url);

  <T> T openConnection(String URL);

  void addCookie(Cookie c);

  Cookie[] getCookies();

  String postURL(String url, String[][] post, String charset);
}
