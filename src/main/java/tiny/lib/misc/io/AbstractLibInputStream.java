/*
 * Presents data held as fixed-size blocks as one sequential byte stream. Subclasses set dataSize
 * and blockLength and implement readBlock for a single block. readData joins block reads into one
 * range starting at a byte position, and the read methods move a private position through it.
 * extractZip consumes this stream as a zip and writes the first entry's bytes to a file, while
 * getTempFile picks an unused file name in a directory. Mark and reset are not supported.
 */
package tiny.lib.misc.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tiny.lib.log.L;

public abstract class AbstractLibInputStream extends InputStream {
	protected int dataSize;
	protected int blockLength;
	private int currentPosition = 0;

	public int getDataSize() {
		return dataSize;
	}

	public static File getTempFile(File temp) {
		File result;

		// Tries names taken from System.nanoTime until one does not exist; if building a name
		// throws, it falls back to createTempFile, then to a fixed name.
		while (true) {
			try {
				String fileName = Long.toString(System.nanoTime());
				result = new File(temp, fileName);
				if (result.exists() == false) {
					break;
				}
			} catch (Exception e) {
				try {
					result = File.createTempFile("lib", ".so",temp);
					break;
				} catch (Exception e2) {
					try {
						result = new File(temp, "libnative_tmp.so");
						break;
					} catch (Exception e3) {
						L.assertError("Assertion wtf");
						return null;
					}
				}
			}
		}

		return result;
	}

	public boolean extractZip(File destFile) {
		boolean result = false;

		BufferedInputStream bis = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		try {
			// blockLength sizes this buffer and the copy buffer, so it must already be positive
			// here.
			bis = new BufferedInputStream(this, blockLength);
			zis = new ZipInputStream(bis);
			fos = new FileOutputStream(destFile);

			ZipEntry ze = zis.getNextEntry();
			if (ze == null) {
				throw new Exception("Zip stream error");
			}
			byte[] buffer = new byte[blockLength];

			int count;
			// ZipInputStream returns -1 at the end of the current entry, so only the first entry's
			// content is copied.
			while ((count = zis.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}

			if (destFile == null || destFile.exists() == false) {
				throw new Exception("File not found");
			}
			result = true;
		} catch (Exception e) {
			L.e("Error unpacking ib stream", e);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					L.e("Error unpacking ib stream", e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					L.e("Error unpacking ib stream", e);
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					L.e("Error unpacking ib stream", e);
				}
			}
		}
		return result;
	}
	
	/**
	 * Copies up to length bytes of the given block, starting at offset inside it,
	 * into buffer at pointer; returns the number of bytes copied (0 at the end)
	 */
	protected abstract int readBlock(int block, byte[] buffer, int offset, int length, int pointer); 

	protected int readData(final byte[] buffer, final int pointer, final int length) { 
		int bWritten = 0;
		// Example: with blockLength 4096 and pointer 5000, currBlock is 1 and fOffset is 904, so
		// the first call asks for at most 3192 bytes.
		int currBlock = (pointer / blockLength);
		int fOffset = pointer - (currBlock * blockLength);

		while (bWritten < length) {
			int bRead = ((blockLength - fOffset) > (length - bWritten)) ? (length - bWritten) : (blockLength - fOffset);
			// Passing bWritten as the destination puts each block's bytes right after the previous
			// ones in buffer.
			bRead = readBlock(currBlock++, buffer, fOffset, bRead, bWritten);
			// Zero means the end of the data, so the method can return fewer bytes than length.
			if (bRead == 0){
				break;
			}
			bWritten += bRead;
			// Every block after the first is read from its start.
			fOffset = 0;
		}

		return bWritten;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		// Masking keeps the result in 0 to 255, so a 0xFF byte is not mistaken for the -1 end
		// marker.
		if (readData(b, currentPosition, 1) == 0) {
			return -1;
		}
		currentPosition++;
		return b[0] & 0xFF;
	}

	@Override
	public int available() throws IOException {
		return 0;
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public void mark(int readLimit) {
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read(byte[] b) throws IOException {
		int reddenBytes = readData(b, currentPosition, b.length);
		// An empty array returns 0 rather than -1.
		if (reddenBytes == 0 && b.length > 0) {
			return -1;
		}
		currentPosition += reddenBytes;
		return reddenBytes;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// The inherited version calls read() once per byte, so the position advances byte by byte.
		return super.read(b, off, len);
	}

	@Override
	public void reset() throws IOException {
		throw new IOException("Unsupported operation");
	}

	@Override
	public long skip(long n) throws IOException {
		// Nothing is read; only the position moves, and n is reported as skipped.
		currentPosition += n;
		return n;
	}
	
}
