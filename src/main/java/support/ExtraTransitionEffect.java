/*
 * Overrides the parent's transformPage completely, so the kind passed to the constructor has no
 * effect on how pages move.
 */
package support;

import android.view.View;

import effects.TransitionEffect;

/**
 * Transition effect kind 21, Vertical Shut: each page closes like a shutter, top and bottom
 * meeting in the middle, while it stays in place.
 */
public final class ExtraTransitionEffect extends TransitionEffect {

    public ExtraTransitionEffect(int kind) {
        super(kind);
    }

    @Override
    public final void transformPage(View page, float position) {
        float p = Math.max(-1, Math.min(1, position));
        // Cancels the pager's slide so the page stays in place; at p = 0.5 it is half its height,
        // squeezed towards the centre line.
        page.setTranslationX(-page.getWidth() * p);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleY(1 - Math.abs(p));
    }
}
