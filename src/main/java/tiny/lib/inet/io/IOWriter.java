/*
 * Writer that encodes characters with the platform default charset and buffers them before they
 * reach the wrapped OutputStream. Every write, append, newLine and flush call is forwarded to one
 * BufferedWriter stacked on an OutputStreamWriter. Close shuts all three layers in turn, and
 * buffered text reaches the stream only on flush or close.
 */
package tiny.lib.inet.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class IOWriter extends Writer {

  private int mBufferSize = 8192;

  private OutputStream mStream;
  private OutputStreamWriter mInputStreamWriter;
  private BufferedWriter mBufferedWriter;

  /**
   * A null stream throws NullPointerException at once. defaultSize sets the BufferedWriter's
   * character buffer, which must be positive.
   */
  public IOWriter(OutputStream oStream, int defaultSize) {
    if(oStream == null)
      throw new NullPointerException();
    mStream = oStream;
    mInputStreamWriter = new OutputStreamWriter(oStream);
    mBufferedWriter = new BufferedWriter(mInputStreamWriter, defaultSize);
  }

  /**
   * Closes from the outer layer inward, so the BufferedWriter flushes pending text first. Each
   * close has its own try, so one failure does not skip the rest, and all failures are swallowed.
   */
  @Override
  public void close() {
    try {
      if (mBufferedWriter != null)
        mBufferedWriter.close();
    } catch (Exception ignored) {
    }
    try {
      if (mInputStreamWriter != null)
        mInputStreamWriter.close();
    } catch (Exception ignored) {
    }
    try {
      if (mStream != null)
        mStream.close();
    } catch (Exception ignored) {
    }
  }

  @Override
  public void flush() throws IOException {
    mBufferedWriter.flush();
  }

  public void newLine() throws IOException {
    mBufferedWriter.newLine();
  }

  @Override
  public void write(char[] cbuf, int offset, int count) throws IOException {
    mBufferedWriter.write(cbuf, offset, count);
  }

  @Override
  public void write(int oneChar) throws IOException {
    mBufferedWriter.write(oneChar);
  }

  @Override
  public void write(String str, int offset, int count) throws IOException {
    mBufferedWriter.write(str, offset, count);
  }

  /**
   * Returns the inner BufferedWriter rather than this wrapper, so chained appends go to it
   * directly.
   */
  @Override
  public Writer append(char c) throws IOException {
    return mBufferedWriter.append(c);
  }

  @Override
  public Writer append(CharSequence csq) throws IOException {
    return mBufferedWriter.append(csq);
  }

  @Override
  public Writer append(CharSequence csq, int start, int end) throws IOException {
    return mBufferedWriter.append(csq, start, end);
  }

  @Override
  public void write(char[] data) throws IOException {
    mBufferedWriter.write(data);
  }

  @Override
  public void write(String str) throws IOException {
    mBufferedWriter.write(str);
  }
}
