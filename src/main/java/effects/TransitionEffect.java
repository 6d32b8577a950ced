/*
 * Turns a page's scroll position into view properties for the slideshow pager. ViewPager calls
 * transformPage for each attached page on every scroll step: 0 is the centred page, -1 is one page
 * to the left and 1 is one page to the right. Each effect sets only the properties it needs and
 * leaves the rest alone. Kind 20, and any value not matched by a case, falls to the spinner.
 */
package effects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A slideshow page transformer. The kind (0..20) picks the effect, in the order arrayEffects names
 * them after "Random" and "None". Positions past one page away are treated as one page away.
 */
public class TransitionEffect implements ViewPager.PageTransformer {

    public final int kind;

    public TransitionEffect(int kind) {
        this.kind = kind;
    }

    @Override
    public void transformPage(View page, float position) {
        // Clamping means a page far away gets the same values as one a page away; for example, 2.5
        // becomes 1, so scales never go below zero.
        float p = Math.max(-1, Math.min(1, position));
        float a = Math.abs(p);
        float w = page.getWidth();
        float h = page.getHeight();
        // The incoming page (p > 0) sits under the current one when it stays in place.
        float in = p > 0 ? p : 0;
        switch (kind) {
            case 0: // Accordion: each page folds towards the edge it leaves by.
                // The pivot sits on the edge the page is leaving by. At p = -0.25 the page is
                // three quarters of its width, anchored on the left.
                page.setPivotX(p < 0 ? 0 : w);
                page.setScaleX(1 - a);
                break;
            case 1: // Background to foreground: the incoming page grows from the back.
                // Moving the page back by w * in cancels the pager's own slide, so the incoming
                // page stays put. At p = 0.5 it is shifted back half a width and drawn at half
                // size.
                page.setTranslationX(-w * in);
                setScale(page, 1 - in);
                break;
            case 2: // Cube in
                page.setPivotX(p > 0 ? 0 : w);
                page.setPivotY(0);
                // The incoming page starts edge-on, turned 90 degrees at p = 1, and faces the
                // viewer at 0.
                page.setRotationY(-90 * p);
                break;
            case 3: // Cube out
                page.setPivotX(p < 0 ? w : 0);
                page.setPivotY(h / 2);
                page.setRotationY(90 * p);
                break;
            case 4: // Depth page: the incoming page fades in and grows in place.
                page.setTranslationX(-w * in);
                page.setAlpha(1 - in);
                // The scale bottoms out at 0.75 when p = 1, so the page grows from three quarters
                // to full size while it fades in.
                setScale(page, 1 - in / 4);
                break;
            case 5: // Fade
                page.setAlpha(1 - a);
                break;
            case 6: // Flip horizontal
                page.setTranslationX(-w * p);
                page.setRotationY(180 * p);
                // A page shows only while it is within half a page of the centre, so just one face
                // of the flip is visible at any time.
                page.setAlpha(a < 0.5f ? 1 : 0);
                break;
            case 7: // Flip vertical
                page.setTranslationX(-w * p);
                page.setRotationX(-180 * p);
                page.setAlpha(a < 0.5f ? 1 : 0);
                break;
            case 8: // Foreground to background: the incoming page shrinks from the front.
                page.setTranslationX(-w * in);
                // The incoming page starts at twice its size at p = 1 and shrinks to normal size
                // at the centre.
                setScale(page, 1 + in);
                break;
            case 9: // Rotate down
                page.setPivotX(w / 2);
                page.setPivotY(h);
                // The pivot at the bottom centre swings pages down through 15 degrees on either
                // side.
                page.setRotation(-15 * p);
                break;
            case 10: // Rotate up
                page.setPivotX(w / 2);
                page.setPivotY(0);
                page.setRotation(15 * p);
                break;
            case 11: // Scale in out: each page shrinks towards the page beside it.
                page.setPivotX(p < 0 ? w : 0);
                page.setPivotY(h / 2);
                setScale(page, 1 - a);
                break;
            case 12: // Stack: the current page slides off the incoming one.
                page.setTranslationX(-w * in);
                break;
            case 13: // Tablet
                page.setRotationY(-30 * p);
                break;
            case 14: // Zoom in: pages shrink in place.
                page.setTranslationX(-w * p);
                setScale(page, 1 - a);
                break;
            case 15: // Zoom out: pages grow and fade.
                setScale(page, 1 + a);
                page.setAlpha(1 - a);
                break;
            case 16: // Zoom out slide
                // The scale stays between 0.85 and 1, and alpha runs from 0.5 at 0.85 up to 1 at
                // full size. Example: a = 0.1 gives s = 0.9 and alpha = 0.5 + 0.05 / 0.3, about
                // 0.67.
                float s = Math.max(0.85f, 1 - a);
                setScale(page, s);
                page.setAlpha(0.5f + (s - 0.85f) / 0.3f);
                break;
            case 17: // Parallax: pages move at half speed.
                // Moving the page back by half of its offset means it covers only half the
                // distance the pager moves it.
                page.setTranslationX(-w * p / 2);
                break;
            case 18: // Drawer: the incoming page rises from below.
                page.setTranslationX(-w * in);
                // At p = 1 the incoming page is one full height below its place and rises as p
                // falls to 0.
                page.setTranslationY(h * in);
                break;
            case 19: // Gate: pages swing open on their outer edges.
                page.setTranslationX(-w * p);
                page.setPivotX(p < 0 ? 0 : w);
                page.setRotationY(-90 * p);
                break;
            default: // 20, Spinner: pages spin and fade in place.
                page.setTranslationX(-w * p);
                // One full turn per page: p = 0.25 gives a quarter turn.
                page.setRotation(360 * p);
                page.setAlpha(1 - a);
                break;
        }
    }

    /**
     * The same factor goes on both axes, so the picture keeps its proportions.
     */
    private static void setScale(View page, float scale) {
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
