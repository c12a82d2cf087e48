package tiny.lib.inet.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.jetbrains.annotations.Nullable;

/**
 * A Simple InputStream Wrapper Class
 * This class reads any InputStream and returns a String or Byte-Array Result.
 */
public class IOReader {

  /**
   * The Default Buffer Size used in the generation of temporary Buffers and Strings.
   */
  private int mBufferSize = 8192;

  private InputStream mStream;
  private InputStreamReader mInputStreamReader;
  private BufferedReader mBufferedReader;

  /**
   * defaultSize sets both the BufferedReader size and the read chunk; it must be positive.
   * Decoding uses the platform default charset.
   */
  public IOReader(InputStream iStream, int defaultSize) {
    if(iStream == null)
      throw new NullPointerException();
    mStream = iStream;
    mInputStreamReader = new InputStreamReader(iStream);
    mBufferSize = defaultSize;
    mBufferedReader = new BufferedReader(mInputStreamReader, defaultSize);
  }

  /**
   * Returns null when the thread is interrupted mid-read, which also clears the interrupt flag.
   * Partial data is then discarded. Any other read error is thrown.
   */
  public @Nullable StringBuffer readAll() throws IOException {
    StringBuffer ret = null;
    try {
      StringWriter sw = new StringWriter(mBufferSize);
      char[] rawData = new char[mBufferSize];
      int readedBytes = mBufferedReader.read(rawData, 0, mBufferSize);
      while(readedBytes != -1) {
        if(Thread.interrupted())
          return ret;
        sw.write (rawData, 0, readedBytes);
        readedBytes = mBufferedReader.read(rawData, 0, mBufferSize);
      }
      ret = sw.getBuffer();
    } catch (IOException e) {
      if (!Thread.interrupted())
        throw e;
    }
    return ret;
  }

  public @Nullable String readString() throws IOException {
    StringBuffer readed = this.readAll();
    return (readed != null) ? readed.toString() : null;
  }

  public @Nullable byte[] readBytes() throws IOException {
    StringBuffer readed =  this.readAll();
    return (readed != null) ? readed.toString().getBytes() : null;
  }

  /**
   * Each layer is closed separately with exceptions swallowed, so one failure does not stop the
   * rest.
   */
  public void close(boolean bSource) {
    try {
      if(mBufferedReader != null)
        mBufferedReader.close();
    } catch (Exception e) {}
    try {
      if(mInputStreamReader != null)
        mInputStreamReader.close();
    } catch (Exception e) {}
    try {
      if(mStream != null)
        mStream.close();
    } catch (Exception e) {}
  }
}
