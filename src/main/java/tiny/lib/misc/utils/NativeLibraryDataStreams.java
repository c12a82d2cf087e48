/*
 * Describes a native library by name and supplies its packed stream for each CPU architecture.
 */
package tiny.lib.misc.utils;

import tiny.lib.misc.io.AbstractLibInputStream;

public abstract class NativeLibraryDataStreams {
	
	public abstract String getName();
	
	public abstract AbstractLibInputStream getNativeStream(NativeLoader.Arch arch);

}
