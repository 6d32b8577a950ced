/*
 * Runs the slideshow. onCreate loads the saved photos and orders them by preference, then feeds
 * them page by page to a ViewPager. It also slows the pager's scroller and reads the slide delay
 * and effect name. Finally it runs one SlideShowTaskRunnable at once and posts a second one after
 * slideDelay. The static current field lets other code finish this screen; onDestroy clears it and
 * removes the pending runnable. applyEffect picks one of the effect fields by the index of a name
 * in effectNames.
 */
package com.draritro.batterychargingslideshow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import app.slideshow.DurationScroller;
import app.slideshow.PhotoFragment;
import app.slideshow.SlideShowTaskRunnable;
import db.PhotoEntry;
import effects.TransitionEffect;

/**
 * The slideshow: one PhotoFragment page per saved photo, in the chosen order, moving on every
 * slideDelay ms with the chosen transition effect. With no saved photos it closes.
 */
public class SlideShowActivity extends AppCompatActivity {

    /** The open slideshow, so that unplugging the charger can close it. */
    public static SlideShowActivity current;

    /**
     * Field i goes with effectNames[i + 2], so the first two names have no field. The fields stay
     * null until something assigns them, and applyEffect passes on whatever they hold.
     */
    public TransitionEffect transitionEffect0, transitionEffect1, transitionEffect2, transitionEffect3,
            transitionEffect4, transitionEffect5, transitionEffect6, transitionEffect7, transitionEffect8,
            transitionEffect9, transitionEffect10, transitionEffect11, transitionEffect12,
            transitionEffect13, transitionEffect14, transitionEffect15, transitionEffect16,
            transitionEffect17, transitionEffect18, transitionEffect19, transitionEffect20,
            transitionEffect21;
    public String effectName;
    public String[] effectNames;
    public ViewPager viewPager;
    public int currentPage;
    public ArrayList<PhotoEntry> images;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable slideRunnable;
    public int slideDelay;

    /**
     * Sets the transformer that effectNames lists under name ("None" or an unknown name sets none).
     */
    public static void applyEffect(SlideShowActivity activity, String name) {
        // The fields are copied into an array so that a name's position in effectNames can pick
        // its field by index.
        TransitionEffect[] effects = {activity.transitionEffect0, activity.transitionEffect1,
                activity.transitionEffect2, activity.transitionEffect3, activity.transitionEffect4,
                activity.transitionEffect5, activity.transitionEffect6, activity.transitionEffect7,
                activity.transitionEffect8, activity.transitionEffect9, activity.transitionEffect10,
                activity.transitionEffect11, activity.transitionEffect12, activity.transitionEffect13,
                activity.transitionEffect14, activity.transitionEffect15, activity.transitionEffect16,
                activity.transitionEffect17, activity.transitionEffect18, activity.transitionEffect19,
                activity.transitionEffect20, activity.transitionEffect21};
        // Starting at 2 means the first two names never match, so for those names nothing is set
        // and the pager keeps its current transformer. Every match is applied, so if a name
        // appears twice the later one wins. Example: a match at effectNames[5] sets
        // transitionEffect3.
        for (int i = 2; i < activity.effectNames.length; i++) {
            if (activity.effectNames[i].equalsIgnoreCase(name)) {
                // true asks the pager to draw its pages from last to first.
                activity.viewPager.setPageTransformer(true, effects[i - 2]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // current is set before the empty check, so a screen that finishes at once stays current
        // until onDestroy clears it.
        current = this;
        images = PhotoEntry.loadAll();
        if (images.isEmpty()) {
            // Returning here skips everything below; the pager, the delay and the runnables are
            // never set up when there are no photos.
            finish();
            return;
        }
        // 0 keeps the order added, 1 reverses it, 2 shuffles.
        int order = AppSession.preferences.getInt(getString(R.string.key_image_order), 0);
        if (order == 1) {
            Collections.reverse(images);
        } else if (order == 2) {
            Collections.shuffle(images);
        }
        setContentView(R.layout.activity_slideshow);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Each page gets its path and index as arguments, so a recreated fragment can
                // rebuild itself from them.
                args.putString("imagePath", images.get(position).path);
                args.putInt("pageIndex", position);
                PhotoFragment fragment = new PhotoFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // ViewPager has no public way to change its scroller, so its private field is replaced.
        DurationScroller scroller = new DurationScroller(this);
        scroller.duration = 1000;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The scroller is swapped in before the first delayed slide is posted, so every
            // automatic page change already uses it.
            field.set(viewPager, scroller);
        } catch (ReflectiveOperationException e) {
            // Without the field the scroll speed cannot be set, so the screen fails at once
            // instead of running with the default scroller.
            throw new IllegalStateException(e);
        }
        // The entries read like "10 seconds": the leading number is the delay in seconds.
        String duration = getResources().getStringArray(R.array.arraySlideDuration)[AppSession
                .preferences.getInt(getString(R.string.key_slides_duration), 7)];
        // Example: the entry "10 seconds" splits to "10", which gives slideDelay = 10000. The
        // default index 7 applies when nothing is stored, so the array needs at least eight
        // entries.
        slideDelay = Integer.parseInt(duration.split(" ")[0]) * 1000;
        effectNames = getResources().getStringArray(R.array.arrayEffects);
        effectName = AppSession.preferences.getString("currentEffectName", "Random");
        // The first runnable, given 0, runs right away before any delay. The second, given 1, is
        // kept in slideRunnable so that onDestroy can remove it.
        new SlideShowTaskRunnable(this, 0).run();
        slideRunnable = new SlideShowTaskRunnable(this, 1);
        handler.postDelayed(slideRunnable, slideDelay);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps a queued slide from running against a destroyed
        // screen.
        handler.removeCallbacks(slideRunnable);
        current = null;
        super.onDestroy();
    }
}
