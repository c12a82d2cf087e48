/*
 * Helpers that read theme attributes through Context.obtainStyledAttributes, each recycling its
 * own TypedArray before returning. The file also holds a text-appearance setter that keeps a
 * view's colors, and a dp-to-pixel converter.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TextView;

import tiny.lib.misc.ExFactory;

public class StyledUtils {

    /**
     * Returns the resource id that the theme attribute refers to, or 0 when the attribute is unset
     * or holds no reference.
     */
    public static int getReferenceResId(Context context, int refAttrId) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{refAttrId});
        if (null != typedArray) {
            if (!typedArray.hasValue(0)) {
                typedArray.recycle();
            } else {
                int resid = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                return resid;
            }
        }
        return 0;
    }

    public static float getReferenceDimension(Context context, int refAttrId, float defValue) {
        float ret = defValue;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{refAttrId});
        if (null != typedArray) {
            if (!typedArray.hasValue(0)) {
                typedArray.recycle();
            } else {
                // A referenced dimension resource wins; when the attribute holds an inline
                // dimension, resid is 0 and the value is read directly, falling back to defValue.
                int resid = typedArray.getResourceId(0, 0);
                if (0 != resid) {
                    ret = context.getResources().getDimension(resid);
                } else {
                    ret = typedArray.getDimension(0, defValue);
                }
                typedArray.recycle();
            }
        }
        return ret;
    }

    public static TypedArray obtainReferenceAttrs(Context context, int refAttrId, int[] typedAttrs) {
        int resId = getReferenceResId(context, refAttrId);
        // Null when the attribute has no reference; otherwise the caller owns the returned array
        // and must recycle it.
        return (-1 != resId && 0 != resId) ?
                context.obtainStyledAttributes(resId, typedAttrs) : null;
    }

    public static void setTextAppearanceWithoutColors(Context context, TextView tv, int id) {
        // An id of 0 leaves the view untouched.
        if (0 != id) {
            Context viewContext = (null != context) ? context : tv.getContext();
            // The text and hint colors are captured before setTextAppearance may overwrite them
            // from the style, then restored, so only the other appearance values change.
            ColorStateList tstates = tv.getTextColors();
            ColorStateList hstates = tv.getHintTextColors();
            tv.setTextAppearance(viewContext, id);
            tv.setTextColor(tstates);
            tv.setHintTextColor(hstates);
        }
    }

    /**
     * The result is truncated toward zero: at density 2.0, 16 dp gives 32 px, while at density
     * 0.75, 1 dp gives 0. The display metrics come from ExFactory's resources, not from any passed
     * context.
     */
    public static int fromDp(int dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, ExFactory.getResources().getDisplayMetrics());
    }
}
