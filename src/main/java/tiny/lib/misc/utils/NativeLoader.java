/*
 * Loads native libraries, picking the variant that best matches the device's CPU ABI. A library
 * can come from a stream packed with the app, from .so files in the app's lib directory, or from
 * the system library path. The static block turns Build.CPU_ABI into a list of Arch values, most
 * specific first, and every lookup walks that list in order. String-based loads record each
 * result, failures included, in loadedExternalLibs, so the same path or name is tried only once.
 * Loading from a packed stream throws RuntimeException on any failure.
 */
package tiny.lib.misc.utils;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.io.AbstractLibInputStream;

public class NativeLoader {
	
	private static final boolean DEBUG = false;

	public enum Arch {
		/**
		 * Order matters: arch2Arch returns the first constant whose name starts the ABI string, so
		 * "armeabi-v7" must come before "armeabi", and "mips-r2-sf" before "mips-r2" before
		 * "mips".
		 */
		ArmeabiV7("armeabi-v7", "a7"), Armeabi("armeabi", "a5"), MipsR2Sf("mips-r2-sf", "m2s"), MipsR2("mips-r2", "m2"), Mips("mips", "m"), x86("x86", "x86"), 
		// Note: This had to be last, to specify empty suffix 
		empty("", "");

		public final String name;
		public final String suffix;

		private Arch(String name, String suffix) {
			this.name = name;
			this.suffix = suffix;
		}
	}

	private static HashMap<Class<?>, Boolean> loadedInternalLibs = new HashMap<Class<?>, Boolean>();
	private static HashMap<String, Boolean> loadedExternalLibs = new HashMap<String, Boolean>();
	/**
	 * cpuAbis is the device's list, most specific first; cpuAbisWithEmpty is the same list with
	 * the suffix-less entry added at the end.
	 */
	private static Arch[] cpuAbis, cpuAbisWithEmpty;
	static {
		ArrayList<Arch> cpuAbis = new ArrayList<Arch>(5);
		String arch = Build.CPU_ABI;
		// Walk through the ABI string, dropping one '-' separated token per step
		while (true) {
			final Arch abi = arch2Arch(arch);
			// Add exclude duplicates
			if (!cpuAbis.contains(abi)) cpuAbis.add(abi);
			// Get subtoken
			final int pos = arch.lastIndexOf('-');
			arch = pos < 0 ? "" : arch.substring(0, pos);
			if (arch.length() <= 0) break;
		}
		NativeLoader.cpuAbis = cpuAbis.toArray(new Arch[cpuAbis.size()]);
		// Add $empty suffix to array. It must be final
		cpuAbis.add(Arch.empty);
		NativeLoader.cpuAbisWithEmpty = cpuAbis.toArray(new Arch[cpuAbis.size()]);
	}

	/**
	 * Tries ABIs in preference order and returns the first stream found, or null. The empty suffix
	 * is not tried here.
	 */
	private static AbstractLibInputStream findEmbeddedLibStream(final NativeLibraryDataStreams descr) {
		AbstractLibInputStream ret = null;
		
		for (Arch abi : cpuAbis) {
			ret = descr.getNativeStream(abi);
			if (ret != null) break;
		}
		
		return ret;
	}

	/**
	 * Null or empty input gives Armeabi. Matching is on the lowercased string, and a string that
	 * matches no named constant gives empty, since every string starts with its empty name.
	 */
	public static Arch arch2Arch(String arch) {
		if (!StrUtils.isNullOrEmpty(arch)) {
			arch = arch.toLowerCase();
			for (Arch abi : Arch.values()) {
				if (arch.startsWith(abi.name)) {
					return abi;
				}
			}
			throw new RuntimeException("Unsupported arch " + arch);
		}

		return Arch.Armeabi;
	}

	/**
	 * Gets the descriptor from ExFactory, takes the best-matching stream, unpacks it to a temp
	 * file under the cache dir, and loads it. Only success is recorded, so after a failure a later
	 * call tries again.
	 */
	public static void loadLibrary(Class<? extends NativeLibraryDataStreams> libClass) {
		Boolean loaded = loadedInternalLibs.get(libClass);
		if (loaded == null || !loaded) {
			final NativeLibraryDataStreams streams = ExFactory.getImplObject(libClass);
			if (streams == null)
				throw new RuntimeException("Error loading " + libClass.getName());
			AbstractLibInputStream libStream = findEmbeddedLibStream(streams);
			if (libStream == null)
				throw new RuntimeException("Can't find library " + streams.getName());
			File homeDir = ExFactory.getContext().getCacheDir();
			homeDir.mkdirs();
			final File libFile = AbstractLibInputStream.getTempFile(homeDir);
			if (libFile == null)
				throw new RuntimeException("Can't find location of library " + streams.getName());
			try {
				// A false result from extractZip becomes an IOException, so it is reported through
				// the same RuntimeException as other load errors.
				if (!libStream.extractZip(libFile))
					throw new IOException("Unpack error");
				System.load(libFile.getAbsolutePath());
				loadedInternalLibs.put(libClass, Boolean.TRUE);
			} catch (Exception e) {
				throw new RuntimeException("Can't extract " + libFile.getAbsolutePath(), e);
			} finally {
				// The temp file is removed whether loading worked or not.
				if (libFile.exists())
					libFile.delete();
			}
		}
	}

