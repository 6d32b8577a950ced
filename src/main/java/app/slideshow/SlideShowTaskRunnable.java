/*
 * Runnable that does one of two jobs for SlideShowActivity, chosen by mode. Mode 0 builds the
 * activity's transition effects and applies the one named by effectName, choosing a random name
 * when that name is Random. Any other mode moves the ViewPager to the next photo whose file
 * exists, wrapping to the start after the end. It then reposts the activity's slideRunnable on its
 * handler after slideDelay, which keeps the slideshow looping.
 */
package app.slideshow;

import androidx.viewpager.widget.ViewPager;

import com.draritro.batterychargingslideshow.ui.SlideShowActivity;

import effects.TransitionEffect;
import db.PhotoEntry;
import support.ExtraTransitionEffect;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class SlideShowTaskRunnable implements Runnable {

    /**
     * 0 sets up the effects; any other value runs one slideshow step.
     */
    public final int mode;
    public final SlideShowActivity activity;

    public SlideShowTaskRunnable(SlideShowActivity slideShowActivity, int mode) {
        this.mode=mode;
        this.activity = slideShowActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Creates all transition effects, then applies the selected or a random one.
                activity.transitionEffect15 = new TransitionEffect(15);
                activity.transitionEffect8 = new TransitionEffect(8);
                activity.transitionEffect20 = new TransitionEffect(20);
                activity.transitionEffect1 = new TransitionEffect(1);
                activity.transitionEffect0 = new TransitionEffect(0);
                activity.transitionEffect11 = new TransitionEffect(11);
                activity.transitionEffect18 = new TransitionEffect(18);
                activity.transitionEffect13 = new TransitionEffect(13);
                activity.transitionEffect14 = new TransitionEffect(14);
                activity.transitionEffect9 = new TransitionEffect(9);
                activity.transitionEffect6 = new TransitionEffect(6);
                activity.transitionEffect3 = new TransitionEffect(3);
                activity.transitionEffect7 = new TransitionEffect(7);
                activity.transitionEffect4 = new TransitionEffect(4);
                activity.transitionEffect5 = new TransitionEffect(5);
                activity.transitionEffect2 = new TransitionEffect(2);
                activity.transitionEffect12 = new TransitionEffect(12);
                activity.transitionEffect21 = new ExtraTransitionEffect(21);
                activity.transitionEffect17 = new TransitionEffect(17);
                activity.transitionEffect10 = new TransitionEffect(10);
                activity.transitionEffect16 = new TransitionEffect(16);
                activity.transitionEffect19 = new TransitionEffect(19);
                String effectName = activity.effectName;
                if (activity.effectName.equalsIgnoreCase("Random")) {
                    // Picks an index from 2 to length - 1, skipping the first two names; with 6
                    // names it yields 2 to 5. Fewer than 3 names makes nextInt throw.
                    int i = new Random()
                            .nextInt(activity.effectNames.length - 2) + 2;
                    effectName = activity.effectNames[i];
                }
                // applyEffect receives the resolved name, never Random itself.
                SlideShowActivity.applyEffect(activity, effectName);
                break;
            default:
                // Shows the current slide and schedules the next one.
                if (activity.viewPager.getCurrentItem() != activity.currentPage - 1) {
                    activity.currentPage = activity.viewPager.getCurrentItem();
                }
                String imgPath = "";
                // Going past the end wraps to 0; an empty list still makes get(0) throw.
                if (activity.currentPage >= activity.images.size()) {
                    activity.currentPage = 0;
                }
                imgPath = activity.images.get(activity.currentPage).path;

                ArrayList<PhotoEntry> imgPaths = activity.images;
                // When the current file is missing, the loop moves on to the next photo after it
                // whose file exists and shows that one. If none follows, imgPath ends up
                // empty. Then nothing is reposted and the slideshow stops.
                if (!new File(imgPath).exists()) {
                    boolean canNavigate = false;
                    int i = 0;
                    for (; i < imgPaths.size(); i++) {

                        // Example: with paths A, B, C and B missing, i=1 matches but fails the
                        // file check, and i=2 finds C, so currentPage becomes 2.
                        if (imgPaths.get(i).path.equalsIgnoreCase(imgPath)) {
                            canNavigate = true;
                        }
                        if (canNavigate && new File(imgPaths.get(i).path).exists()) {
                            activity.currentPage = i;
                            break;
                        }

                    }
                    // The loop ran to the end without a break, so no existing file follows.
                    if (i >= imgPaths.size()) {
                        imgPath = "";
                    }
                }
                if (imgPath.length() > 0) {
                    ViewPager pager = activity.viewPager;
                    pager.setCurrentItem(activity.currentPage, true);
                    // The increment is why the next run expects the pager at currentPage - 1.
                    activity.currentPage++;
                    activity.handler.postDelayed(activity.slideRunnable, (long) activity.slideDelay);
                }
                break;
        }
    }
}
