/*
 * Lets accessibility services treat a Chip and its close icon as two separate virtual views: 0 for
 * the chip body and 1 for the close icon. Touch exploration, node population and action dispatch
 * all measure the close icon through closeIconBounds, which reads the ChipDrawable's touch bounds,
 * so the three agree on where the icon is. A click on view 0 goes to the chip's own click
 * handling, and a click on view 1 goes to its close-icon handling.
 */
package chip.internal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.draritro.batterychargingslideshow.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.ArrayList;
import java.util.List;

import androidx.customview.widget.ExploreByTouchHelper;

public final class ChipAccessHelper extends ExploreByTouchHelper {
    /**
     * Source of every value the helper reports; it may or may not be the same object as the host
     * passed to the superclass.
     */
    public final Chip chip;

    public ChipAccessHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    // virtual view 0 is the chip itself, 1 is its close icon
    @Override
    public final void getVisibleVirtualViews(List<Integer> arrayList) {
        // View 0 is added unconditionally, so the chip body stays reachable even without a close
        // icon.
        arrayList.add(0);
        Chip chip = this.chip;
        // The close icon is listed only when the chip has one and shows it.
        if (!(chip.getCloseIcon() != null && chip.isCloseIconVisible())) {
            return;
        }
        arrayList.add(1);
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.unwrap();
        // Every id other than 1 gets an empty description and empty bounds.
        if (i != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(new Rect());
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            // Without a custom description, the text is formatted from a string resource using the
            // chip's text, or an empty string when there is none, then trimmed of surrounding
            // whitespace.
            accessibilityNodeInfo.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, !TextUtils.isEmpty(text) ? text : "").trim());
        }
        accessibilityNodeInfo.setBoundsInParent(closeIconBounds());
        node.addAction(AccessibilityActionCompat.ACTION_CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        // Coordinates are truncated to int before the test, so (10.9, 5.2) is checked as (10, 5);
        // an empty rect contains no point, so a hidden icon always yields 0.
        return closeIconBounds().contains((int) x, (int) y) ? 1 : 0;
    }

    @Override
    public final boolean onPerformActionForVirtualView(int i, int action, Bundle arguments) {
        // Only clicks are handled; any other action, or an id other than 0 or 1, returns false.
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            if (i == 0) {
                return chip.performClick();
            } else if (i == 1) {
                return chip.performCloseIconClick();
            }
        }
        return false;
    }

    // the close icon's touch bounds in the chip, rounded to whole pixels; empty while it is hidden
    private Rect closeIconBounds() {
        RectF bounds = new RectF();
        ((ChipDrawable) chip.getChipDrawable()).getCloseIconTouchBounds(bounds);
        Rect rect = new Rect();
        bounds.round(rect);
        return rect;
    }
}
