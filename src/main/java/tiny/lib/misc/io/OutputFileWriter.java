/*
 * A buffered text writer over an OutputStreamWriter, made from a file name or an existing stream.
 * close shuts the buffered layer, the writer and any stored stream, and ignores their close
 * errors. A failure from the buffered close is rethrown in a RuntimeException, but only after the
 * other layers have been closed.
 */
package tiny.lib.misc.io;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Class for writing text file
 */
public class OutputFileWriter extends BufferedWriter {
	Writer writer;
	OutputStream stream;

	protected OutputFileWriter(Writer out) {
		super(out);
		writer = out;
	}
	
	/**
	 * Create from file name
	 */
	public static OutputFileWriter create(String fileName) throws IOException {
		FileOutputStream stream = new FileOutputStream(fileName);
		OutputStreamWriter writer = new OutputStreamWriter(stream);
		OutputFileWriter ret = new OutputFileWriter(writer);
		ret.stream = stream;
		return ret;
	}
	
	/**
	 * Create from OutputStream
	 */
	public static OutputFileWriter create(OutputStream stream) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(stream);
		// stream stays null here, so the stream is closed only through writer.close().
		return new OutputFileWriter(writer);
	}
	
	/**
	 * Close all
	 */
	public void close() {
		IOException flushError = null;
		try {
			super.close();
		} catch (IOException e1) {
			flushError = e1;
		}
		if (writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException e1) {
			}
		}
		if (stream != null) {
			try {
				stream.close();
				stream = null;
			} catch (IOException e) {
			}
		}
		// Rethrown last so the writer and stream still get closed.
		if (flushError != null) {
			throw new RuntimeException(flushError);
		}
	}

	/**
	 * Close all and set null in return
	 */
	public static OutputFileWriter closeSafe(OutputFileWriter writer) {
		if (writer != null) {
			writer.close();
		}
		// Returns null so the caller can clear its reference in the same statement.
		return null;
	}
}
