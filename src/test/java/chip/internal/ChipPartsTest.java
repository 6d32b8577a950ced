/*
 * Checks two chip helpers against a real Material Chip hosted in a Robolectric activity. The first
 * test installs ChipAccessHelper as the chip's accessibility delegate and drives its node
 * provider: the close icon shows up as a second virtual child that answers hit tests and clicks,
 * and it disappears once hidden. The second test feeds font results to ChipFontCallback, once
 * aimed at the chip and once at a TextLayoutTracker, and uses relaid() to see whether a layout
 * pass was requested.
 */
package chip.internal;

import static android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.ViewCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import textlayout.TextLayoutTracker;

@RunWith(RobolectricTestRunner.class)
public class ChipPartsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Chip chip = new Chip(activity);

    {
        activity.setContentView(chip);
    }

    /**
     * Reports whether a layout was pending, then drains the main looper so that layout runs; the
     * next call therefore sees only requests made after this one.
     */
    boolean relaid() {
        boolean asked = chip.isLayoutRequested();
        ShadowLooper.idleMainLooper();
        return asked;
    }

    @Test
    public void closeIconIsASecondView() {
        chip.setCloseIconVisible(true);
        int[] clicks = new int[2];
        chip.setOnClickListener(v -> clicks[0]++);
        chip.setOnCloseIconClickListener(v -> clicks[1]++);
        // Layout and a draw give the chip and its close icon real bounds before the helper reports
        // them.
        relaid();
        chip.draw(new Canvas());
        ChipAccessHelper h = new ChipAccessHelper(chip, chip);
        ViewCompat.setAccessibilityDelegate(chip, h);
        AccessibilityNodeProvider p = chip.getAccessibilityNodeProvider();
        // Virtual id 1 is the close icon, 0 the chip body, and -1 the host node itself.
        assertEquals("Remove", p.createAccessibilityNodeInfo(1).getContentDescription());
        Rect r = new Rect();
        p.createAccessibilityNodeInfo(1).getBoundsInParent(r);
        // Hit-testing the centre of the icon's reported bounds maps back to id 1, so the bounds
        // and the hit test agree.
        assertEquals(1, h.getVirtualViewAt(r.centerX(), r.centerY()));
        p.performAction(1, ACTION_CLICK, null);
        p.performAction(0, ACTION_CLICK, null);
        // Each ACTION_CLICK reached exactly one listener, once.
        assertArrayEquals(new int[] {1, 1}, clicks);
        assertEquals(2, p.createAccessibilityNodeInfo(-1).getChildCount());

        // The same provider is queried again without reinstalling the helper, so the icon's
        // visibility is read at query time.
        chip.setCloseIconVisible(false);
        assertEquals(1, p.createAccessibilityNodeInfo(-1).getChildCount());
    }

    @Test
    public void fontArrivalRelaysText() {
        relaid();
        // A font arriving for the chip itself must request a new layout.
        new ChipFontCallback(0, chip).onFontRetrieved(Typeface.SERIF, true);
        assertTrue(relaid());

        TextLayoutTracker t = new TextLayoutTracker((ChipDrawable) chip.getChipDrawable());
        ChipFontCallback c = new ChipFontCallback(1, t);
        t.setTextWidthDirty(false);
        // With true as the second argument, the tracker is left clean and no layout is asked for.
        c.onFontRetrieved(Typeface.SERIF, true);
        assertFalse(t.isTextWidthDirty() || relaid());
        c.onFontRetrieved(Typeface.SERIF, false);
        // With false, the text width turns dirty and a layout is requested; because of the &&, the
        // looper is drained only once the width check has passed.
        assertTrue(t.isTextWidthDirty() && relaid());
        t.setTextWidthDirty(false);
        // A failed retrieval is treated like a changed font.
        c.onFontRetrievalFailed(1);
        assertTrue(t.isTextWidthDirty() && relaid());
    }
}
