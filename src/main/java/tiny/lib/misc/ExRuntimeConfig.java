/*
 * Reads key=value lines from "<package>.config.txt" in external storage and returns the values
 * converted to the type of the caller's default. The single instance is created lazily by the
 * holder class and tries to read the file when it is constructed. getVal tries again on each call
 * until storage has been seen mounted. After that the map is read without locking.
 */
package tiny.lib.misc;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import tiny.lib.log.L;
import tiny.lib.misc.io.InputFileReader;

/**
 * Runtime configuration initialized by a key=value file.
 *
 * The file is located in the external storage directory
 * and named {package name}.config.txt
 */
public final class ExRuntimeConfig
{
    volatile boolean initialized;
    final HashMap<String, String> vars = new HashMap<String, String>();
    final File configFile;

    static ExRuntimeConfig get()
    {
        return Holder.inst;
    }

    /**
     * Holder idiom: the JVM initialises Holder on the first get(), which gives lazy, thread-safe
     * creation of the instance.
     */
    private static final class Holder
    {
        static final ExRuntimeConfig inst = new ExRuntimeConfig();
    }

    ExRuntimeConfig()
    {
        File storageDir = Environment.getExternalStorageDirectory();
        if (storageDir == null)
            configFile = null;
        else
        {
            configFile = new File(storageDir, ExFactory.getPackageName() + ".config.txt");
            readConfigIfNeed();
        }
    }

    private void readConfigIfNeed()
    {
        if (!initialized)
        {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
            {
                if (configFile.exists() && configFile.isFile())
                {
                    parseConfig();
                }
                // Set once storage is mounted, even when the file is absent, so a missing file is
                // not looked for again; storage that was unmounted is checked again on the next
                // getVal.
                initialized = true;
            }
        }
    }

    private void parseConfig()
    {
        InputFileReader reader = null;
        try
        {
            reader = InputFileReader.create(configFile);
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                    break;

                // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Lines without
                // '=' are skipped, and when a key repeats the last value wins.
                int pos = line.indexOf('=');
                if (pos >= 0)
                {
                    String k = line.substring(0, pos).trim();
                    String v = line.substring(pos + 1).trim();
                    vars.put(k, v);
                }
            }
        }
        catch (Exception ignored)
        {
            // Pairs read before the error stay in vars.
            L.e("fail to parse RuntimeConfig", ignored);
        }
        finally
        {
            InputFileReader.closeSafe(reader);
        }
    }

    private Boolean parse(String s, Boolean def)
    {
        s = s.toLowerCase();
        // Example: "Yes" becomes "yes" and gives TRUE; an unlisted word such as "maybe" returns
        // the default.
        if ("true".equals(s) || "1".equals(s) || "yes".equals(s) || "t".equals(s) || "y".equals(s))
            def = Boolean.TRUE;
        else if ("false".equals(s) || "0".equals(s) || "no".equals(s) || "f".equals(s) || "n".equals(s))
            def = Boolean.FALSE;
        return def;
    }

    private Integer parse(String s, Integer def)
    {
        s = s.toLowerCase();

        try
        {
            // Any text parseInt rejects, such as "0x10", leaves the default.
            def = Integer.parseInt(s);
        }
        catch (Exception ignored)
        {
        }
        return def;
    }


    /**
     * Parses configuration value to required format if known.
     *
     * @param key - variable name.
     * @param defVal - default value and return type if nothing found.
     * @param <T> - String, Boolean, Integer.
     * @return Corresponding value by the key or default value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getVal(String key, T defVal)
    {
        // Double-checked on the volatile flag, so the lock is taken only while the file has not
        // yet been read.
        if (!initialized)
        {
            synchronized (ExRuntimeConfig.class)
            {
                if (!initialized)
                    readConfigIfNeed();
            }
        }

        // Example: with the line "debug=1", getVal("debug", false) returns TRUE. A default of
        // another type, such as a Long, is logged and returned unchanged.
        String val = initialized ? vars.get(key) : null;
        if (val != null)
        {
            if (defVal instanceof String)
                defVal = (T) val;
            else if (defVal instanceof Boolean)
                defVal = (T) parse(val, (Boolean) defVal);
            else if (defVal instanceof Integer)
                defVal = (T) parse(val, (Integer) defVal);
            else
                L.e("RuntimeConfig: unknown conversion from String(%s) to class '%s'",
                        val, defVal == null ? "null" : defVal.getClass().getSimpleName());
        }
        return defVal;
    }
}
