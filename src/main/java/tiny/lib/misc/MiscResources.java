/*
 * Loads a bitmap from a class-loader resource under the "tiny.lib.misc/res/" prefix.
 */
package tiny.lib.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
@SuppressWarnings("unused")
public class MiscResources
{
    public static Bitmap getBitmap(String path)
    {
        InputStream is = MiscResources.class.getClassLoader().getResourceAsStream("tiny.lib.misc/res/"
                + path);
        try
        {
            return BitmapFactory.decodeStream(is);
        }
        finally
        {
            // The stream is closed in finally, even when decoding throws, and any close error is
            // ignored.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }
}
