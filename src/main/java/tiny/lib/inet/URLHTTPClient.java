/*
 * HTTP client built on java.net.URLConnection, and the client the Downloader uses when no factory
 * is set. connectTo opens a connection with the configured timeouts and turns any failure into
 * null. getURL, getURLAsBytes and getURLAsStream build on it: they return null when no connection
 * could be made and wrap read failures in RuntimeException. The cookie, post and acquire/release
 * methods keep no state.
 */
package tiny.lib.inet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.Nullable;

import tiny.lib.inet.io.IOReader;
import tiny.lib.inet.io.ThreadedInputStream;

public class URLHTTPClient implements IHTTPClient {

  private int mConnectionTimeOut;
  private int mReadTimeOut;

  /**
   * Both timeouts are in milliseconds and are passed to URLConnection, where zero means wait
   * without limit.
   */
  public URLHTTPClient(int connTimeOut, int readTimeOut) {
    mConnectionTimeOut = connTimeOut;
    mReadTimeOut = readTimeOut;
  }

  /**
   * Defaults both timeouts to 60 seconds.
   */
  public URLHTTPClient() {
    mConnectionTimeOut = 60000;
    mReadTimeOut = 60000;
  }

  @Override
  public void addCookie(Cookie c) { }

  /**
   * Any failure, such as a malformed URL, yields null. openConnection does not contact the server;
   * that happens on the first getInputStream call.
   */
  private @Nullable URLConnection connectTo(String url) {
    URL sUrl;
    URLConnection connection;
    try {
      sUrl = new URL(url);
      connection = sUrl.openConnection();
      connection.setConnectTimeout(mConnectionTimeOut);
      connection.setReadTimeout(mReadTimeOut);
    } catch (Exception e) {
      connection = null;
    }
    return connection;
  }

  @Override
  public @Nullable URLConnection openConnection(String url) {
    return connectTo(url);
  }

  @Override
  public @Nullable String getURL(String url) {
    try {
      URLConnection connection = connectTo(url);
      if (connection != null) {
        IOReader reader = new IOReader(connection.getInputStream(), Downloader.DEFAULT_BUFFER_SIZE);
        String ret = reader.readString();
        reader.close(true);
        return ret;
      }
      else {
        return null;
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public byte[] getURLAsBytes(String url) {
    try {
      URLConnection connection = connectTo(url);
      if (connection == null) {
        return null;
      }
      InputStream in = connection.getInputStream();
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies at most 1024 bytes per read until read returns -1, so a 2500-byte body takes at
        // least three reads.
        byte[] buf = new byte[Downloader.DEFAULT_BUFFER_SIZE];
        int n;
        while ((n = in.read(buf)) != -1) {
          out.write(buf, 0, n);
        }
        return out.toByteArray();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ThreadedInputStream getURLAsStream(String url) {
    try {
      URLConnection connection = connectTo(url);
      // The returned stream wraps the live connection input and is not closed here.
      return (connection != null) ? new ThreadedInputStream(connection.getInputStream()) : null;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String postURL(String url, String[][] post, String referer) {
    return null;
  }

  @Override
  public Cookie[] getCookies() {
    return new Cookie[0];
  }

  @Override
  public boolean acquire() {
    return true;
  }

  @Override
  public boolean isAcquired() {
    return false;
  }

  @Override
  public void release() {

  }
}
