package tiny.lib.inet.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * An InputStream for reading on a worker thread: each read first checks the reading thread's
 * interrupt flag and, when it is set, throws InterruptedIOException instead of reading on.
 */
public class ThreadedInputStream extends FilterInputStream {

  public ThreadedInputStream(InputStream in) {
    super(in);
  }

  private static void checkInterrupted() throws InterruptedIOException {
    if (Thread.currentThread().isInterrupted())
      throw new InterruptedIOException();
  }

  @Override
  public int read() throws IOException {
    checkInterrupted();
    return super.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    checkInterrupted();
    return super.read(b, off, len);
  }
}
