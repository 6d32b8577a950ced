/*
 * Builds the animation but does not start it; callers start animatorSet. The shift repeats
 * forever, one pass per second. Meanwhile the level eases over ten seconds from what the view
 * shows now to the target, slowing near the end.
 */
package support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Moves a WaveView's water from its current level to the given one and keeps the wave rolling.
 */
public final class WaveAnimator {
    public final WaveView waveView;
    public final AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView, float level) {
        this.waveView = waveView;

        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());

        // Starting from the view's current ratio, not from zero, lets the water move on from where
        // it is rather than jump.
        ObjectAnimator rise = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", waveView.getWaterLevelRatio(), level);
        rise.setDuration(10000);
        rise.setInterpolator(new DecelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shift, rise);
    }
}
