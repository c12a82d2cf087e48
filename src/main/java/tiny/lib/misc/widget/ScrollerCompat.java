/*
 * A Scroller that records whether its current motion came from fling, and reports zero current
 * velocity below Ice Cream Sandwich. The flag is set in fling and cleared when computeScrollOffset
 * reports no more motion or when isFlingAnim finds the scroller finished.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCompat extends Scroller {

    private boolean mFlingAnim;

    public ScrollerCompat(Context context) {
        super(context);
    }

    public ScrollerCompat(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public float getCurrVelocity() {
        // Below API 14 the base method is not called at all and 0 is returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? super.getCurrVelocity() : 0;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        mFlingAnim = true;
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public boolean computeScrollOffset() {
        boolean ret = super.computeScrollOffset();
        if (!ret) {
            mFlingAnim = false;
        }
        return ret;
    }

    /**
     * Clears the flag once the scroller is finished, even if computeScrollOffset has not been
     * called since the motion ended.
     */
    public boolean isFlingAnim() {
        if (mFlingAnim) {
            if (isFinished()) {
                mFlingAnim = false;
            }
            return mFlingAnim;
        }
        return false;
    }

}
