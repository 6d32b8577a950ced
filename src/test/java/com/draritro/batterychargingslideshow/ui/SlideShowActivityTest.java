/*
 * Opens SlideShowActivity over photos written into a temporary folder and checks paging, effects
 * and the battery overlay. show() writes a 1x1 PNG for every name except "gone", saves each path,
 * seeds a charging broadcast and calls open(), which builds the activity and idles the looper
 * once. page() reads the PhotoFragments in fragment-manager order, and look() flattens page 1's
 * view transform into one string so two effects can be compared. Settings are written through the
 * shared AppSession preferences before each open.
 */
package com.draritro.batterychargingslideshow.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.BatteryHost;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.slideshow.PhotoFragment;
import db.PhotoEntry;

@RunWith(RobolectricTestRunner.class)
public class SlideShowActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * One editor serves the whole test; each change is committed before the activity opens so it
     * reads the new value.
     */
    SharedPreferences.Editor prefs = AppSession.preferences.edit();

    /** Saves the photos (a "gone" one has no file) and opens the slideshow while charging. */
    SlideShowActivity show(String... names) throws Exception {
        for (String name : names) {
            PhotoEntry entry = new PhotoEntry();
            entry.path = dir.getRoot() + "/" + name;
            // A "gone" entry is saved with no file behind it.
            if (!name.equals("gone")) {
                try (FileOutputStream out = new FileOutputStream(entry.path)) {
                    // A 1x1 bitmap is enough to give each entry a decodable image.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                            .compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            PhotoEntry.save(entry);
        }
        BatteryHost.send(50, 2, 1); // 50 %, charging, on AC
        return open();
    }

    SlideShowActivity open() {
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        // Idling runs the work the activity posted during setup.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    PhotoFragment page(SlideShowActivity activity, int index) {
        // Index 0 is the first page shown, and index 1 the next page, which the effect tests
        // inspect.
        return (PhotoFragment) activity.getSupportFragmentManager().getFragments().get(index);
    }

    String look(SlideShowActivity activity) {
        // Combines alpha, scale, translation and rotation, so any change to page 1's transform
        // changes the string.
        View v = page(activity, 1).getView();
        return v.getAlpha() + " " + v.getScaleX() + " " + v.getScaleY() + " " + v.getTranslationX()
                + " " + v.getTranslationY() + " " + v.getRotation() + " " + v.getRotationX()
                + " " + v.getRotationY();
    }

    @Test
    public void showAdvancesEveryTenSecondsNewestFirstAndWraps() throws Exception {
        // The wave's endless animation would run Robolectric's clock on while the page opens.
        prefs.putInt("key_image_order", 1).putBoolean("key_show_wave", false).commit();
        // Order 1 shows the newest photo first, so b, saved last, opens as page 0.
        SlideShowActivity activity = show("a", "b");
        assertTrue(page(activity, 0).imagePath.endsWith("b"));
        // After 19 s the first page still shows; the first advance comes between 19 and 20 s, and
        // 10 s later the two-page show wraps back to 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(0, activity.viewPager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void missingFileIsSkipped() throws Exception {
        prefs.putBoolean("key_show_wave", false).commit();
        SlideShowActivity activity = show("a", "gone", "c");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // In default order the pages are a, gone and c; the first advance skips the missing file's
        // page and lands on index 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void noPhotosCloses() {
        // With no saved photo, the activity finishes at once.
        assertTrue(open().isFinishing());
    }

    @Test
    public void chosenEffectOrRandomMovesTheNextPageAndNoneLeavesIt() throws Exception {
        prefs.putString("currentEffectName", "Rotate Down").commit();
        // Rotate Down leaves the next page rotated by -15 degrees.
        assertEquals(-15, page(show("a", "b"), 1).getView().getRotation(), 0);
        prefs.putString("currentEffectName", "None").commit();
        // open() reuses the photos saved above; with None, the page keeps its untouched transform.
        String still = look(open());
        prefs.remove("currentEffectName").commit();
        // With no effect chosen, one is picked at random, and it must change the look.
        assertNotEquals(still, look(open()));
    }

    @Test
    public void pageShowsLevelAndWaveAtChosenEdgeUnlessOff() throws Exception {
        PhotoFragment page = page(show("a"), 0);
        // Level and status come from the sticky broadcast: 50 and Charging.
        assertEquals("50 Charging", page.levelText.getText() + " " + page.statusText.getText());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.waveFrame.getLayoutParams();
        // By default, the wave sits at the bottom edge.
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Position 1 moves the battery level frame to the top.
        prefs.putInt("key_wave_position", 1).commit();
        params = (RelativeLayout.LayoutParams) page(open(), 0).batteryLevelFrame.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        prefs.putBoolean("key_show_wave", false).commit();
        page = page(open(), 0);
        // GONE is 8, VISIBLE 0 and INVISIBLE 4, so the AND equals GONE only when both frames are
        // gone: 8 & 8 = 8, while 8 & 0 = 0.
        assertEquals(View.GONE, page.waveFrame.getVisibility() & page.batteryLevelFrame.getVisibility());
    }
}
