package chip.internal;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;

import com.draritro.batterychargingslideshow.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import widget.VirtualViewHelper;

/**
 * Exposes the chip and its close icon to accessibility services as separate virtual views.
 */
public final class ChipAccessHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    // virtual view 0 is the chip itself, 1 is its close icon
    @Override
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        arrayList.add(0);
        Rect rect = Chip.w;
        Chip chip = this.chip;
        // The close icon is listed only when chip.c() holds, the drawable exists with its close
        // icon visible, and chip.h is non-null.
        if (!(chip.c() && chip.e != null && chip.e.closeIconVisible) || chip.h == null) {
            return;
        }
        arrayList.add(1);
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, NodeInfoWrapper node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        // Every id other than 1 gets an empty description and the Chip.w bounds.
        if (i != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.w);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            // With no chip text the format argument is empty, and trim() drops the whitespace left
            // around it.
            accessibilityNodeInfo.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, !TextUtils.isEmpty(text) ? text : "").trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
        // Only the close icon view offers a click, and it is enabled exactly when the chip is.
        node.addAction(NodeAction.CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }
}
