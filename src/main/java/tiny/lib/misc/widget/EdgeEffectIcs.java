/*
 * Wraps the platform edge glow to remember whether its current animation began with an absorbed
 * fling rather than a finger pull. The flag is set by onAbsorb and cleared by pull, release and
 * finish.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.widget.EdgeEffect;

class EdgeEffectIcs extends EdgeEffect {

    private boolean absorbAnim;

    public EdgeEffectIcs(Context context) {
        super(context);
    }

    @Override
    public void onAbsorb(int velocity) {
        absorbAnim = true;
        super.onAbsorb(velocity);
    }

    @Override
    public void finish() {
        absorbAnim = false;
        super.finish();
    }

    @Override
    public void onPull(float deltaDistance) {
        absorbAnim = false;
        super.onPull(deltaDistance);
    }

    @Override
    public void onRelease() {
        absorbAnim = false;
        super.onRelease();
    }

    /**
     * Clears the flag lazily once the effect reports it has finished, so a completed absorb glow
     * reads false even without a finish call.
     */
    public boolean isAbsorbAnim() {
        if (absorbAnim) {
            if (isFinished()) {
                absorbAnim = false;
            }
            return absorbAnim;
        }
        return false;
    }
}