	/**
	 * Stores the overall result under a "$$" key so it does not mix with the per-path and per-name
	 * entries in the same map. The first pass loads files directly from <app data>/lib. On
	 * armeabi-v7a with libName "foo" it tries libfoo-a7.so, libfoo-a5.so, then libfoo.so. The
	 * second pass gives System.loadLibrary the names foo-a7, foo-a5 and foo, without logging
	 * failures.
	 */
	public static boolean loadLibrary(String libName) {
		String intLibName = "$$" + libName;
		if (!loadedExternalLibs.containsKey(intLibName)) {
			// Try load most appropiated
			File appBase = ExFactory.getContext().getFilesDir().getParentFile();
			File libBase = new File(appBase, "lib");
			for (Arch arch : getCpuArchWithEmpty()) {
				String suffix = StrUtils.isNullOrEmpty(arch.suffix) ? "" : "-" + arch.suffix;
				File libFile = new File(libBase, "lib" + libName + suffix + ".so");
				if (libFile.exists() && loadSafe(libFile.getAbsolutePath())) {
					loadedExternalLibs.put(intLibName, true);
					return true;
				}
			}
			// Try load less appropriated
			for (Arch arch : getCpuArchWithEmpty()) {
				String suffix = StrUtils.isNullOrEmpty(arch.suffix) ? "" : "-" + arch.suffix;
				String name = libName + suffix;
				if (loadLibrarySafe(name, true)) {
					loadedExternalLibs.put(intLibName, true);
					return true;
				}
			}
			// Mark as false
			L.e("loadLibrary %s failed", libName);
			loadedExternalLibs.put(intLibName, false);
			return false;
		} else {
			// A remembered failure returns false without trying again.
			return loadedExternalLibs.get(intLibName);
		}
	}

	/**
	 * Looks first for a plain path or name entry, then for the combined "$$" result of
	 * loadLibrary(String).
	 */
	public static boolean isLibraryLoaded(String libName) {
		if (loadedExternalLibs.containsKey(libName))
			return loadedExternalLibs.get(libName);
		String intLibName = "$$" + libName;
		if (loadedExternalLibs.containsKey(intLibName))
			return loadedExternalLibs.get(intLibName);
		return false;
	}

	/**
	 * Caches by full path. Only UnsatisfiedLinkError is caught, so other errors from System.load
	 * still propagate.
	 */
	public static boolean loadSafe(String fullPath) {
		if (!loadedExternalLibs.containsKey(fullPath)) {
			try {
				System.load(fullPath);
				loadedExternalLibs.put(fullPath, true);
			} catch (UnsatisfiedLinkError ex) {
				loadedExternalLibs.put(fullPath, false);
				L.e("can't load lib %s", ex, fullPath);
				return false;
			}
		}
		return loadedExternalLibs.get(fullPath);
	}

	public static boolean loadLibrarySafe(String libName) {
		return loadLibrarySafe(libName, false);
	}

	/**
	 * silent suppresses the failure log; loadLibrary(String) uses it while probing names that may
	 * not exist.
	 */
	public static boolean loadLibrarySafe(String libName, boolean silent) {
		if (!loadedExternalLibs.containsKey(libName)) {
			try {
				System.loadLibrary(libName);
				loadedExternalLibs.put(libName, true);
			} catch (UnsatisfiedLinkError ex) {
				loadedExternalLibs.put(libName, false);
				if (!silent) L.e("can't load lib %s", ex, libName);
				return false;
			}
		}
		return loadedExternalLibs.get(libName);
	}

	/**
	 * Returns the shared array itself, so writing into it changes every later lookup.
	 */
	public static Arch[] getCpuArch() {
		return cpuAbis;
	}

	public static Arch[] getCpuArchWithEmpty() {
		return cpuAbisWithEmpty;
	}

}
