/*
 * Fixes the library name this stream descriptor reports to tinymisc.
 */
package tiny.lib.misc.utils;

public abstract class TinyMiscNativeStreamsDescr extends NativeLibraryDataStreams {
	@Override
	public final String getName() {
		return "tinymisc";
	}

}
