package tiny.lib.misc.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Class for reading of text file
 */
public class InputFileReader extends BufferedReader {
	Reader reader;
	InputStream stream;
	
	protected InputFileReader(Reader in) {
		super(in);
		reader = in;
	}
	
	public int available() throws IOException {
		return stream.available();
	}
	
	/**
	 * Create reader from file name
	 */
	public static InputFileReader create(String fileName) throws IOException {
		InputStream stream = new FileInputStream(fileName);
		InputStreamReader reader = new InputStreamReader(stream);
		InputFileReader ret = new InputFileReader(reader);
		// The raw file stream is kept so available() and close() can reach it.
		ret.stream = stream;
		return ret;
	}
	
	/**
	 * Create reader from File
	 */
	public static InputFileReader create(File file) throws IOException {
		InputStream stream = new FileInputStream(file);
		InputStreamReader reader = new InputStreamReader(stream);
		InputFileReader ret = new InputFileReader(reader);
		ret.stream = stream;
		return ret;
	}
	
	/**
	 * Create reader from InputStream
	 */
	public static InputFileReader create(InputStream stream) throws IOException {
		InputStreamReader reader = new InputStreamReader(stream);
		// The stream is kept so available() and close() can reach it.
		InputFileReader ret = new InputFileReader(reader);
		ret.stream = stream;
		return ret;
	}
	
	/**
	 * Close all
	 */
	public void close() {
		// Each layer is closed on its own and IOException is swallowed, so a failure in one does
		// not stop the rest; a field is cleared only after its close succeeds.
		try {
			super.close();
		} catch (IOException e1) {
		}
		if (reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException e1) {
			}
		}
		if( stream != null ) {
			try {
				stream.close();
				stream = null;
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Close all and set null in return
	 */
	public static InputFileReader closeSafe(InputFileReader reader) {
		// Returns null so a caller can write reader = closeSafe(reader).
		if (reader != null) {
			reader.close();
		}
		return null;
	}
}
