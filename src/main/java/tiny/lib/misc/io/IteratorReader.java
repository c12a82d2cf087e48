/*
 * Presents the strings from an iterator as one continuous character stream, with nothing inserted
 * between items. line, lineLen and pos hold the current item and the read position in it.
 * readNextItem moves to the next item and treats a null item as empty. Closing drops the iterator,
 * after which reads throw. Reads synchronize on the Reader lock.
 */
package tiny.lib.misc.io;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

public class IteratorReader extends Reader {

	private Iterator<String> iterator;
	
	private String line;
	private int lineLen;
	private int pos;
	
	public IteratorReader(Iterator<String> iterator) {
		this.iterator = iterator;
	}

	@Override
	public void close() {
		iterator = null;
	}
	
	private boolean isClosed() {
		return (iterator == null);
	}

	private void checkNotClosed() throws IOException {
		if (isClosed()) {
			throw new IOException("IteratorReader is closed");
		}
	}

	/**
	 * Returns false when the reader is closed or the iterator is exhausted.
	 */
	private boolean readNextItem() {
		boolean result = false;
		if (iterator != null) {
			pos = 0; 
			if (iterator.hasNext()) {
				line = iterator.next();
				lineLen = (line != null) ? line.length() : 0;
				result = true;
			} else {
				line = null;
				lineLen = 0;
				result = false;
			}
		}
		return result;
	}
	
	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read() throws IOException {
		synchronized (lock) {
			checkNotClosed();
			// A loop rather than an if, so empty and null items are skipped.
			while (pos >= lineLen) {
				if (!readNextItem()) {
					return -1;
				}
			}
			return line.charAt(pos++);
		}
	}
	
    private static void checkOffsetAndCount(final int arrayLength, final int offset, final int count) {
        // The OR is negative if either value is negative, since it keeps the sign bit.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            String msg = String.format("Array out of bound: %d, %d, %d", arrayLength, offset, count);
            throw new IndexOutOfBoundsException(msg);
        }
    }

	@Override
	public int read(char[] buf, int offset, int len) throws IOException {
		synchronized (lock) {
			checkNotClosed();
			checkOffsetAndCount(buf.length, offset, len);
			if (len == 0) {
				return 0;
			}
			// A call never spans two items: with line "hello", pos 3 and len 10, it copies "lo"
			// and returns 2.
			do {
				if (pos < lineLen) {
					int readChars = lineLen;
					if (pos+len > lineLen) {
						readChars = lineLen;
					} else {
						readChars = pos+len;
					}
					line.getChars(pos, readChars, buf, offset);
					int result = (readChars-pos);
					pos = readChars;
					return result;
				}
			} while (readNextItem() == true);
			return -1;
		}
	}

	@Override
	public boolean ready() throws IOException {
		synchronized (lock) {
			checkNotClosed();
			return true;
		}
	}

}
