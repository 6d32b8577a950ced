/*
 * Handles the outcome of loading a text font for a chip, in one of two modes chosen by kind. With
 * kind 0 the target is a Chip: a loaded font makes it re-set its drawable's text and request
 * layout and redraw, while a failure is ignored. With any other kind the target is a
 * TextLayoutTracker: a failure, or a font that arrived asynchronously, marks its text width dirty.
 * If the tracker still has a listener, that listener is then told, as a ChipDrawable, to recompute
 * its size and redraw.
 */
package chip.internal;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;

import textlayout.TextLayoutTracker;

public final class ChipFontCallback extends TextAppearanceFontCallback {
    // kind 0 wraps a Chip, any other kind a TextLayoutTracker
    public final int kind;
    /**
     * Cast unchecked to the type that kind implies; a mismatched pair throws ClassCastException
     * when the callback fires.
     */
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((TextLayoutTracker) this.target).setTextWidthDirty(true);
                TextDrawableDelegate listener = ((TextLayoutTracker) this.target).listenerRef.get();
                // With no listener left, only the dirty flag is set and nothing is redrawn.
                if (listener != null) {
                    // The listener must be a ChipDrawable; any other type throws
                    // ClassCastException.
                    ChipDrawable chipDrawable = (ChipDrawable) listener;
                    chipDrawable.onTextSizeChange();
                    chipDrawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean resolvedSynchronously) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                chip.setText(((ChipDrawable) chip.getChipDrawable()).getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A font resolved synchronously changes nothing here; only an asynchronous arrival
                // marks the width dirty and notifies.
                if (!resolvedSynchronously) {
                    ((TextLayoutTracker) obj).setTextWidthDirty(true);
                    TextDrawableDelegate listener = ((TextLayoutTracker) obj).listenerRef.get();
                    if (listener != null) {
                        ChipDrawable chipDrawable2 = (ChipDrawable) listener;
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
