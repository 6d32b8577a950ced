/*
 * Scroller whose scrolls all last the duration set on its public field, so a caller can fix one
 * paging speed in milliseconds.
 */
package app.slideshow;

import android.content.Context;
import android.widget.Scroller;

// Scrolls with a fixed duration, ignoring any duration passed in.
public final class DurationScroller extends Scroller {

    /**
     * Starts at 0 and is read on every startScroll call, so a change applies from the next scroll
     * on.
     */
    public int duration;

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {

        // Without this override, the four-argument form would fall back to Scroller's default
        // length.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }


    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {

        super.startScroll(startX, startY, dx, dy, this.duration);

    }
    public DurationScroller(Context context) {

        super(context);
    }
}
