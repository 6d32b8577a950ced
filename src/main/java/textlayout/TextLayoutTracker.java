/*
 * Keeps its own weak reference to the delegate, so the delegate can still be garbage-collected;
 * listenerRef.get() returns null once it has been.
 */
package textlayout;

import com.google.android.material.internal.TextDrawableHelper;

import java.lang.ref.WeakReference;

/**
 * Material's TextDrawableHelper that keeps a readable weak reference to the delegate it was given.
 */
public final class TextLayoutTracker extends TextDrawableHelper {
    public final WeakReference<TextDrawableDelegate> listenerRef;

    public TextLayoutTracker(TextDrawableDelegate delegate) {
        super(delegate);
        this.listenerRef = new WeakReference<>(delegate);
    }
}
