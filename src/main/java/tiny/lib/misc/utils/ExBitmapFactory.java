/*
 * Decodes bitmaps from a file path, an InputStream or an app resource, optionally shrinking them
 * toward a requested size. The plain decode methods share one options set. decodeAndResample first
 * reads only the image bounds, picks a power-of-two sample size from them and decodes again
 * subsampled. decodeAndRescale decodes at full size and then scales down keeping the aspect ratio,
 * and decodeAndRotate does the same with a rotation added; computeScaleFactor and calculateSize
 * hold the size math these paths share.
 */
package tiny.lib.misc.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class ExBitmapFactory {
    // Shared by decodeFile, decodeResource and decodeStream; set once in the static block and not
    // changed by this class afterwards.
    private static BitmapFactory.Options defaultOptions = new BitmapFactory.Options();

    static {
        // These flags ask older Android versions to allow the decoded pixels to be purged and
        // re-decoded under memory pressure; newer versions ignore them.
        defaultOptions.inInputShareable = true;
        defaultOptions.inPurgeable = true;

        // inMutable exists only from API level 11, so it is set only there.
        if (Build.VERSION.SDK_INT >= 11) {
            defaultOptions.inMutable = false;
        }
    }

    public static Bitmap decodeFile(final String pathName) {
        return BitmapFactory.decodeFile(pathName, defaultOptions);
    }

    public static Bitmap decodeResource(final Resources res, final int id) {
        return BitmapFactory.decodeResource(res, id, defaultOptions);
    }

    public static Bitmap decodeStream(final InputStream is) {
        return BitmapFactory.decodeStream(is, null, defaultOptions);
    }

    /** Largest power of two not exceeding the average dimension divided by the desired one (at least 1). */
    private static int computeScaleFactor(final int width, final int height,
            final int desiredDimension) {
        // Integer division: for a 4000x3000 image and desiredDimension 500, (7000 / 2) / 500 = 7.
        final int desiredScale = (width + height) / 2 / desiredDimension;
        int res = 0;

        // Counts powers of two up to desiredScale: with 7 the loop stops at res 3 because 2^3 = 8
        // > 7.
        while ((int) Math.pow(2d, res) <= desiredScale) {
            ++res;
        }

        // Steps back to the largest power not above desiredScale, 2^2 = 4. If desiredScale is 0
        // the loop never runs and the factor is 1.
        res = (int) Math.pow(2d, (res > 0) ? res - 1 : 0);

        return res;
    }

    // The sample size only takes power-of-two steps, so the image is reduced by that factor on
    // each side and its average side stays at or above max(desiredWidth, desiredHeight); it is not
    // brought to an exact size. Returns null when the bounds pass finds no image.
    public static Bitmap decodeAndResample(final String pathName,
            final int desiredWidth, final int desiredHeight) {
        final Bitmap res;

        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            if (options.outWidth > 0 && options.outHeight > 0) {
                final int factor = ExBitmapFactory.computeScaleFactor(
                        options.outWidth, options.outHeight,
                        Math.max(desiredHeight, desiredWidth));

                // A fresh Options object, so inJustDecodeBounds from the first pass does not carry
                // over.
                options = new BitmapFactory.Options();

                options.inInputShareable = true;
                options.inPurgeable = true;
                options.inSampleSize = factor;

                if (Build.VERSION.SDK_INT >= 11) {
                    options.inMutable = false;
                }

                res = BitmapFactory.decodeFile(pathName, options);
            } else {
                res = null;
            }
        }

        return res;
    }

    private static byte[] readAll(final InputStream is) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static Bitmap decodeAndResample(final InputStream is,
            final int desiredWidth, final int desiredHeight) {
        final Bitmap res;

        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            final byte[] data;
            try {
                // A stream can be read only once, so it is buffered whole in memory and both
                // passes decode from the same byte array; a read error returns null, and the
                // stream is left open for the caller.
                data = readAll(is);
            } catch (IOException e) {
                return null;
            }
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            if (options.outWidth > 0 && options.outHeight > 0) {
                final int factor = computeScaleFactor(options.outWidth,
                        options.outHeight, Math.max(desiredHeight, desiredWidth));

                options = new BitmapFactory.Options();

                options.inInputShareable = true;
                options.inPurgeable = true;
                options.inSampleSize = factor;

                if (Build.VERSION.SDK_INT >= 11) {
                    options.inMutable = false;
                }

                res = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                res = null;
            }
        }

        return res;
    }

    public static Bitmap decodeAndResample(final Resources res, final int id,
            final int desiredWidth, final int desiredHeight) {
        final Bitmap result;

        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, id, options);

            if (options.outWidth > 0 && options.outHeight > 0) {
                final int factor = ExBitmapFactory.computeScaleFactor(
                        options.outWidth, options.outHeight,
                        Math.max(desiredHeight, desiredWidth));

                options = new BitmapFactory.Options();

                options.inInputShareable = true;
                options.inPurgeable = true;
                options.inSampleSize = factor;

                if (Build.VERSION.SDK_INT >= 11) {
                    options.inMutable = false;
                }

                result = BitmapFactory.decodeResource(res, id, options);
            } else {
                result = null;
            }
        }

        return result;
    }

    // Fits dst inside a square bound given by src while keeping dst's aspect ratio; the side that
    // exceeds the bound by more sets the scale. For dst 1000x500 and src 200x200, 800 >= 300 picks
    // 200/1000 = 0.2, giving 200x100. When dst fits within src on both sides the scale is 1 and
    // dst's size comes back unchanged.
    private static Point calculateSize(final Point src, final Point dst) {
        final Point result;

        final float scale;
        if (src.x < dst.x || src.y < dst.y) {
            if (dst.x - src.x >= dst.y - src.y) {
                scale = (float) src.x / dst.x;
            } else {
                scale = (float) src.y / dst.y;
            }
        } else {
            scale = 1f;
        }

        result = new Point(Math.round(dst.x * scale), Math.round(dst.y * scale));

        return result;
    }

    // Only bitmaps wider or taller than the request are scaled, and the target box is square with
    // side max(desiredWidth, desiredHeight), so a 1000x500 image requested at 200x100 or at
    // 100x200 becomes 200x100 either way.
    public static Bitmap decodeAndRescale(final String pathName,
            final int desiredWidth, final int desiredHeight, boolean filter) {
        Bitmap result;

        {
            final Bitmap bitmap = decodeFile(pathName);

            if (bitmap != null
                    && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
                final int nsize = Math.max(desiredWidth, desiredHeight);
                final Point newSize = calculateSize(new Point(nsize, nsize),
                        new Point(bitmap.getWidth(), bitmap.getHeight()));

                result = Bitmap.createScaledBitmap(bitmap, newSize.x,
                        newSize.y, filter);

                // The source is recycled only when createScaledBitmap made a new bitmap, so the
                // returned bitmap is never the recycled one.
                if (bitmap != result) {
                    bitmap.recycle();
                }
            } else {
                result = bitmap;
            }
        }

        return result;
    }

    public static Bitmap decodeAndRescale(final InputStream is,
            final int desiredWidth, final int desiredHeight, boolean filter) {
        Bitmap result;

        {
            final Bitmap bitmap = decodeStream(is);

            if (bitmap != null && (bitmap.getWidth() > desiredWidth
                    || bitmap.getHeight() > desiredHeight)) {
                final int nsize = Math.max(desiredWidth, desiredHeight);
                final Point newSize = calculateSize(new Point(nsize, nsize),
                        new Point(bitmap.getWidth(), bitmap.getHeight()));

                final Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        newSize.x, newSize.y, filter);

                if (bitmap != scaled) {
                    bitmap.recycle();
                }

                result = scaled;
            } else {
                result = bitmap;
            }
        }

        return result;
    }

    public static Bitmap decodeAndRescale(final Resources res,
            final int id, final int desiredWidth, final int desiredHeight, boolean filter) {
        Bitmap result;

        {
            final Bitmap bitmap = decodeResource(res, id);

            if (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight) {
                final int nsize = Math.max(desiredWidth, desiredHeight);
                final Point newSize = calculateSize(new Point(nsize, nsize),
                        new Point(bitmap.getWidth(), bitmap.getHeight()));

                final Bitmap scaled = Bitmap.createScaledBitmap(
                        bitmap, newSize.x, newSize.y, filter);

                if (bitmap != scaled) {
                    bitmap.recycle();
                }

                result = scaled;
            } else {
                result = bitmap;
            }
        }

        return result;
    }

    // Only a decoded bitmap larger than the request is transformed; smaller ones are returned as
    // decoded, without rotation.
    public static Bitmap decodeAndRotate(final String pathName,
            final int desiredWidth, final int desiredHeight, final int degrees, boolean filter) {
        Bitmap result;

        {
            final Bitmap bitmap = decodeFile(pathName);

            if (bitmap != null
                    && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
                final int nsize = Math.max(desiredWidth, desiredHeight);
                final Point newSize = calculateSize(new Point(nsize, nsize),
                        new Point(bitmap.getWidth(), bitmap.getHeight()));

                final Matrix matrix = new Matrix();

                matrix.reset();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                float sx = (float) newSize.x / w;
                float sy = (float) newSize.y / h;
                matrix.preScale(sx, sy);
                // Pre-concatenation makes the rotation apply before the scale, so points are
                // rotated, then scaled by newSize over the original size, then moved by
                // desiredHeight along x.
                matrix.preRotate(degrees);
                matrix.postTranslate(desiredHeight, 0);

                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, filter);

                bitmap.recycle();

                result = scaled;
            } else {
                result = bitmap;
            }
        }

        return result;
    }

}
