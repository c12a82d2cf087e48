package tiny.lib.misc.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The edge glow of the list views, over EdgeEffectIcs. The boolean results tell the caller to
 * invalidate.
 */
public class EdgeEffectCompat {

    private final EdgeEffectIcs mEdgeEffect;

    public EdgeEffectCompat(Context context) {
        mEdgeEffect = new EdgeEffectIcs(context);
    }

    public void setSize(int width, int height) {
        mEdgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return mEdgeEffect.isFinished();
    }

    public boolean isAbsorbAnim() {
        return mEdgeEffect.isAbsorbAnim();
    }

    public boolean onPull(float deltaDistance) {
        mEdgeEffect.onPull(deltaDistance);
        return true;
    }

    /**
     * True when the glow still has to be drawn after the release.
     */
    public boolean onRelease() {
        mEdgeEffect.onRelease();
        return !mEdgeEffect.isFinished();
    }

    public boolean onAbsorb(int velocity) {
        mEdgeEffect.onAbsorb(velocity);
        return true;
    }

    public boolean draw(Canvas canvas) {
        return mEdgeEffect.draw(canvas);
    }
}
