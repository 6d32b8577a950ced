package chip.internal;

import android.graphics.Typeface;

import androidx.activity.k_2;

import com.google.android.material.chip.Chip;

import textlayout.TextLayoutListener;
import textlayout.TextLayoutTracker;

/**
 * Font-load callback shared by two owners: kind 0 refreshes a Chip's text, layout and drawing,
 * while any other kind marks a TextLayoutTracker's width stale and tells its listener.
 */
public final class ChipFontCallback extends k_2 {
    // kind 0 wraps a Chip, any other kind a TextLayoutTracker
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void k0(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((TextLayoutTracker) this.target).widthDirty = true;
                TextLayoutListener listener = (TextLayoutListener) ((TextLayoutTracker) this.target).listenerRef.get();
                if (listener != null) {
                    // The listener must be a ChipContentDrawable; any other type throws
                    // ClassCastException.
                    ChipContentDrawable chipDrawable = (ChipContentDrawable) listener;
                    chipDrawable.onTextSizeChange();
                    chipDrawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void m0(Typeface typeface, boolean resolvedSynchronously) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                ChipContentDrawable chipDrawable = chip.e;
                // Text comes from the drawable when it draws its own text, otherwise the chip's
                // current text is set again.
                chip.setText(chipDrawable.drawsText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only a typeface that arrives asynchronously marks the width dirty and notifies;
                // a synchronous result changes nothing here.
                if (!resolvedSynchronously) {
                    ((TextLayoutTracker) obj).widthDirty = true;
                    TextLayoutListener listener = (TextLayoutListener) ((TextLayoutTracker) obj).listenerRef.get();
                    if (listener != null) {
                        ChipContentDrawable chipDrawable2 = (ChipContentDrawable) listener;
                        chipDrawable2.onTextSizeChange();
                        chipDrawable2.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
