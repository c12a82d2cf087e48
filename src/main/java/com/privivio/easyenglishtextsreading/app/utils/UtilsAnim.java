/*
 * Plays a short pop animation on a favourite button. The view grows to 1.2 times its size and
 * turns by 72 degrees, positive when marking and negative when unmarking, then returns to rest.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class UtilsAnim {

    public static void animateFavButton(View target, boolean isAskingToFav) {
        animateFavButton(target, isAskingToFav ? FavButton.FAV_ON : FavButton.FAV_OFF);
    }

    private static void animateFavButton(final View target, final FavButton button) {
        if (target == null || button == null) {
            return;
        }

        final ObjectAnimator animX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.2f);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        // A repeat count of 1 in REVERSE mode plays each animator forward and then back, so the
        // view ends at scale 1 and rotation 0.
        animX.setRepeatCount(1);

        final ObjectAnimator animY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.2f);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(1);

        final AnimatorSet set = new AnimatorSet();

        switch (button) {
            case FAV_ON:
            case FAV_OFF:
                float f = (button == FavButton.FAV_ON ? 72f : -72f);
                ObjectAnimator animRotate = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, f);
                animRotate.setRepeatMode(ValueAnimator.REVERSE);
                animRotate.setRepeatCount(1);

                set.play(animX).with(animY).with(animRotate);

                // Only on API level 19 is the view switched to a hardware layer before the
                // animation starts.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                break;
            default:
                set.play(animX).with(animY);
        }

        final long durationMillis = AniUtils.Duration.SHORT.toMillis(target.getContext());

        // AnimatorSet.setDuration applies to every child, so the forward pass and the reverse pass
        // each last this long, twice the value in total.
        set.setDuration(durationMillis);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private enum FavButton {
        FAV_ON, FAV_OFF
    }
}
